/*
 * Maps the index picked in a PopupChooserView edit-mode menu to an activity action: index 0
 * replays, and indexes 1 to 3 call the second, third and fourth edit-mode handlers.
 */
package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.widget.PopupChooserView;

class EditModeClickListener implements PopupChooserView.OnEditModeClickListener {
    final DanmakuListActivity activity;

    @Override
    public void onEditModeClick(int index) {
        // An index outside 0 to 3 matches no case and does nothing.
        switch (index) {
            case 0:
                activity.replay();
                break;
            case 1:
                activity.handleSecondEditMode();
                break;
            case 2:
                activity.handleThirdEditMode();
                break;
            case 3:
                activity.handleFourthEditMode();
                break;
        }
    }

    EditModeClickListener(DanmakuListActivity activity) {
        this.activity = activity;
    }
}
