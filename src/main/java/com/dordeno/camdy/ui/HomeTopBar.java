/*
 * Top bar with a left and a right tab button plus a search area. Clicks on the left view, right
 * view and search layout all go to one shared click listener. updateBtnSelected marks the chosen
 * side by bolding its button and showing its tab indicator, and the bar starts with the left side
 * selected. getHintRect reports the bar's on-screen rectangle using the screen width and a height
 * adjusted for the status bar.
 */
package com.dordeno.camdy.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditor.util.Constants;

public class HomeTopBar extends RelativeLayout {
    View leftView, rightView, searchLayout;

    private TextView leftTab, rightTab;
    private TextView leftButton, rightButton;

    boolean leftSelected;
    HomeTopBarListener listener;

    public HomeTopBar(Context context) {
        super(context);

        initUI();
    }

    public HomeTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initUI();
    }

    public HomeTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_home_top_bar, this, true);

        leftButton = (TextView) findViewById(R.id.tool_bar_left_btn);
        rightButton = (TextView) findViewById(R.id.tool_bar_right_btn);

        leftView = findViewById(R.id.toolbar_left_view);
        rightView = findViewById(R.id.toolbar_right_view);

        leftTab = (TextView) findViewById(R.id.tool_bar_left_tab);
        rightTab = (TextView) findViewById(R.id.tool_bar_right_tab);

        searchLayout = findViewById(R.id.search_layout);

        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);

        updateBtnSelected(true);
    }

    public void setListener(HomeTopBarListener listener) {
        this.listener = listener;
    }

    /**
     * From API 19 the measured height is used as is; on older versions the status bar height is
     * subtracted, so a 200 px bar with a 50 px status bar reports 150.
     */
    public int getRealHeight() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            return getHeight();
        } else {
            return getHeight() - ComUtil.getStatusBarHeight(getContext());
        }
    }

    public Rect getHintRect() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);

        // The rectangle starts at the bar's screen position but spans the full screen width from
        // Constants.mScreenSize, not the bar's own width.
        return new Rect(loc[0], loc[1], loc[0] + Constants.mScreenSize.width, loc[1] + getRealHeight());
    }


    public void updateBtnSelected(boolean left) {
        // Style 1 is Typeface.BOLD and 0 is Typeface.NORMAL, so only the selected side's label is
        // bold.
        leftButton.setTypeface(null, left ? 1 : 0);
        rightButton.setTypeface(null, left ? 0 : 1);

        if (left) {
            leftTab.setVisibility(VISIBLE);
            rightTab.setVisibility(INVISIBLE);
            // leftSelected mirrors which indicator is visible and is package-visible for other
            // classes in this package.
            leftSelected = true;
        } else {
            leftTab.setVisibility(INVISIBLE);
            rightTab.setVisibility(VISIBLE);
            leftSelected = false;
        }

    }

    /**
     * Field initializers run before the constructor body, so clickListener already exists when
     * initUI attaches it to the three views.
     */
    private View.OnClickListener clickListener = new HomeTopBarClickListener(this);

    public interface HomeTopBarListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();
    }
}
