/*
 * Shared click handler for several personal page views, told apart by identity: the login button,
 * the contact icon, the new-message row and three content tabs. The first group opens screens. The
 * tabs switch the pager and log a tab event, but only for a registered account.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.personal.videodynamic.VideoDynamicActivity;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.HashMap;

class PersonalTabClickListener implements View.OnClickListener {
    final PersonalFragment fragment;

    PersonalTabClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // At most one of these navigation branches runs. The tab check below runs afterwards for
        // every click, whichever view was tapped.
        if (v.equals(fragment.btnLogin)) {
            Intent intent = new Intent(fragment.mContext, LoginActivity.class);
            fragment.getActivity().startActivity(intent);
        } else if (v.equals(fragment.mToolbarImg)) {
            // The contact icon falls back to the login screen when no account is registered.
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                Intent intent = new Intent(fragment.getActivity(), ContactActivity.class);
                fragment.getActivity().startActivity(intent);
            } else {
                Intent loginIntent = new Intent(fragment.mContext, LoginActivity.class);
                fragment.getActivity().startActivity(loginIntent);
            }
        } else if (v.equals(fragment.layoutNewMsg)) {
            fragment.getActivity().startActivity(new Intent(
                    fragment.getActivity(), VideoDynamicActivity.class));
        }

        // For unregistered accounts, tab taps do nothing beyond tracing. Each tab updates the tab
        // layout before moving the pager to index 0, 1 or 2.
        if (UserInfoMgr.getInstance().isAccountRegister(fragment.getActivity())) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String tabName = "";
            if (v.equals(fragment.tabVideo)) {
                tabName = "视频";
                fragment.updateTabLayout(0);
                fragment.mViewPager.setCurrentItem(0);
            } else if (v.equals(fragment.tabTopic)) {
                tabName = "话题";
                fragment.updateTabLayout(1);
                fragment.mViewPager.setCurrentItem(1);
            } else if (v.equals(fragment.tabCollection)) {
                tabName = "收藏";
                fragment.updateTabLayout(2);
                fragment.mViewPager.setCurrentItem(2);
            }
            // tabName stays empty for views that are not tabs, which keeps them from logging a tab
            // event.
            if (!TextUtils.isEmpty(tabName)) {
                map.put("tab", tabName);
                UserBehaviorLog.onKVObject(fragment.mContext, "My_Space_Tab_Change", map);
            }
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
