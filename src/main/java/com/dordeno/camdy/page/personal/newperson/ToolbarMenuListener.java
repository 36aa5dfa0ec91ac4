/*
 * Handles toolbar menu clicks: the menu_home_personal item opens SettingActivity with the
 * fragment's mUid under the "intent_extra_uid" extra, and every other item is ignored.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.setting.SettingActivity;

/**
 * Toolbar菜单点击事件监听器
 *
 */
class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final PersonalFragment2 fragment;

    ToolbarMenuListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home_personal:
                Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
                intent.putExtra("intent_extra_uid", fragment.mUid);
                fragment.getActivity().startActivity(intent);
                break;
            default:
                break;
        }
        // true is returned for every item, unmatched ones included, which reports each click as
        // handled.
        return true;
    }
}
