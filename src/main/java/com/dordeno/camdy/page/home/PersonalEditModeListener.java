/*
 * Forwards the mode chosen in the popup chooser, unchanged, to the personal fragment's upload
 * handler through onClickItem.
 */
package com.dordeno.camdy.page.home;

import com.dordeno.camdy.widget.PopupChooserView;

class PersonalEditModeListener implements PopupChooserView.OnEditModeClickListener {
    final PersonalFragment fragment;

    PersonalEditModeListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditModeClick(int mode) {
        fragment.mUploadHandler.onClickItem(mode);
    }
}
