/*
 * Starts the image source chosen in the popup. Mode 0 launches the camera, with the fragment's
 * temp capture path as output, under request code 12099. Mode 1 opens a picker for any image type
 * under request code 12098. Any other mode does nothing. A failure while building or starting
 * either intent shows a generic error toast.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.ToastUtils;

import java.io.File;

/**
 * 图片来源对话框选择后的监听
 *
 */
class ImageSourceChooserListener implements PopupChooserView.OnEditModeClickListener {
    final PersonalFragment2 fragment;

    ImageSourceChooserListener(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEditModeClick(int _mode) {
        if (0 == _mode) {
            try {
                Intent inCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String strCaptureFullPath = fragment.getTempCapturePath();
                // Clearing the old capture first means that a file at this path after the camera
                // returns came from this shot.
                FileUtils.deleteFile(strCaptureFullPath);
                inCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(strCaptureFullPath)));
                fragment.startActivityForResult(inCapture, 12099);
            } catch (Exception e) {
                ToastUtils.show(fragment.getActivity(), R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        } else if (1 == _mode) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                fragment.startActivityForResult(intent, 12098);
            } catch (Exception e) {
                ToastUtils.show(fragment.getActivity(), R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        }
    }
}
