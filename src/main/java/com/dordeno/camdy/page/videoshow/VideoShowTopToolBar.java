/*
 * Inflates the top bar layout into this RelativeLayout and sends clicks on the back button and on
 * the title area through one shared TopToolBarClickListener built with this bar. Callers set the
 * listener, the title text and the joined mark; the listener field is package-visible so that
 * click wrapper can reach it.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;

/**
 * Top bar over the video pager: back button, the topic title (a tap opens the topic) and a mark
 * telling whether the user takes part in the topic.
 */
public class VideoShowTopToolBar extends RelativeLayout {

    View backButton;
    View titleLayout;
    private TextView titleView;
    private View joinedView;
    VideoShowTopToolBarListener listener;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init() hands it to the two clickable views.
     */
    private OnClickListener mOnClickListener = new TopToolBarClickListener(this);

    public VideoShowTopToolBar(Context context) {
        super(context);
        init();
    }

    public VideoShowTopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this bar, and the
        // findViewById calls below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.sam_videoshow_top_bar, this, true);
        backButton = findViewById(R.id.btn_back);
        titleLayout = findViewById(R.id.layout_title);
        titleView = (TextView) findViewById(R.id.text_title);
        joinedView = findViewById(R.id.text_joined);
        backButton.setOnClickListener(mOnClickListener);
        titleLayout.setOnClickListener(mOnClickListener);
    }

    public void setListener(VideoShowTopToolBarListener l) {
        listener = l;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void updateAddBtnState(boolean isIn) {
        // GONE rather than INVISIBLE, so a hidden mark takes no room in the layout.
        joinedView.setVisibility(isIn ? View.VISIBLE : View.GONE);
    }

    public interface VideoShowTopToolBarListener {
        void onBackBtnClicked();

        void onDetailBtnClicked(View view);
    }
}
