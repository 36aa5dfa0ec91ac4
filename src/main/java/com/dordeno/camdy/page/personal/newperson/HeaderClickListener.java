/*
 * One click handler is shared by the header's views, and it tells them apart by comparing the
 * clicked view with the fragment's fields. The login view and the init view start their
 * activities. The toolbar image opens contacts or login, depending on account state. For
 * registered accounts only, the three tab views switch both the tab highlight and the pager page.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.login.InitialActivity;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

/**
 * 头部元素点击事件
 *
 */
class HeaderClickListener implements View.OnClickListener {
    final PersonalFragment2 fragment;

    HeaderClickListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler for the tracing agent, so the exit
        // call at the end must stay reachable on every path.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(fragment.btnLogin)) {
            Intent intent = new Intent(fragment.mContext, LoginActivity.class);
            fragment.getActivity().startActivity(intent);

        } else if (v.equals(fragment.btnGoInitActivity)) {
            Intent initIntent = new Intent(fragment.mContext, InitialActivity.class);
            fragment.getActivity().startActivity(initIntent);

        } else if (v.equals(fragment.mToolbarImg)) {
            if (UserInfoMgr.getInstance().isAccountRegister(fragment.mContext)) {
                Intent contactIntent = new Intent(fragment.getActivity(), ContactActivity.class);
                fragment.getActivity().startActivity(contactIntent);

            } else {
                Intent loginIntent = new Intent(fragment.mContext, LoginActivity.class);
                fragment.getActivity().startActivity(loginIntent);
            }
        }
        // This is a separate if, not part of the chain above, so it is checked on every click; a
        // tab click from an unregistered account does nothing.
        if (UserInfoMgr.getInstance().isAccountRegister(fragment.getActivity())) {
            if (v.equals(fragment.tabVideo)) {
                // The tab highlight and the pager take the same index: video 0, topic 1,
                // collection 2.
                fragment.updateTabLayout(0);
                fragment.mViewPager.setCurrentItem(0);
            } else if (v.equals(fragment.tabTopic)) {
                fragment.updateTabLayout(1);
                fragment.mViewPager.setCurrentItem(1);
            } else if (v.equals(fragment.tabCollection)) {
                fragment.updateTabLayout(2);
                fragment.mViewPager.setCurrentItem(2);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
