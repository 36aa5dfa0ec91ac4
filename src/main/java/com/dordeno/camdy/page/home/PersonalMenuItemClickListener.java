/*
 * Toolbar menu handler for the personal fragment that opens the settings screen, passing the
 * fragment's mUid, when the personal menu item is tapped.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.setting.SettingActivity;

class PersonalMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final PersonalFragment fragment;

    PersonalMenuItemClickListener(PersonalFragment fragment) {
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
        }
        // Returns true for every item, so ids other than menu_home_personal are reported as
        // handled even though nothing happens.
        return true;
    }
}
