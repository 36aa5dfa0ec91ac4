/*
 * Feeds a horizontal list of topic cards. Each card shows a topic's title, its video count, a
 * rounded poster, and either a score or an update-time label, chosen by the type passed with the
 * data. The owner hands in the list and type through updateData and then notifies the adapter
 * itself. onCreateViewHolder looks up the card's views once, and onBindViewHolder fills them for
 * each position. Each bind also attaches a fresh ExploreItemClickListener built from this adapter
 * and the bound position.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ViewHolder> {
    private static final String TAG = "ExploreAdapter";
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; updateData replaces it with
     * the caller's list, which must not be null because its size is read directly.
     */
    List<TopicInfoMgr.TopicInfo> topicList = new ArrayList<>();
    RecyclerViewItemClickLitener itemClickListener;
    private LayoutInflater inflater;

    private Context mContext;
    private int mType;


    public ExploreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the list reference and type only; nothing is redrawn until the caller calls
     * notifyDataSetChanged, as ExploreListView.setDatalist does right after.
     */
    public void updateData(List<TopicInfoMgr.TopicInfo> topicList, int type) {
        this.topicList = topicList;
        mType = type;
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new listener is made on every bind so a recycled card always reports the position it
        // now shows.
        holder.mainLayout.setOnClickListener(new ExploreItemClickListener(this, position));
        TopicInfoMgr.TopicInfo topic = topicList.get(position);
        if (topic != null) {
            holder.titleView.setText(topic.title);
            holder.titleView.setMaxLines(2);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.likeCountView.setText(String.valueOf(topic.videoCount));
            // Type 1 shows the score label and hides the time label, type 2 the reverse; for any
            // other type neither label's visibility is changed here.
            if (mType == 1) {
                //热门话题 HOT
                holder.newView.setVisibility(View.GONE);
                holder.hotView.setVisibility(View.VISIBLE);
                holder.hotView.setText(formatScore(topic.score));
            } else if (mType == 2) {
                //最新话题 NEW
                holder.hotView.setVisibility(View.GONE);
                holder.newView.setVisibility(View.VISIBLE);
                // updateTime must hold a decimal count of epoch milliseconds, since Long.parseLong
                // throws NumberFormatException otherwise.
                holder.newView.setText(formatUpdateTime(Long.parseLong(topic.updateTime)));
            }
            if (!TextUtils.isEmpty(topic.poster)) {
                loadPoster(holder.thumbnailView, topic.poster);
            }
        }
    }

    /**
     * Renders the millisecond time as a yyyyMMddHHmmss string in the device's default time zone
     * and lets ComUtil.getLastRefreshIntervalTime turn it into the label text.
     */
    private String formatUpdateTime(long updateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(updateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(calendar.getTime());
        return ComUtil.getLastRefreshIntervalTime(mContext, time);
    }

    /**
     * Scores up to and including 10000 print as plain digits; above that the score is divided by
     * 1000 and printed with two decimals plus "k", so 25000 becomes "25.00k" while 10000 stays
     * "10000".
     */
    private String formatScore(long score) {
        String formatScore = String.valueOf(score);
        if (score > 10000) {
            formatScore = String.format("%.2f", score / 1000.0) + "k";
        }
        return formatScore;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sam_explore_video_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        holder.thumbnailView = (RoundImageView) view.findViewById(R.id.imgview_thumbnail);
        holder.titleView = (TextView) view.findViewById(R.id.text_topis);
        holder.likeCountView = (TextView) view.findViewById(R.id.text_like_count);
        holder.hotView = (TextView) view.findViewById(R.id.txt_hot);
        holder.newView = (TextView) view.findViewById(R.id.txt_new);
        return holder;
    }


    /**
     * All four corners get the same 4dp radius, converted to pixels for this view's display,
     * before the image load starts with sam_video_defult as the placeholder.
     */
    private void loadPoster(RoundImageView imageView, String url) {
        imageView.setCornerRadii(ComUtil.dpToPixel(imageView.getContext(), 4.0F), ComUtil.dpToPixel(imageView.getContext(), 4.0F)
                , ComUtil.dpToPixel(imageView.getContext(), 4.0F), ComUtil.dpToPixel(imageView.getContext(), 4.0F));

        NetImageUtils.loadImage(R.drawable.sam_video_defult, url, imageView);
    }

    /**
     * Its view fields are filled by onCreateViewHolder, not by the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        //缩略图
        RoundImageView thumbnailView;

        //标题
        TextView titleView;
        //视频数量
        TextView likeCountView;
        //热度
        TextView hotView;
        //更新时间
        TextView newView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
