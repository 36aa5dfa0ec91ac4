/*
 * Reacts to the drag of the top panel. onSliding maps the drag ratio to the toolbar's look. Up to
 * ratio 1 the toolbar fades, with dark icons and the nickname. At 1 or more it shows white icons,
 * and it then either shifts the background or enlarges it; an enlargement is recorded as an
 * overscroll. onRefresh reloads the profile and videos only when that overscroll flag is set and
 * always clears it afterwards, so the two methods share the flag and rely on onSliding running
 * first.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.util.Log;
import android.view.View;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.pulltorefresh.DragTopLayout;
import com.dordeno.jallarix.studio.UserInfoMgr;

class PanelSlideListener implements DragTopLayout.PanelListener {
    final PersonalFragment2 fragment;

    PanelSlideListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliding(float ratio) {
        if (ratio <= 1.0f) {
            // The background alpha falls from 255 at ratio 0 to 0 at ratio 1; for example, ratio
            // 0.5 gives (int) 127.5 = 127, and the title fades the same way.
            fragment.mToolbarBg.setAlpha((int) (255 * (1 - ratio)));
            fragment.mToolbarTitle.setAlpha(1 - ratio);
            fragment.mToolbar.getMenu().getItem(0).setIcon(R.drawable.nav_icon_setting);
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.mToolbar.setNavigationIcon(R.drawable.nav_icon_message);
                fragment.mToolbarImg.setImageResource(R.drawable.nav_icon_maillist);
                fragment.mToolbarTitle.setText(fragment.userInfo.nickName);
            }
        }
        // At exactly 1.0 both branches run and this one runs last, so the white icons and the
        // empty title win.
        if (ratio >= 1.0f) {
            fragment.mToolbar.getMenu().getItem(0).setIcon(R.drawable.nav_icon_setting_white);
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.mToolbar.setNavigationIcon(R.drawable.nav_icon_message_white);
                fragment.mToolbarImg.setImageResource(R.drawable.nav_icon_maillist_white);
                fragment.mToolbarTitle.setText("");
            }
            // This array is never filled, so coverLocation[1] is 0 and the test below reduces to
            // coverTo <= 0.
            int[] coverLocation = new int[2];

            //下拉过程中,上方剩余的高度
            float coverTo = fragment.mUserCoverOffset * (2 - ratio);

            if (coverLocation[1] + coverTo <= 0) {
                fragment.mBackgroud.setTranslationY(coverTo);
                fragment.mBackgroud.setScaleX(1f);
                fragment.mBackgroud.setScaleY(1f);
            } else {
                //发生了下拉,放大背景
                float overscrollTop = Math.abs((coverLocation[1] + coverTo) / fragment.mUserCoverOffset);
                fragment.mBackgroud.setScaleX(1f + overscrollTop);
                fragment.mBackgroud.setScaleY(1f + overscrollTop);
                overscrolled = true;
            }
        }
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState state) {
    }

    /**
     * Set by onSliding when the background was enlarged, and consumed by the next onRefresh.
     */
    private boolean overscrolled = false;

    @Override
    public void onRefresh() {
        if (overscrolled) {
            // isLoading blocks a second refresh while one is running; it is set here, and this
            // listener never clears it.
            if (!fragment.isLoading && UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                fragment.isLoading = true;

                fragment.mHeadLoading.setVisibility(View.VISIBLE);

                fragment.userInfo = UserInfoMgr.getInstance().getUserInfo(fragment.mContext, fragment.mUid);
                fragment.mVideoFragment.setData(fragment.mUid);
                fragment.userPresenter.getUserExtendInfo(fragment.mUid);
            }
        }
        // Cleared on every call, so each refresh needs a fresh overscroll.
        overscrolled = false;
    }

    @Override
    public void onRefreshing() {
        Log.e("onRefreshing===", "onRefreshing");
    }
}
