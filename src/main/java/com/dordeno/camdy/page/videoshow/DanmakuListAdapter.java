/*
 * Binds barrage rows from the list given to setListData; getCount, getItem and getView all read
 * that list. Every bind rebuilds the row's text and sets new listeners carrying that row's
 * position and barrage. As a result, a recycled row never acts on an earlier row's data.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.camdy.page.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the barrage list: avatar (opens the writer's space), name, the text with the name it
 * answers, and the time. A tap on a row goes to the listener with its position.
 */
public class DanmakuListAdapter extends BaseAdapter {

    Context mContext;
    ItemListener listener;
    private List<BarrageDataCenter.BarrageInfo> listData = new ArrayList<>();

    public DanmakuListAdapter(Context context, ItemListener listener) {
        mContext = context;
        this.listener = listener;
    }

    public void setListData(List<BarrageDataCenter.BarrageInfo> list) {
        // A null list becomes an empty one, so getCount returns 0. The given list is kept as is,
        // and no notifyDataSetChanged is called here.
        listData = list != null ? list : new ArrayList<BarrageDataCenter.BarrageInfo>();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public BarrageDataCenter.BarrageInfo getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; everything below rebinds every field.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sam_danmaku_list_item, parent, false);
        }
        BarrageDataCenter.BarrageInfo info = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
        NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, info.userAvatar, avatar);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.userName);
        String content = info.content;
        // With replayToName "Ann" and text "hi", the row shows the reply-to string for Ann
        // followed by "hi"; with no name, just "hi".
        if (!TextUtils.isEmpty(info.replayToName)) {
            content = mContext.getString(R.string.camdy_str_reply_to, info.replayToName) + content;
        }
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getRelativeTimeSpanString(info.publishTime));
        // Listeners are replaced on each bind, so a reused row opens the current writer's space
        // and reports its current position.
        avatar.setOnClickListener(new OpenUserSpaceListener(this, info));
        convertView.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }

    public interface ItemListener {
        void onItemClick(int position);
    }
}
