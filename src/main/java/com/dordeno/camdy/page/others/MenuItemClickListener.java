/*
 * Routes toolbar menu clicks on the other-user page, where only the menu_home_personal item does
 * anything, by calling onMessageMenuClick.
 */
package com.dordeno.camdy.page.others;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final OthersActivity activity;

    MenuItemClickListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home_personal:
                this.activity.onMessageMenuClick();
                break;
        }
        // Returns true for every item, unmatched ones included, so each click is reported as
        // handled.
        return true;
    }
}
