/*
 * One page of the vertical video show: a CustomVideoView driven by a VideoMgrEx, plus a cover
 * image, an avatar and a scrollable description. The constructors do not create the video manager;
 * initVideoMgr must run before prepareVideo or startVideo, which use it without a null check. When
 * the manager refuses a source, those two methods set preparePending or startPending instead.
 * stopVideo releases and nulls the manager, after which pause and resume do nothing, the state
 * queries return false or 0, and the cover image is shown again. Player events arrive through a
 * VideoShowVideoMgrCallback created with this view.
 */
package com.dordeno.camdy.page.videoshow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.common.VideoMgrEx;
import com.dordeno.camdy.ui.CustomVideoView;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentMgr;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class VideoShowView extends RelativeLayout {

    private CustomVideoView videoView;
    ImageView coverImageView;
    private RoundImageView avatarView;
    private TextView descView;
    private View descLayout;
    /**
     * Last URL given to prepareVideo or startVideo, kept even when the source could not be set.
     */
    String videoUrl;
    /**
     * Set when setVideoSource refuses a URL; stopVideo resets startPending.
     */
    boolean preparePending;
    boolean startPending;
    VideoMgrEx videoMgr;

    private ImageFetcherWithListener imageFetcher;
    VideoShowViewListener listener;

    /**
     * Built during field initialisation with this view, so it is ready before initVideoMgr
     * attaches it.
     */
    private VideoMgrEx.VideoMgrCallback videoMgrCallback = new VideoShowVideoMgrCallback(this);

    public VideoShowView(Context context) {
        super(context);
        init();
    }

    public VideoShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_videoshow_view, this, true);
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        coverImageView = (ImageView) findViewById(R.id.image_view);
        avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        descView = (TextView) findViewById(R.id.text_desc);
        descLayout = findViewById(R.id.layout_desc);
        avatarView.setOval(true);
        // The avatar image worker is sized to the full screen dimensions in Constants.mScreenSize.
        imageFetcher = ImageWorkerUtils.createAvatarImageWorker(getContext(), Constants
                .mScreenSize.width, Constants.mScreenSize.height);
        Glide.get(getContext()).clearMemory();
        avatarView.setOnClickListener(new AvatarClickListener(this));
    }


    public void setListener(VideoShowViewListener l) {
        listener = l;
    }


    public void initVideoMgr() {
        // The hosting Context must be an Activity, or the cast throws ClassCastException; the
        // video size is set to the full screen.
        videoMgr = new VideoMgrEx((Activity)getContext(), null);
        videoMgr.setVideoView(videoView);
        videoMgr.setVideoSize(Constants.mScreenSize.width, Constants.mScreenSize.height);
        videoMgr.setVideoMgrCallback(videoMgrCallback);
    }

    /**
     * Only sets the source. Playback needs startVideo, which calls setVideoSource again with the
     * URL it is given.
     */
    public void prepareVideo(String videoUrl) {
        this.videoUrl = videoUrl;
        if (!videoMgr.setVideoSource(videoUrl)) {
            preparePending = true;
        }
    }

    public void startVideo(String videoUrl) {
        this.videoUrl = videoUrl;
        if (videoMgr.setVideoSource(videoUrl)) {
            videoMgr.startVideo();
        } else {
            startPending = true;
        }
    }

    public void setDanmakuData(List<BarrageIntentMgr> dataList) {
    }

    /**
     * Can run more than once: the null check skips release when the manager is already gone, and
     * initVideoMgr must run again before this page can play.
     */
    public void stopVideo() {
        if (videoMgr != null) {
            videoMgr.release();
            videoMgr = null;
        }
        startPending = false;
        coverImageView.setVisibility(View.VISIBLE);
        Glide.get(getContext()).clearMemory();
        System.gc();
    }

    public void pauseViedo() {
        if (videoMgr != null) {
            videoMgr.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (videoMgr != null) {
            videoMgr.startVideo();
        }
    }

    /**
     * With no manager the video counts as neither paused nor playing.
     */
    public boolean isVideoPaused() {
        if (videoMgr != null) {
            return videoMgr.isPaused();
        } else {
            return false;
        }
    }

    public boolean isVideoPlaying() {
        if (videoMgr != null) {
            return videoMgr.isVideoPlaying();
        }
        return false;
    }

    public void setVideoThumb(String url) {
        imageFetcher.loadImage(url, coverImageView);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden description takes no layout space.
     */
    public void setDescViewDisplay(boolean isDisplay) {
        if (isDisplay) {
            descLayout.setVisibility(View.VISIBLE);
        } else {
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null text falls back to the default description string, and the movement method
     * lets long text scroll inside the view.
     */
    public void updateDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            descView.setText(R.string.camdy_video_desc);
        }
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * An empty or null URL leaves the current avatar image unchanged.
     */
    public void updateAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, url, avatarView);
        }
    }

    /**
     * The player is released through stopVideo before the image worker that loaded the cover is
     * destroyed.
     */
    public void onDestory() {
        stopVideo();
        if (imageFetcher != null) {
            ImageWorkerFactory.DestroyImageWorker(imageFetcher);
        }
    }

    /**
     * Playback position from the manager, or 0 when there is none.
     */
    public int getCurPosition() {
        if (videoMgr != null) {
            return videoMgr.getPosition();
        }
        return 0;
    }

    /**
     * Set on each page by its owner; VideoShowViewPager gives every page it builds the same
     * listener.
     */
    public interface VideoShowViewListener {
        void onVideoPlayCompletion(boolean bError);

        void onVideoStarted();

        void onVideoPlayProgress(int millisecond);

        void onSetProgressMax(int max);

        void onClickAvatar();
    }
}
