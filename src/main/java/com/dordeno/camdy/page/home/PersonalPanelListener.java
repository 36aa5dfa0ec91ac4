/*
 * Reacts to the personal fragment's draggable top panel. As the panel slides, it fades the toolbar
 * and swaps between normal and white icon sets. When the header is pulled past its rest position,
 * it scales the cover background. A pull that reaches the scaling step sets scaleApplied, which
 * onRefresh then consumes.
 */
package com.dordeno.camdy.page.home;

import android.util.Log;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.pulltorefresh.DragTopLayout;
import com.dordeno.jallarix.studio.UserInfoMgr;

class PersonalPanelListener implements DragTopLayout.PanelListener {
    final PersonalFragment fragment;

    PersonalPanelListener(PersonalFragment fragment) {
        this.fragment = fragment;
        scaleApplied = false;
    }

    /**
     * Set only when onSliding takes the scaling branch, and cleared at the end of every onRefresh
     * call.
     */
    private boolean scaleApplied;

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState) {

    }

    @Override
    public void onSliding(float analyzing) {
        // Values up to 1 fade the toolbar: 0.25 gives a background alpha of 255*0.75 = 191 and a
        // title alpha of 0.75. At exactly 1, both this block and the next one run.
        if (analyzing <= 1f) {
            fragment.isExpand = false;
            fragment.mToolbarBg.setAlpha((int) (255 * (1f - analyzing)));
            fragment.mToolbarTitle.setAlpha(1f - analyzing);
            fragment.mToolbar.getMenu().getItem(0).setIcon(R.drawable.nav_icon_setting);
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.mToolbar.setNavigationIcon(R.drawable.nav_icon_message);
                fragment.mToolbarImg.setImageResource(R.drawable.nav_icon_maillist);
                fragment.mToolbarTitle.setText(fragment.userInfo.nickName);
            }
        }
        if (analyzing >= 1f) {
            fragment.isExpand = true;
            fragment.mToolbar.getMenu().getItem(0).setIcon(R.drawable.nav_icon_setting_white);
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.mToolbar.setNavigationIcon(R.drawable.nav_icon_message_white);
                fragment.mToolbarImg.setImageResource(R.drawable.nav_icon_maillist_white);
                fragment.mToolbarTitle.setText("");
            }

            int location[] = new int[2];
            fragment.userInfoView.getLocationOnScreen(location);
            // The offset shrinks as analyzing grows: with mUserCoverOffset 100 and analyzing 1.5,
            // dis is 50.
            float dis = fragment.mUserCoverOffset * (2f - analyzing);

            // At or above the top edge, the background is shifted and reset to unit scale. Below
            // it, the scale grows with the distance; for example, 150 over an offset of 100 gives
            // a scale of 2.5.
            if (location[1] + dis <= 0) {
                fragment.mBackgroud.setTranslationY(dis);
                fragment.mBackgroud.setScaleType(ImageView.ScaleType.FIT_XY);
                fragment.mBackgroud.setScaleX(1f);
                fragment.mBackgroud.setScaleY(1f);
            } else {
                float scaleFactor = Math.abs((location[1] + dis) / fragment.mUserCoverOffset);
                fragment.mBackgroud.setScaleX(1f + scaleFactor);
                fragment.mBackgroud.setScaleY(1f + scaleFactor);
                fragment.mBackgroud.setScaleType(ImageView.ScaleType.FIT_XY);
                scaleApplied = true;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads only if scaling happened during this pull, no load is running, and the account
        // is registered. isLoading is set before refreshData to block repeat triggers.
        if (scaleApplied && !fragment.isLoading) {
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.isLoading = true;
                fragment.refreshData();
            }
        }

        scaleApplied = false;
    }

    @Override
    public void onRefreshing() {
        Log.e("onRefreshing===", "onRefreshing");
    }
}
