/*
 * A plain Android BaseAdapter over a LikeItem list that caches each row's view lookups in the
 * row's tag. setData only stores the list reference, so the caller must call notifyDataSetChanged
 * for the list to redraw. getView binds only the user name and the relative time.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.util.DateUtil;

import java.util.List;

public class LikePageAdapter2 extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<LikeItem> likeItemList;

    public LikePageAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<LikeItem> likeItemList) {
        this.likeItemList = likeItemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setData.
        return likeItemList == null ? 0 : likeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // An index outside the list throws IndexOutOfBoundsException from List.get.
        return likeItemList == null ? null : likeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the list is null or empty getCount is 0, so the ListView normally never reaches
        // this branch, which returns null.
        if (likeItemList == null || likeItemList.size() == 0) {
            convertView = null;
        } else {
            LikePageViewHolder holder;
            if (convertView == null) {
                holder = new LikePageViewHolder();
                convertView = mInflater.inflate(R.layout.activity_person_like_page_item, null);
                holder.avatarImage =(ImageView) convertView.findViewById(R.id.conversation_avatar_img);
                holder.thumbImage = (ImageView) convertView.findViewById(R.id.image);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                // The holder is stored in the tag so a recycled view skips the findViewById
                // lookups in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (LikePageViewHolder) convertView.getTag();
            }
            LikeItem likeItem = likeItemList.get(position);
            // Only the name and time are filled; the avatar, thumbnail and description views are
            // looked up but not set here.
            holder.nameText.setText(likeItem.getUserName());
            holder.timeText.setText(DateUtil.getRelativeTimeSpanString(likeItem.getCreateTime()));
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class LikePageViewHolder {
        ImageView avatarImage;
        ImageView thumbImage;
        TextView nameText;
        TextView descText;
        TextView timeText;
    }

}
