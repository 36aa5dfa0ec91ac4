/*
 * Fills rows of the same activity_person_like_page_item layout with LikeItem data: the avatar, the
 * thumbnail, the user name, a description followed by an inline like icon, and a relative time.
 * onCreateViewHolder looks up five views, leaving the reply button untouched, and onBindViewHolder
 * fills them and attaches avatar and thumbnail click listeners that carry the item.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.camdy.page.util.ImageUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class LikeAdapter extends BaseAdapter<LikeItem, LikeAdapter.LikeViewHolder> {

    Context mContext;

    public LikeAdapter(Context context) {
        super(context, R.layout.activity_person_like_page_item);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(LikeViewHolder holder, LikeItem data) {
        holder.mAvatar.setOval(true);
        NetImageUtils.loadImage(data.getUserAvatar(),  holder.mAvatar);
        NetImageUtils.loadImage(data.getThumbUrl(), holder.thumbImage);
        holder.nameText.setText(data.getUserName());
        // The like icon is decoded and shrunk with ImageUtil.small on every bind, so that cost
        // repeats for each row shown.
        Bitmap bitmap = ImageUtil.small(NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(),R.drawable.vivasam_currency_icon_like));
        holder.descText.setMaxLines(4);
        holder.descText.setEllipsize(TextUtils.TruncateAt.END);
        // setText comes before append, so the icon always follows the description rather than
        // replacing it.
        holder.descText.setText(data.getDescription());
        ImageSpan imageSpan = new ImageSpan(mContext,bitmap);
        // The four-character placeholder matches the span range 0 to 4, so the image replaces the
        // whole word. EXCLUSIVE_EXCLUSIVE stops the span from spreading to text inserted at either
        // end.
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imageSpan,0,4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.descText.append(spanString);
        holder.timeText.setText(DateUtil.getRelativeTimeSpanString(data.getCreateTime()));
        // New listeners are created per bind so they carry the current item on recycled rows.
        holder.mAvatar.setOnClickListener(new LikeUserClickListener(this, data));
        holder.thumbImage.setOnClickListener(new LikeVideoClickListener(this, data));
    }

    @Override
    public LikeViewHolder onCreateViewHolder(View convertView, int position) {
        LikeViewHolder holder = new LikeViewHolder();
        holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.conversation_avatar_img);
        holder.thumbImage = (ImageView) convertView.findViewById(R.id.image);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
        holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);

        return holder;
    }


    class LikeViewHolder {
        public RoundImageView mAvatar;
        public ImageView thumbImage;
        public TextView nameText;
        public TextView descText;
        public TextView timeText;
    }
}
