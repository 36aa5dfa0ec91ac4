/*
 * Adapter for the contact ListView, rendering the FriendInfo rows that ContactActivity supplies
 * through setInfoList. In default mode rows 0 and 1 are drawn as fixed add and block-list entries
 * with their own icons, and only the add row can show a badge. In single-select mode, and for all
 * later rows, a letter header appears on the first row of each letter group. Sections are the
 * character codes of each row's sortLetters, so the section lookups depend on the list being
 * sorted by those letters.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Holds a row's child views and is stored as the row's tag, so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        private RoundImageView mAvatar;
        private TextView groupText;
        private TextView nameText;
        private TextView newMsgFlagView;
        private ImageView dividerView;
    }

    private SectionIndexer sectionIndexer;
    private List<FriendDataCenter.FriendInfo> mList;
    private Context mContext;
    private boolean singleSelect;

    /**
     * Keeps the caller's list object itself; the caller must call notifyDataSetChanged afterwards.
     */
    public void setInfoList(List<FriendDataCenter.FriendInfo> infoList) {
        mList = infoList;
    }

    public ContactAdapter(Context context, boolean single) {
        mContext = context;
        singleSelect = single;
    }

    @Override
    public int getCount() {
        // Before any list is set the ListView shows no rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.sam_friend_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mAvatar = (RoundImageView) convertView.findViewById(R.id.img_friend_avatar);
            viewHolder.mAvatar.setOval(true);
            viewHolder.groupText = (TextView) convertView.findViewById(R.id.tv_friend_group);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_friend_name);
            viewHolder.newMsgFlagView = (TextView) convertView.findViewById(R.id.newMsgFlag);
            viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.img_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every branch below sets the header, badge and divider visibility, because a recycled row
        // still carries the state of the row it showed before.
        FriendDataCenter.FriendInfo item = mList.get(position);

        viewHolder.nameText.setText(item.nickName);
        if(singleSelect) {
            bindSectionItem(viewHolder, position, item);
        } else {
            if (position == 0) {
                viewHolder.groupText.setVisibility(View.GONE);
                viewHolder.mAvatar.setImageResource(R.drawable.vivasam_play_addcontacts_n);
                if (mList.size() == 0) {
                    viewHolder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
                // The badge shows the add row's newMsgCount, e.g. 3 shows "3", while 0 hides it.
                if (item.newMsgCount > 0) {
                    viewHolder.newMsgFlagView.setVisibility(View.VISIBLE);
                    viewHolder.newMsgFlagView.setText(String.valueOf(item.newMsgCount));
                } else {
                    viewHolder.newMsgFlagView.setVisibility(View.GONE);
                }
            } else if(position == 1){
                viewHolder.newMsgFlagView.setVisibility(View.GONE);
                viewHolder.groupText.setVisibility(View.GONE);
                viewHolder.mAvatar.setImageResource(R.drawable.vivasam_currency_icon_blacklist);
                // With two rows or fewer, no friend follows the block-list row, so its divider is
                // hidden.
                if (mList.size() <= 2) {
                    viewHolder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                bindSectionItem(viewHolder, position, item);
            }
        }

        return convertView;
    }

    private void bindSectionItem(ViewHolder viewHolder, int position, FriendDataCenter.FriendInfo item){
        int section = getSectionForPosition(position);
        viewHolder.newMsgFlagView.setVisibility(View.GONE);
        // The header appears only on the first row with this letter: for rows add, block, Amy "A",
        // Ann "A", Bob "B", row 3 maps to section 65 and the first 'A' row is 2, so Ann gets no
        // header while Amy and Bob get "A" and "B".
        if (getPositionForSection(section) == position) {
            viewHolder.groupText.setVisibility(View.VISIBLE);
            viewHolder.groupText.setText(item.sortLetters);
        } else {
            viewHolder.groupText.setVisibility(View.GONE);
        }
        // Loads the avatar from avatarUrl, with the default photo drawable as the fallback image.
        NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, item.avatarUrl, viewHolder.mAvatar);
        viewHolder.dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the character code of the first sort letter, e.g. "A" gives 65 and "#"
        // gives 35.
        return mList.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first letter equals the section code,
        // skipping rows 0 and 1 in default mode; returns -1 if none matches.
        for (int i = 0; i < getCount(); i++) {
            if(singleSelect){
                String sortStr = mList.get(i).sortLetters;
                String upperCode = sortStr.toUpperCase();
                char firstChar = upperCode.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            } else {
                if(i != 0 && i != 1){
                    String sortStr = mList.get(i).sortLetters;
                    String upperCode = sortStr.toUpperCase();
                    char firstChar = upperCode.charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        // Supplies no section labels.
        return null;
    }
}
