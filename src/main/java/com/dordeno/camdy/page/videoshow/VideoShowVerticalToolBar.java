/*
 * Vertical tool bar for the video show page. init inflates its layout once and binds views for the
 * collection, like and index counts, a circular avatar and a round progress bar. Taps are reported
 * through VideoShowRightToolBarListener: taps on the collection and avatar views both go to one
 * VerticalToolBarClickListener built with this bar. The selected state of the collection view
 * holds whether the video is collected. The update methods only set view state, and setListener
 * must be called before taps can reach a listener.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.jallarix.common.ui.widgets.RoundProgressBar;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class VideoShowVerticalToolBar extends RelativeLayout {

    private TextView indexView;
    private TextView likeCountView;
    private RoundProgressBar progressBar;
    /**
     * Package-private, like avatarView and listener, so other classes in this package can reach
     * them directly.
     */
    TextView collectionCountView;
    RoundImageView avatarView;
    VideoShowRightToolBarListener listener;

    /**
     * Created during field initialisation, which runs before each constructor calls init, so it
     * exists when init attaches it.
     */
    private OnClickListener mOnClickListener = new VerticalToolBarClickListener(this);

    public VideoShowVerticalToolBar(Context context) {
        super(context);
        init();
    }

    public VideoShowVerticalToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoShowVerticalToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * All three constructors end here, and every update method depends on the views bound in this
     * method. The avatar is drawn as an oval with a white border of width 1.0.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_videoshow_vertical_bar, this, true);
        indexView = (TextView) findViewById(R.id.text_index);
        likeCountView = (TextView) findViewById(R.id.text_like_count);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        avatarView.setOval(true);
        avatarView.setBorderColor(0xFFFFFFFF);
        avatarView.setBorderWidth(1.0f);
        collectionCountView = (TextView) findViewById(R.id.text_collection_count);
        // Starts unselected, meaning not collected, until updateCollectionState changes it.
        collectionCountView.setSelected(false);
        collectionCountView.setOnClickListener(mOnClickListener);
        avatarView.setOnClickListener(mOnClickListener);
    }

    public void setListener(VideoShowRightToolBarListener l) {
        listener = l;
    }

    /**
     * Counts arrive as preformatted strings; any number formatting is up to the caller.
     */
    public void updateInfo(String collectionCount, String shareCount, String likeCount, String index) {
        collectionCountView.setText(collectionCount);
        likeCountView.setText(likeCount);
        indexView.setText(index);
    }

    public void updateLikeCount(String count) {
        likeCountView.setText(count);
    }

    public void updateAvatar(String avatarUrl) {
        // The placeholder is the default photo drawable, and Glide's memory cache is cleared after
        // every avatar update.
        NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, avatarUrl, avatarView);
        Glide.get(getContext()).clearMemory();
    }

    public void updateCollectionState(boolean isCollectioned) {
        collectionCountView.setSelected(isCollectioned);
    }

    /**
     * Each progress value also forces the bar visible, so a bar hidden through setProgressStatus
     * shows again on the next update.
     */
    public void updateProgressBar(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void setProgressBarMax() {
        // The max is fixed at 100 whatever scale the caller uses.
        progressBar.setMax(100);
    }

    /**
     * state is a View visibility constant such as View.VISIBLE or View.GONE, passed straight to
     * the bar.
     */
    public void setProgressStatus(int state) {
        progressBar.setVisibility(state);
    }

    /**
     * Receives this bar's taps on the collection and avatar views.
     */
    public interface VideoShowRightToolBarListener {
        void onBtnCollectionClicked(boolean bkeep);

        void onBtnAvatarClicked();
    }
}
