/*
 * Handles toolbar menu clicks on the web page. The share item opens the share dialog when one
 * exists and logs a Share_Web event that carries the page title.
 */
package com.dordeno.camdy.ui.banner;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ShareMenuItemListener implements Toolbar.OnMenuItemClickListener {
    private final WebPageViewClient webViewClient;

    ShareMenuItemListener(WebPageViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home_share:
                if (webViewClient.webPage.shareDialog != null) {
                    webViewClient.webPage.shareDialog.show(true);
                }
                HashMap<String, Object> contentParams = new HashMap<>();
                contentParams.put("Share_Web", webViewClient.webPage.title);
                // Logged even when shareDialog is null.
                UserBehaviorLog.onKVObject(webViewClient.webPage, "Share_Web", contentParams);
                return true;
        }
        // Returning true for every item, handled or not, tells the toolbar that the click was
        // consumed.
        return true;
    }
}
