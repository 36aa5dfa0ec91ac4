/*
 * Handles the search key on the topic search box. A blank query leaves search mode. Any other
 * query searches topics with "1" as the second argument and keeps focus on the box. The soft
 * keyboard is hidden in both cases.
 */
package com.dordeno.camdy.page.personal;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TopicChooseEditorActionListener implements TextView.OnEditorActionListener {

    private final TopicChooseActivity activity;

    TopicChooseEditorActionListener(TopicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed, so a query of only spaces counts as empty.
            String searchKey = activity.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(searchKey)) {
                activity.setSearchMode(false);
            } else {
                activity.searchTopics(searchKey, "1");
                activity.searchEdit.requestFocus();
            }
            activity.hideSoftKeyboard();
        }
        // Returns false even after handling, so the action is not reported as consumed.
        return false;
    }
}
