/*
 * Handles clicks on the activity's toolbar menu. Only the more item does anything: it closes the
 * soft keyboard and opens the share view with its show flag set.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;

class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final TopicChooseActivity activity;

    MenuItemClickListener(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default:
                break;
            case R.id.menu_more_item:
                this.activity.hideSoftKeyboard();
                this.activity.shareView.show(true);
                break;
        }
        // Returning true marks every item click as consumed, including items that are ignored.
        return true;
    }
}
