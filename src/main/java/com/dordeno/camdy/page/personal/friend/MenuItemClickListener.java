/*
 * Handles toolbar menu taps on the contact screen; only the friends item is acted on, opening the
 * moment screen.
 */
package com.dordeno.camdy.page.personal.friend;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final ContactActivity activity;

    MenuItemClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_contact_friends:
                activity.openMoment();
                break;
            default:
                break;
        }
        // False is returned for every item, so the tap is never reported as consumed, even for the
        // handled item.
        return false;
    }
}
