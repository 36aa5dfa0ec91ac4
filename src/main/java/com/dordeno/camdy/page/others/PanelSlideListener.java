/*
 * Drives the toolbar and cover animation of the other-user page from the DragTopLayout slide
 * fraction. At or below 1 the toolbar fades with dark icons and the nickname as title. At or above
 * 1 the icons turn white, the title is cleared, and mUserCover is moved or zoomed from where
 * userInfoView sits on screen. The other panel callbacks do nothing.
 */
package com.dordeno.camdy.page.others;

import android.view.Menu;
import android.view.MenuItem;

import com.dordeno.camdy.R;
import com.dordeno.camdy.ui.pulltorefresh.DragTopLayout;

class PanelSlideListener implements DragTopLayout.PanelListener {
    final OthersActivity activity;

    PanelSlideListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliding(float sliding) {
        // Both blocks run when sliding is exactly 1, and the second wins: icons end up white and
        // the title empty. Example: sliding 0.4 gives background alpha (int)(255 × 0.6) = 153 and
        // title alpha 0.6.
        if (sliding <= 1) {
            // 透明度逐渐变为0
            this.activity.mToolbarBg.setAlpha((int) (255 * (1 - sliding)));
            this.activity.mToolbarTitle.setAlpha(1 - sliding);
            // The menu may not be inflated yet, so item 0 is only touched when the menu has at
            // least one item.
            if (this.activity.mToolbar.getMenu().size() > 0) {
                MenuItem item = this.activity.mToolbar.getMenu().getItem(0);
                item.setIcon(R.drawable.nav_icon_message);
            }
            this.activity.mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
            if (this.activity.userInfo != null)
                this.activity.mToolbarTitle.setText(this.activity.userInfo.nickName);
        }

        // deltaY is mUserCoverOffset at sliding 1 and shrinks to 0 at sliding 2.
        if (sliding >= 1) {
            // 更换按钮图片并清空标题
            Menu localMenu = this.activity.mToolbar.getMenu();
            if (localMenu.size() > 0) {
                MenuItem item = localMenu.getItem(0);
                item.setIcon(R.drawable.nav_icon_message_white);
            }
            this.activity.mToolbar.setNavigationIcon(R.drawable.nav_icon_back_white);
            this.activity.mToolbarTitle.setText("");
            int[] location = new int[2];
            this.activity.userInfoView.getLocationOnScreen(location);
            // 计算得到要放大的距离
            float deltaY = this.activity.mUserCoverOffset * (2 - sliding);

            // Example with offset 200 and sliding 1.5, so deltaY = 100. If the view top is at
            // -150, the sum -50 is ≤ 0, so the cover moves down 100 at scale 1. If the top is at
            // -50, the sum is 50 and the scale becomes 1 + 50/200 = 1.25.
            if (location[1] + deltaY <= 0) {
                this.activity.mUserCover.setTranslationY(deltaY);
                this.activity.mUserCover.setScaleX(1);
                this.activity.mUserCover.setScaleY(1);
            } else {
                float scale = Math.abs((location[1] + deltaY) / this.activity.mUserCoverOffset);
                this.activity.mUserCover.setScaleX(1 + scale);
                this.activity.mUserCover.setScaleY(1 + scale);
            }
        }
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshing() {

    }
}
