/*
 * Fills rows of the shared activity_person_like_page_item layout with DanmuItem data: the avatar,
 * the video thumbnail, a name line chosen by the item type, the message, a relative time and a
 * reply button. onCreateViewHolder looks up the views once per row view and attaches a row-wide
 * listener, and onBindViewHolder fills them for each item. The per-item click listeners receive
 * this adapter and the item, and reach the host through replyOnClickListener, which DanMuFragment
 * sets to the host activity.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class DanmuAdapter extends BaseAdapter<DanmuItem, DanmuAdapter.DanmuViewHolder> {

    Context mContext;
    public DanMuFragment.ReplyOnClickListener replyOnClickListener;

    public DanmuAdapter(Context context) {
        super(context, R.layout.activity_person_like_page_item);
        mContext = context;
    }

    public void setReplyOnClickListener(DanMuFragment.ReplyOnClickListener replyOnClickListener) {
        this.replyOnClickListener = replyOnClickListener;
    }

    @Override
    public void onBindViewHolder(DanmuViewHolder holder, DanmuItem data) {
        holder.mAvatar.setOval(true);
        // The default photo drawable is the placeholder while the avatar URL loads.
        NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto,data.getUserAvatar(), holder.mAvatar);
        NetImageUtils.loadImage(data.getThumbUrl(), holder.thumbImage);
        // The unformatted tips1 template is the fallback for any type other than 0 or 1; type 0
        // formats tips1 with the user name and type 1 formats tips2 with it.
        String itemName=mContext.getResources().getString(
                R.string.camdy_person_video_danmu_tips1);
        if (data.getType() == 0) {
            itemName = mContext.getResources().getString(
                    R.string.camdy_person_video_danmu_tips1,data.getUserName());
        } else if (data.getType() == 1) {
            itemName = mContext.getResources().getString(
                    R.string.camdy_person_video_danmu_tips2, data.getUserName());
        }
        holder.nameText.setText(itemName);
        // Only end ellipsis is set here; how many lines show before truncation comes from the
        // layout.
        holder.descText.setEllipsize(TextUtils.TruncateAt.END);
        holder.descText.setText(data.getMsg());
        holder.timeText.setText(DateUtil.getRelativeTimeSpanString(data.getCreateTime()));
        // Made visible on every bind because recycled rows of this shared layout may have had it
        // hidden.
        holder.replyButton.setVisibility(View.VISIBLE);
        // A fresh listener holding the current item is created on each bind, so a recycled row
        // never reports the item it showed before.
        holder.replyButton.setOnClickListener(new ReplyClickListener(this, data));
        holder.mAvatar.setOnClickListener(new OtherSpaceClickListener(this, data));
        holder.thumbImage.setOnClickListener(new DanmuVideoClickListener(this, data));
    }

    @Override
    public DanmuViewHolder onCreateViewHolder(View convertView, int position) {
        DanmuViewHolder holder = new DanmuViewHolder();
        holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.conversation_avatar_img);
        holder.thumbImage = (ImageView) convertView.findViewById(R.id.image);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
        holder.replyButton = (Button) convertView.findViewById(R.id.btn_reply);
        // Set once when the row view is created, so this listener only gets the adapter and not a
        // particular item.
        convertView.setOnClickListener(new DanmuReplyClickListener(this));
        return holder;
    }


    class DanmuViewHolder {
        public RoundImageView mAvatar;
        public ImageView thumbImage;
        public TextView nameText;
        public TextView descText;
        public TextView timeText;
        public Button replyButton;
    }
}
