/*
 * Adds the home tab's pieces to PersonalFragment2. These are a new-message entry shown only to
 * registered accounts, one shared click listener for the login button, toolbar image, message
 * entry and three tabs, and handlers for the toolbar, pager, drag panel and edit-mode popup. The
 * cover picture goes through an UploadHander created in afterViewCreated in personal-center mode,
 * flagged as not an avatar change, and given the account uid each time refreshAccount runs.
 * onActivityResult takes the gallery or camera picture to cropping. On the crop result it shows
 * the cropped bitmap and hands it to the handler.
 */
package com.dordeno.camdy.page.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.handler.UploadHander;
import com.dordeno.camdy.page.personal.newperson.PersonalFragment2;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.io.File;

/**
 * My page as MainActivity shows it: PersonalFragment2 with the home tab's own pieces, the entry to
 * the video dynamics, tab logging, and the cover upload through the shared UploadHander.
 */
public class PersonalFragment extends PersonalFragment2 {

    /**
     * Compared in onActivityResult; they must equal the request codes the gallery, camera and crop
     * screens were started with.
     */
    private static final int CAMERA_REQUEST_CODE = 12099;
    private static final int IMAGE_REQUEST_CODE = 12098;
    private static final int CHOOSE_BIG_PICTURE = 12101;

    View layoutNewMsg;
    boolean isExpand = true;
    UploadHander mUploadHandler;

    @Override
    protected void inject() {
        CDI.singleton().inject(this);
    }

    @Override
    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        layoutNewMsg = view.findViewById(R.id.layout_new_msg);
        mUploadHandler = new UploadHander(this);
        // With these flags the handler treats the picked picture as the personal-center cover, not
        // the avatar.
        mUploadHandler.setFromPersonalCenter(true);
        mUploadHandler.setIsChangeAvatar(false);
        super.afterViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        View.OnClickListener tabListener = new PersonalTabClickListener(this);
        // All six views share one listener instance. A view missing from the layout is null here
        // and throws NullPointerException.
        for (View v : new View[]{btnLogin, mToolbarImg, layoutNewMsg, tabVideo, tabTopic, tabCollection}) {
            v.setOnClickListener(tabListener);
        }
        mToolbar.setNavigationOnClickListener(new PersonalMessageClickListener(this));
        mToolbar.setOnMenuItemClickListener(new PersonalMenuItemClickListener(this));
        mViewPager.setOnPageChangeListener(new PersonalPageChangeListener(this));
        mDragLayout.setPanelListener(new PersonalPanelListener(this));
        mPopupView.setOnEditModeClickListener(new PersonalEditModeListener(this));
    }

    @Override
    protected void refreshAccount() {
        super.refreshAccount();
        // The new-message entry is hidden for accounts that are not registered.
        layoutNewMsg.setVisibility(UserInfoMgr.getInstance().isAccountRegister(mContext) ? View.VISIBLE : View.GONE);
        // Keeps the uploader's uid in step with the account shown after each refresh.
        mUploadHandler.setUid(mUid);
    }

    /**
     * The picture goes through the cropper, then UploadHander saves and uploads it as the cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_REQUEST_CODE) {
            // Null data, as when the picker is left without a choice, does nothing.
            if (data != null) {
                mUploadHandler.cropLargePhoto(data.getData());
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // The camera result is read from the handler's temporary capture file, not from data,
            // and only if that file exists.
            String tempCapturePath = mUploadHandler.getTempCapturePath();
            if (FileUtils.isFileExisted(tempCapturePath)) {
                mUploadHandler.cropLargePhoto(Uri.fromFile(new File(tempCapturePath)));
            }
        } else if (requestCode == CHOOSE_BIG_PICTURE && data != null) {
            // The cropped image is read from the handler's temporary crop path. A failed decode
            // leaves the cover and the capture file unchanged.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mUploadHandler.getTempCropPath());
            if (bitmap != null) {
                mBackgroud.setImageBitmap(bitmap);
                mUploadHandler.setPortraitDrawable(bitmap);
                // The capture file is removed only after the cropped bitmap has been shown and
                // handed over.
                FileUtils.deleteFile(mUploadHandler.getTempCapturePath());
            }
        }
    }
}
