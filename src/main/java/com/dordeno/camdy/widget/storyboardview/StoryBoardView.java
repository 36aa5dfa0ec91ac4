/*
 * Expandable story board panel: a two-page ViewPager of new and hot video fragments, with tab
 * labels and an indicator. The constructors work out an item width from the screen width and use
 * it for the expanded and collapsed content heights. The caller must then call initView with an
 * activity, which binds the child views and builds the pages. initAnimation must be called after
 * layout and before any expand or collapse. Tab clicks, body clicks and page swipes all end in
 * selectTab or doExpand, through the shared listener objects.
 */
package com.dordeno.camdy.widget.storyboardview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicAdapter;
import com.dordeno.camdy.page.topic.HotVideoFragment;
import com.dordeno.camdy.page.topic.NewVideoFragment;
import com.dordeno.camdy.utils.XYScreenUtils;
import com.dordeno.camdy.widget.ViewPagerIndicator;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditor.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class StoryBoardView extends RelativeLayout {

    /**
     * These tab indexes are also ViewPager page positions, so they must match the order in which
     * initPages adds the fragments.
     */
    public static final int TAB_INDEX_NEW = 0;
    public static final int TAB_INDEX_HOT = 1;
    private static final String TAG = "StoryBoardView";
    private static final int REQUEST_ID = 1001;

    /**
     * Public and mutable: a change only affects item widths in views built after it.
     */
    public static int BLANK_WIDTH_DP = 13; // 因为中间需要有一个空格，这个是中间空格的大小,dp运算

    RelativeLayout bodyLayout;
    LinearLayout contentLayout;
    private TextView expandButton;
    private TextView newTabText;
    private TextView hotTabText;
    private ImageView switchImage;
    LinearLayout newTab;
    LinearLayout hotTab;

    private Context mContext;

    private List<Fragment> fragmentList;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;

    /**
     * Starts true. doExpand checks it, so a request for the state the panel is already in does
     * nothing.
     */
    boolean expanded = true;
    /**
     * Both heights stay -1 until the constructor sets them. initAnimation reads them when it
     * builds the slide distance.
     */
    private int maxHeight = -1;
    int minHeight = -1;
    /**
     * Stays 0 if the pager has not been laid out when initPages runs, because getHeight returns 0
     * before layout.
     */
    private int viewPagerHeight = 0;
    private int tab_index = TAB_INDEX_HOT; // 默认值
    private int itemWidth;

    private Animation expandAnimation = null;
    private Animation collapseAnimation = null;


    StoryBoardViewLayoutListener layoutListener = null;
    /**
     * One listener serves both tabs and the body; it tells them apart by comparing views.
     */
    private View.OnClickListener tabClickListener = new StoryBoardClickListener(this);

    /**
     * ViewPager的监听器，页面切换时选中对应的tab
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new StoryBoardPageListener(this);

    /**
     * StoryBoardView 的布局监听器<br>
     * 当点击 story board title 或收起的时候回调
     */
    public interface StoryBoardViewLayoutListener {
        /**
         * 展开状态
         *
         * @param isExpand
         */
        void onExpand(boolean isExpand);

        /**
         * 点击标题
         */
        void onTitleBtnClicked();
    }

    /**
     * Inflates the layout first, so the layout preview still shows content, then returns in edit
     * mode and leaves both heights at -1. Example: a 1080 px wide screen and a 39 px blank give
     * itemWidth (1080-39)/4/2, which integer division makes 260/2 = 130.
     */
    public StoryBoardView(Context context) {
        super(context);

        this.mContext = context;

        final LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.v4_jallarix_ve_storyboard_view_layout, this, true);


        WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        if (isInEditMode()) {
            return;
        }

        itemWidth = (width - ComUtil.dpToPixel(mContext,
                BLANK_WIDTH_DP))/ 4/ 2;

        // Six item widths plus three margins, for example 780 plus three margins when itemWidth is
        // 130.
        maxHeight = itemWidth * 6 + getMagrinPx() * 3;

        // Screens with density at most 1.5 get two and a half item widths plus one margin. For
        // example, 130 becomes 325 plus the margin, with the fraction dropped by the int cast.
        if (Constants.mDeviceDensity <= 1.5f)
            minHeight = (int) (itemWidth * 2.5f) + getMagrinPx();
        else {

            // The float cast keeps the ratio from dropping to 0 by integer division. Wider screens
            // (ratio above 0.648) get two rows and one margin; narrower ones get three rows and
            // two margins.
            if (((float) Constants.mScreenSize.width / Constants.mScreenSize.height) > 0.648f)
                minHeight = itemWidth * 2 + getMagrinPx();
            else
                minHeight = itemWidth * 3 + getMagrinPx() * 2;
        }
    }


    /**
     * Same sizing as the single-argument constructor, with two differences. Edit mode returns
     * before inflating, and the aspect ratio comes from XYScreenUtils instead of
     * Constants.mScreenSize.
     */
    public StoryBoardView(Context context, AttributeSet attrs) {
        super(context, attrs); // attrs参数是必须的,否则不能再xml中被引用

        this.mContext = context;
        WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        if (isInEditMode()) {
            return;
        }

        final LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.v4_jallarix_ve_storyboard_view_layout, this, true);


        itemWidth = (wm.getDefaultDisplay().getWidth() - ComUtil.dpToPixel(mContext,
                BLANK_WIDTH_DP)) / 4 / 2;


        maxHeight = itemWidth * 6 + getMagrinPx() * 3;
        if (Constants.mDeviceDensity <= 1.5f)

            minHeight = (int) (itemWidth * 2.5f) + getMagrinPx();
        else {
            if (((float)XYScreenUtils.getScreenWidth(mContext) / XYScreenUtils.getScreenHeight(mContext)) > 0.648f)
                minHeight = itemWidth * 2 + getMagrinPx();
            else
                minHeight = itemWidth * 3 + getMagrinPx() * 2;
        }
    }

    /**
     * Must be called before selectTab, doExpand or setDefaultHeight, because those methods use the
     * views bound here.
     */
    public void initView(FragmentActivity activity) {
        bodyLayout = (RelativeLayout) findViewById(R.id.layout_body);
        contentLayout = (LinearLayout) findViewById(R.id.view_content);

        expandButton = (TextView) findViewById(R.id.btn_expand);
        switchImage = (ImageView) findViewById(R.id.switch_img);

        mViewPager = (ViewPager) findViewById(R.id.topic_detail_viewpager);

        mIndicator = (ViewPagerIndicator) findViewById(R.id.vp_indicator);

        this.newTabText = (TextView) findViewById(R.id.tv_new);
        this.hotTabText = (TextView) findViewById(R.id.tv_hot);

        newTab = (LinearLayout) findViewById(R.id.tab_new);
        hotTab = (LinearLayout) findViewById(R.id.tab_hot);

        newTab.setOnClickListener(tabClickListener);
        hotTab.setOnClickListener(tabClickListener);
        // The body shares the tab listener; clicking it toggles expansion.
        bodyLayout.setOnClickListener(tabClickListener);

        // 初始化
        initPages(activity);
    }

    /**
     * The adapter is set and tab_index shown before the page listener is added, so that first page
     * change goes unreported. selectTab is then called directly to apply the starting tab styling.
     */
    private void initPages(FragmentActivity activity) {
        fragmentList = new ArrayList<>();
        NewVideoFragment newVideoFragment = new NewVideoFragment();
        HotVideoFragment hotVideoFragment = new HotVideoFragment();
        fragmentList.add(newVideoFragment); // 0
        fragmentList.add(hotVideoFragment); // 1

        VideoDynamicAdapter adapter = new VideoDynamicAdapter(activity.getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(tab_index);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        mIndicator.setViewPager(mViewPager, tab_index);
        // Two tabs, to match the two fragments in the list.
        mIndicator.setTabCount(2);
        mIndicator.setColor(R.color.white);

        selectTab(tab_index);

        // 保存ViewPager的高度
        viewPagerHeight = mViewPager.getHeight();
    }


    // 初始化展开和收起动画
    public void initAnimation() {
        // bodyLayout's height is read here, so call this after layout. The slide distance is the
        // fraction (maxHeight - minHeight) / (maxHeight + body height) of this view's own height.
        // For example, max 810, min 260 and body 100 give 550/910, about 0.60. Expand slides from
        // that offset back to 0; collapse slides from 0 down to it.
        int animationHeight = bodyLayout.getHeight();
        expandAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, (float) (maxHeight - minHeight) / (maxHeight + animationHeight),
                Animation.RELATIVE_TO_SELF, 0);
        collapseAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, (float) (maxHeight - minHeight) / (maxHeight + animationHeight));
        expandAnimation.setDuration(300);
        collapseAnimation.setDuration(300);

        // With fill-after the final offset stays in place once the animation ends. expandContent
        // and collapseContent each call clearAnimation before they start a new slide.
        expandAnimation.setFillAfter(true);
        collapseAnimation.setFillAfter(true);
    }

    /**
     * Reads the grid vertical spacing dimension in pixels on every call.
     */
    public int getMagrinPx() {

        return mContext.getResources().getDimensionPixelSize(R.dimen.story_board_grid_verticalSpacing);
    }


    // 设置初始化的layout
    public void setDefaultHeight(int defaultHeight) {
        // Changes the content height directly, with no animation, and leaves expanded unchanged.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = defaultHeight;
        contentLayout.setLayoutParams(lp);
    }

    // 设置展开的高度
    public void setMaxHeight(int maxHeight) {
        // The next expandContent uses this value. The slide offset keeps the value from the last
        // initAnimation call.
        this.maxHeight = maxHeight;
    }

    // 设置收起的高度
    public void setMinHeight(int minHeight) {
        // initAnimation reads this for the slide distance, so setting it after that call does not
        // change the animations.
        this.minHeight = minHeight;

    }

    /**
     * The chosen tab gets white bold text and the other gets the vs_color_80ffffff colour with
     * regular text. An index other than 0 or 1 leaves the styling unchanged but is still passed to
     * setCurrentItem.
     */
    final void selectTab(final int index) {
        switch (index) {
            case TAB_INDEX_NEW:
                newTabText.setTextColor(getResources().getColor(R.color.white));
                hotTabText.setTextColor(getResources().getColor(R.color.vs_color_80ffffff));
                newTabText.setTypeface(Typeface.DEFAULT_BOLD);
                hotTabText.setTypeface(Typeface.DEFAULT);
                break;
            case TAB_INDEX_HOT:
                newTabText.setTextColor(getResources().getColor(R.color.vs_color_80ffffff));
                hotTabText.setTextColor(getResources().getColor(R.color.white));
                hotTabText.setTypeface(Typeface.DEFAULT_BOLD);
                newTabText.setTypeface(Typeface.DEFAULT);
                break;
            default:
                break;
        }
        mViewPager.setCurrentItem(index);
    }

    /**
     * Acts only when the state changes. The click listener passes !expanded, so a click always
     * flips the state.
     */
    public void doExpand(boolean expand) {
        if (expand && !expanded) {
            expandContent();
        } else if (!expand && expanded) {
            collapseContent();
        }
    }

    // 展开
    private void expandContent() {
        // clearAnimation removes any collapse offset left by fill-after. The height is set to
        // maxHeight before the slide starts, and setArrowUpOrDown(false) shows the down icon with
        // the open text.
        clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        expanded = true;
        lp.height = maxHeight;
        setArrowUpOrDown(false);
        contentLayout.setLayoutParams(lp);

        expandAnimation.setAnimationListener(new ExpandAnimationListener(this));
        startAnimation(expandAnimation);
    }

    // 收起
    private void collapseContent() {
        // Unlike expandContent, this method does not change the content height. It hands the
        // layout params to CollapseAnimationListener and sends onExpand(false) before the slide
        // starts.
        clearAnimation();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        expanded = false;

        // 回调函数，通知上层需要改变
        if (layoutListener != null) {
            layoutListener.onExpand(false);
        }

        collapseAnimation.setAnimationListener(new CollapseAnimationListener(this, lp));
        startAnimation(collapseAnimation);
    }

    /**
     * 添加StoryBoard监听器
     *
     * @param listener
     */
    public void setStoryBoadLayoutListener(StoryBoardViewLayoutListener listener) {
        layoutListener = listener;
    }

    /**
     * 设置为真表示向上
     */
    public void setArrowUpOrDown(boolean isArrowUp) {
        // true shows the up drawable with the close string; false shows the down drawable with the
        // open string.
        if (isArrowUp) {
            switchImage.setImageResource(R.drawable.play_button_topic_up);
            expandButton.setText(R.string.camdy_str_storyboad_close);
        } else {
            switchImage.setImageResource(R.drawable.play_button_topic_down);
            expandButton.setText(R.string.camdy_str_storyboad_open);
        }
    }

}
