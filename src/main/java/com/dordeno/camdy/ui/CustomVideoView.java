/*
 * Layout wrapping a TextureView inside a ScrollView; it hands the texture's Surface to a
 * VideoViewListener and offers sizing, vertical centering and a horizontal zoom animation. The
 * Surface is created in onSurfaceTextureAvailable and given to the listener, and the same object
 * is passed back to the listener when the texture is destroyed. getSurface lets callers fetch a
 * usable Surface later, falling back to a fresh wrapper when the cached one is invalid. All
 * touches are claimed by this layout before its children see them.
 */
package com.dordeno.camdy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.LogUtils;

@SuppressLint("NewApi")
public class CustomVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "CustomVideoView ";

    private static int maxDuration = 15000;
    private static int maxWidth = 480;

    private RelativeLayout videoLayout;
    TextureView textureView = null;
    private ScrollView scrollView = null;

    private Context mContext = null;
    private Surface mSurface = null;

    private int totalTime = 0;


    private VideoViewListener listener = null;
    private boolean playState = false;

    boolean controllerVisible = false;
    boolean seeking = false;

    private boolean released = false;

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mContext = context;

        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    public CustomVideoView(Context context) {
        super(context);

        mContext = context;

        init();
    }

    private void init(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its children.
        View view = inflater.inflate(R.layout.jallarix_com_videoview_layout_ex, this, true);
        videoLayout = (RelativeLayout)view.findViewById(R.id.jallarix_com_videoview_layout);

        textureView = (TextureView)view.findViewById(R.id.jallarix_com_activity_videoview);
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        // Registering this view as listener makes the callbacks below fire as the texture's buffer
        // is created, resized or destroyed.
        textureView.setSurfaceTextureListener(this);
    }

    public void hideControllerDelay( int duration ) {

    }

    public void showController( ) {

    }

    public void setPlayState( boolean playOrPause ) {
        playState = playOrPause;
    }

    final void resetPlayback() {

    }

    public void setPlayPauseBtnState( boolean play ) {

    }

    public void initTimeTextWidth( int seconds ) {

    }

    public void setTotalTime( int duration ) {
        totalTime = duration;
    }

    public void setCurrentTime( int currentTime ) {
    }

    public void setBufferProgress( int progress ) {

    }

    public boolean isAvailable(){
        return textureView.isAvailable();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        LogUtils.i(TAG, "onSurfaceTextureAvailable");

        // Each time the texture becomes available a new Surface wraps it and replaces mSurface.
        mSurface = new Surface(surface);

        if(listener != null){
            listener.onSurfaceTextureAvailable(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {
        LogUtils.i(TAG, "onSurfaceTextureSizeChanged");
    }

    /* @return Whether the surface has been released.  If false is returned,
     * the caller is responsible for calling release() on the SurfaceTexture. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.i(TAG, "onSurfaceTextureDestroyed");

        if(listener != null){
            listener.onSurfaceTextureDestroyed(mSurface);
        }

        // Returning true tells TextureView to release the SurfaceTexture itself, so the listener
        // has to stop drawing to mSurface inside its destroyed callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The cast requires the TextureView's parent in the inflated layout to be a LinearLayout; any
     * other parent throws ClassCastException here.
     */
    public void setTextureViewSize( int width, int height){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)textureView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        LogUtils.i(TAG, "fit in video view : " + lp.width + " x " + lp.height);

        textureView.setLayoutParams(lp);
        textureView.requestLayout();
    }

    /**
     * Scrolls so the texture's vertical middle lines up with the scroll view's middle: a 900 px
     * texture height in a 600 px scroll view gives half = 150, and scrollBy moves by 150 minus the
     * current scrollY.
     */
    public void setFitOutCenter(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)textureView.getLayoutParams();
        int half = (lp.height - scrollView.getHeight()) / 2;
        if( scrollView.getScrollY() != half ) {
            scrollView.scrollBy(0, half - scrollView.getScrollY());
        }
    }

    /**
     * Scales only horizontally from the current width to size[0], pivoting at the horizontal
     * centre and top edge; a 480 px wide view with size[0] = 720 gives a factor of 1.5. The
     * listener is given size for use when the 200 ms animation ends.
     */
    public void doZoomAnim(int[] size){
        float scale = size[0] * 1.0f / textureView.getWidth();

        Animation animation = new ScaleAnimation(1.0f, scale, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);

        animation.setAnimationListener(new CustomVideoViewAnimationListener(this, size));

        textureView.startAnimation(animation);
    }

    public interface VideoViewListener {
        void onSurfaceTextureAvailable(Surface surface);
        void onSurfaceTextureDestroyed(Surface surface);
        void onPlayClick();
        void onPauseClick();
        boolean onDoubleClick();
        void onControllerShown();
        void onSeekChanged( int progress );
    }

    private void applySizeHint(int width, int height) {
    }

    private Runnable hideControllerTask = new CustomVideoViewStartTask(this);

    private OnClickListener mOnClickListener = new CustomVideoViewClickListener(this);



    /**
     * Returns the cached surface while it is valid; otherwise releases it and, if the texture is
     * ready, wraps the current SurfaceTexture in a new Surface that is returned without being
     * stored, so each such call hands out a separate object. Returns null when neither is
     * available.
     */
    public Surface getSurface(){
        if(mSurface != null && mSurface.isValid()){
            return mSurface;
        } else {
            if(mSurface != null){
                mSurface.release();
            }

            if( textureView != null && textureView.isAvailable() ){
                return new Surface(textureView.getSurfaceTexture());
            }
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event routes all touches to this view's own onTouchEvent, so
        // child views never receive them.
        return true;
    }
}
