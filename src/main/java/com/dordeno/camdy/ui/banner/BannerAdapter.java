package com.dordeno.camdy.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.banner.BannerDataCenter.BannerInfo;
import com.dordeno.camdy.interaction.AppTodoMgr;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerAdapter extends PagerAdapter {

    /**
     * Prebuilt page views. A banner whose lookup returns null gets no entry, so this list can be
     * shorter than pageCount.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Page count reported to the pager, fixed at the last rebuild. It is zero when the manager had
     * no banners.
     */
    private int pageCount = 0;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Held weakly so the adapter does not keep the activity alive; once the activity is collected,
     * banner clicks do nothing.
     */
    private WeakReference<Activity> mActivityRef;

    private ImageFetcherWithListener imageFetcher;

    public BannerAdapter(Activity activity,
                         ImageFetcherWithListener imageFetcher) {
        super();
        // The base context is used for inflating and image loading; the activity is reached only
        // through the weak reference.
        context = activity.getBaseContext();
        mActivityRef = new WeakReference<>(activity);
        mInflater = LayoutInflater.from(context);
        this.imageFetcher = imageFetcher;

        // Builds the pages at once from whatever the manager holds now; with no banners the count
        // stays zero.
        notifyDataSetChanged();
    }

    /**
     * Live count from the manager, which can differ from getCount's snapshot taken at the last
     * rebuild.
     */
    public int getBannerCount() {
        return BannerMgr.getInstance().getCount();
    }

    @Override
    public void notifyDataSetChanged() {
        // Pages are rebuilt before the base call, so the pager reads the new count and views when
        // it refreshes.
        updatePageViewContent();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position outside the list leaves view null, and null is what the pager then receives.
        View view = null;
        if (pageViews != null && position >= 0 && position < pageViews.size())
            view = pageViews.get(position);

        try {
            // The view is added only when it has no parent, so an attached view is not added
            // twice. Any failure while adding is swallowed and the view is still returned.
            if (view != null && view.getParent() == null) {
                container.addView(view);
            }
        } catch (Throwable e) {

        }
        return view;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object arg0) {
        // POSITION_NONE makes the pager treat every existing page as removed on each data change,
        // so all pages are recreated from the rebuilt list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page object, so identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Clears and rebuilds every page. For example, with three banners it inflates three item
     * views, starts loading each image from its contentUrl, and attaches a listener carrying the
     * banner and its index 0, 1 or 2.
     */
    public void updatePageViewContent() {
        pageViews.clear();
        pageCount = 0;

        if (getBannerCount() > 0) {
            pageCount = getBannerCount();
            for (int i = 0; i < pageCount; i++) {
                View view = mInflater.inflate(
                        R.layout.v4_jallarix_com_banner_item_view, null);
                ImageView img = (ImageView) view.findViewById(R.id.img_item);
                BannerInfo bannerInfo = BannerMgr.getInstance().getBannerInfo(i);
                if (null != bannerInfo) {
                    NetImageUtils.loadImage(context, bannerInfo.contentUrl, img);
                    pageViews.add(view);
                    view.setOnClickListener(new BannerItemClickListener(this, bannerInfo, i));
                }
            }
        }
    }

    final void onBannerClicked(View view, BannerInfo bannerInfo, int index){
        if (null != bannerInfo){
            Activity activity = mActivityRef.get();
            if (activity == null)
                return;

            Bundle bundle = new Bundle();
            bundle.putString("content_title", bannerInfo.title);
            bundle.putString("content_url", bannerInfo.contentUrl);
            AppTodoMgr.executeTodo(activity, bannerInfo.todoCode, bannerInfo.todoContent, bundle);

            HashMap<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("title", bannerInfo.title);
            eventMap.put("number", String.valueOf(index + 1));

            UserBehaviorLog.onKVObject(activity, "Square_Banner", eventMap);
        }
    }
}
