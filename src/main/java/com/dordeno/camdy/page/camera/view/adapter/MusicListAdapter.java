/*
 * Shows a list of music templates, each with a round cover, title and author, and tracks one
 * focused row whose play icon reflects preview state. Tapping the info area or the cover creates a
 * MusicListClickListener or MusicListPreviewClickListener with this adapter, the position and the
 * holder. Focus is kept twice, as selectedIndex and as focusedHolder, so focusItem can clear the
 * old row directly without a rebind. The play icon depends on whether the optional
 * MusicListListener reports a preview or a ready player. Both onBindViewHolder and
 * refreshFocusedIcon make this choice, and updateSingleItem calls refreshFocusedIcon after finding
 * a ttid among the visible rows of a separate AbsListView.
 */
package com.dordeno.camdy.page.camera.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

    private static final String TAG = "MusicListAdapter";
    public static final int MEMORY_CACHE_SIZE = 1024 * 1024;

    public static final int MSG_ITEM_ICON_CLICK = 4097;
    public static final int MSG_ITEM_BTN_CLICK = 4098;
    public static final int MSG_DATA_CHANGED = 4099;
    public Handler mHandler;

    RecyclerViewItemClickLitener itemClickListener;
    private Bitmap defaultBitmap = null;
    public Context mContext;
    public LayoutInflater mInflater;
    protected HashMap<String, Integer> mDownloadMap = new HashMap<>();
    protected AbsListView mAbsListView;
    /**
     * -1 means nothing is focused, so every row shows the plain play icon.
     */
    private int selectedIndex = -1;
    /**
     * Set only by setItemFocused with true and cleared by resetFocus; focusItem and
     * refreshFocusedIcon act on it directly instead of rebinding.
     */
    private ViewHolder focusedHolder;
    ArrayList<TemplateInfoMgr.TemplateInfo> templateList = new ArrayList<>();
    protected String mStrTcid;
    private ImageFetcherWithListener mImageWorker;
    private MusicListListener listener;

    public MusicListAdapter(Context context, int defaultBgResId, String tcid) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A zero resource id skips decoding and leaves defaultBitmap null.
        if (defaultBgResId != 0)
            defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), defaultBgResId);
        mStrTcid = tcid;
        mImageWorker = ImageWorkerFactory.CreateImageWorker(mContext, 100, 100,
                "template_icons");
    }

    public void setOnItemClickLitener(RecyclerViewItemClickLitener listener) {
        this.itemClickListener = listener;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView thumbImage;
        RoundedTextView focusView;
        ImageView playIcon;
        TextView titleText;
        TextView authorText;
        RelativeLayout infoLayout;
        RelativeLayout coverLayout;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes whenever items shift.
        return i;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.infoLayout.setOnClickListener(new MusicListClickListener(this, position, holder));
        holder.coverLayout.setOnClickListener(new MusicListPreviewClickListener(this, position, holder));

        TemplateInfoMgr.TemplateInfo info = this.templateList.get(position);

        // A null entry leaves title, author and thumbnail as the recycled holder had them, but the
        // play icon and focus below are still set.
        if (info != null) {
            String strTitle = info.strTitle;
            holder.titleText.setText(strTitle);

            if (!TextUtils.isEmpty(info.strAuthorname)) {
                holder.authorText.setText(info.strAuthorname);
            } else {
                // The author is cleared explicitly so a recycled holder does not show the previous
                // row's author.
                holder.authorText.setText("");
            }
            updateItemState(holder, info);
            fillThumbnail(holder.thumbImage, info.strIcon);
        }

        boolean isPreParing = false;
        boolean isPlayerReady = false;
        // Without a listener both flags stay false, so the focused row falls through to the
        // waiting icon with the rotating animation.
        if (listener != null) {
            isPreParing = listener.isMusicPreview();
            isPlayerReady = listener.isPlayerReady();
        }
        // Clearing first stops a spinner left on a recycled holder before a new icon is chosen.
        holder.playIcon.clearAnimation();
        if (selectedIndex == position) {
            // Preview state is checked first: if both flags are true, the suspend icon is shown.
            if (isPreParing) {
                holder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_suspend);
            } else if (isPlayerReady) {
                holder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_play);
            } else {
                holder.playIcon.setImageResource(R.drawable.jallarix_com_musiclist_download_focus_icon_waiting);
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.jallarix_anim_rotate_loading);
                holder.playIcon.startAnimation(operatingAnim);
            }
        } else {
            holder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_play);
        }


        // Runs last. For the focused row it records focusedHolder and leaves the icon chosen
        // above; for other rows it resets the icon to play.
        setItemFocused(holder, position == selectedIndex);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(
                R.layout.v4_jallarix_template_music_list_item_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.playIcon = (ImageView) view.findViewById(R.id.img_icon);
        viewHolder.coverLayout = (RelativeLayout) view.findViewById(R.id.layout_cover);
        viewHolder.titleText = (TextView) view.findViewById(R.id.txt_music_name);
        viewHolder.authorText = (TextView) view.findViewById(R.id.txt_music_author);
        viewHolder.infoLayout = (RelativeLayout) view.findViewById(R.id.layout_info);
        viewHolder.thumbImage = (RoundImageView) view.findViewById(R.id.img_filter_thumb);
        viewHolder.focusView = (RoundedTextView) view.findViewById(R.id.img_filter_focus);

        viewHolder.thumbImage.setOval(true);
        return viewHolder;
    }

    void focusItem(ViewHolder holder, int position) {
        // Tapping the already focused position does nothing. Otherwise the old holder is cleared
        // (a null focusedHolder is skipped), the new one is focused, and no notifyDataSetChanged
        // is needed.
        if (selectedIndex != position) {
            setItemFocused(focusedHolder, false);
            setItemFocused(holder, true);
            selectedIndex = position;
        }
    }

    private void setItemFocused(ViewHolder holder, boolean focused) {
        if (holder != null) {
            holder.focusView.setVisibility(focused ? View.VISIBLE : View.GONE);
            // Focused titles use the opaque color 0xfffff200, and others use opaque white.
            holder.titleText.setTextColor(focused ? 0xfffff200 : 0xffffffff);
            if (focused) {
                focusedHolder = holder;
            } else {
                // Losing focus stops any spinner and restores the plain play icon.
                holder.playIcon.clearAnimation();
                holder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_play);
            }
        }
    }

    private void fillThumbnail(ImageView iv, String url) {
        NetImageUtils.loadImage(R.drawable.vivasam_camera_icon_songdefault, url, iv);
    }

    public void updateItemState(ViewHolder holder, TemplateInfoMgr.TemplateInfo info) {
    }

    public void updateItemProgress(String info, int progress) {
        mDownloadMap.put(info, progress);
    }

    public void setAbsListView(AbsListView gridView) {
        this.mAbsListView = gridView;
    }

    public void updateSingleItem(String strTTid) {
        if (mAbsListView == null)
            return;

        // Scans only the visible range of mAbsListView, inclusive at both ends. Child views are
        // indexed from the first visible position, so with rows 3 to 7 visible, a match at 5 is
        // child 2.
        int nTotal = mAbsListView.getFirstVisiblePosition();
        int nMax = mAbsListView.getLastVisiblePosition();

        TemplateInfoMgr.TemplateInfo info = null;
        View itemView = null;
        int i = 0;
        for (i = nTotal; i <= nMax; i++) {
            try {
                info = (TemplateInfoMgr.TemplateInfo) mAbsListView.getItemAtPosition(i);
            } catch (Throwable ex) {
                ex.printStackTrace();
                return;
            }

            // strTTid must be non-null, since equals is called on it, and the loop stops at the
            // first match.
            if (info != null && strTTid.equals(info.ttid)) {
                itemView = mAbsListView.getChildAt(i - nTotal);
                break;
            }
        }

        if (itemView != null) {
            // Once a matching row is visible, the focused holder's icon is refreshed, whichever
            // row it is, and the found view is redrawn.
            refreshFocusedIcon();
            itemView.invalidate();
        }
    }

    private void refreshFocusedIcon() {
        boolean isPreParing = false;
        boolean isPlayerReady = false;
        if (listener != null) {
            isPreParing = listener.isMusicPreview();
            isPlayerReady = listener.isPlayerReady();
        }
        // With no focused holder there is nothing to refresh. Otherwise the same
        // preview-then-ready order as in onBindViewHolder picks the icon.
        if (focusedHolder == null) {
            return;
        } else {
            if (isPreParing) {
                focusedHolder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_suspend);
            } else if (isPlayerReady) {
                focusedHolder.playIcon.setImageResource(R.drawable.vivasam_camera_button_music_play);
            } else {
                focusedHolder.playIcon.setImageResource(R.drawable.jallarix_com_musiclist_download_focus_icon_waiting);
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.jallarix_anim_rotate_loading);
                focusedHolder.playIcon.startAnimation(operatingAnim);
            }
        }
    }

    public void updateList(ArrayList<TemplateInfoMgr.TemplateInfo> templateInfoList) {
        // Swaps the list reference only; the caller must notify the adapter, and selectedIndex is
        // not adjusted to the new list.
        this.templateList = templateInfoList;
    }

    public void resetFocus() {
        // Touches no view, so rows keep their focus look until rebound, and the next focusItem has
        // no old holder to clear.
        selectedIndex = -1;
        focusedHolder = null;
    }

    public interface MusicListListener {
        boolean isMusicPreview();

        boolean isPlayerReady();
    }

    public MusicListListener getmMusicListListener() {
        return listener;
    }

    public void setmMusicListListener(MusicListListener listener) {
        this.listener = listener;
    }
}
