/*
 * Drives changing a profile avatar or background image. onClickItem or onClickPopupItem launches
 * the camera or a gallery picker, and cropLargePhoto launches a crop screen; their results return
 * to the host. setPortraitDrawable saves the chosen bitmap via SaveBitmapTask, which calls
 * uploadFile. AvatarUploadObserver then calls updateAvatarUrl, and AvatarUpdateObserver finishes
 * the update. changingAvatar selects avatar or background throughout, and mbUploadingBg blocks new
 * uploads while an update is pending.
 */
package com.dordeno.camdy.component.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadHander {
    private static final String TAG ="PersonalFragment";
    /**
     * Used for every launch, toast, path and request; the Fragment constructor takes it from
     * fragment.getContext().
     */
    Context mContext;
    /**
     * Set by updateAvatarUrl and cleared by AvatarUpdateObserver; while it is true, uploadFile
     * returns at once.
     */
    boolean mbUploadingBg = false;
    /**
     * Profile id that AvatarUpdateObserver passes to UserInfoMgr, so setUid must be called before
     * an update completes.
     */
    String mUid;
    /**
     * When true the target is the avatar, with a square 55dp crop and the avatarurl key; when
     * false it is the background, with a 5:3 crop and the backgroundurl key.
     */
    boolean changingAvatar = false;
    private Fragment fragment;
    /**
     * When true, startForResult launches through the Fragment, which needs the Fragment
     * constructor; when false, mContext is cast to Activity.
     */
    private boolean fromPersonalCenter = false;

    public UploadHander(Context context){
        mContext = context;
        init();
    }

    public UploadHander(Fragment fragment){
        this.fragment = fragment;
        mContext = fragment.getContext();
        init();
    }

    /**
     * Sets mUploadPath once; getCachePath creates the .logo directory here if it is missing.
     */
    private void init(){
        mUploadPath = getUploadBgPath();
    }

    public void setUid(String mUid) {
        this.mUid = mUid;
    }

    public void setFromPersonalCenter(boolean fromPersonalCenter) {
        this.fromPersonalCenter = fromPersonalCenter;
    }

    public void setIsChangeAvatar(boolean isChangeAvatar) {
        changingAvatar = isChangeAvatar;
    }

    public void onClickItem(int which) {
        if (which == 0) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String temPath = getTempCapturePath();
                // Removing the old temp.jpg first keeps a leftover file from an earlier capture
                // from being read as this one.
                FileUtils.deleteFile(temPath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(temPath)));
                startForResult(intent, 12099);
            } catch (Exception e) {
                ToastUtils.show(mContext,
                        R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        } else if (1 == which) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startForResult(intent, 12098);
            } catch (Exception e) {
                ToastUtils.show(mContext,
                        R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Offers the same two choices as onClickItem, but first logs a Set_Profile_Icon behavior event
     * whose from value tells the sources apart.
     */
    public void onClickPopupItem(int which) {
        if (which == 0) {
            try {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("from", "拍摄");
                UserBehaviorLog.onKVObject(mContext, "Set_Profile_Icon", paramMap);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String temPath = getTempCapturePath();
                FileUtils.deleteFile(temPath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(temPath)));
                startForResult(intent, 12099);
            } catch (Exception e) {
                ToastUtils.show(mContext,
                        R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        } else if (1 == which) {
            try {
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("from", "相册");
                UserBehaviorLog.onKVObject(mContext, "Set_Profile_Icon", paramMap);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startForResult(intent, 12098);
            } catch (Exception e) {
                ToastUtils.show(mContext,
                        R.string.jallarix_str_com_error_happened_tip,
                        Toast.LENGTH_LONG);
            }
        }
    }

    public String getTempCapturePath() {
        return getCachePath() + "/temp.jpg";
    }

    private String getCachePath() {
        // The directory is created on demand, so every path getter may create it as a side effect.
        String path = CommonConfigure.APP_DATA_PATH + ".logo";
        if (!FileUtils.isDirectoryExisted(path)) {
            FileUtils.createMultilevelDirectory(path);
        }
        return path;
    }

    public String getUploadBgPath() {
        return getCachePath() + "/upload_bg.jpg";
    }

    /**
     * The uri is turned into a file path and back into a file uri; if FileUtils.getPath yields
     * null, new File throws and the catch only prints it. The crop is written to temp_crop.jpg
     * rather than returned in the intent, under request 12101.
     */
    public void cropLargePhoto(Uri uri) {
        try {
            // 新建一个用于改变尺寸的intent
            final Intent intent = new Intent("com.android.camera.action.CROP");
            String str_path = FileUtils.getPath(mContext, uri);
            File file = new File(str_path);
            Uri outUri = Uri.fromFile(file);
            intent.setDataAndType(outUri, "image/*");
            intent.putExtra("crop", "true");
            if (changingAvatar) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", ComUtil.dpToPixel(mContext, 55));
                intent.putExtra("outputY", ComUtil.dpToPixel(mContext, 55));
            } else {
                intent.putExtra("aspectX", 5);
                intent.putExtra("aspectY", 3);
                intent.putExtra("outputX", 500);
                intent.putExtra("outputY", 400);
            }
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);
            // 临时路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getTempCropPath())));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startForResult(intent, 12101);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the upload path at its last slash, so <cache>/upload_bg.jpg becomes
     * <cache>/temp_crop.jpg in the same directory.
     */
    public String getTempCropPath() {
        String bgPath = getUploadBgPath();
        int endPos = bgPath.lastIndexOf("/");
        return bgPath.subSequence(0, endPos) + "/temp_crop.jpg";
    }

    /**
     * Local file that SaveBitmapTask writes and uploadFile sends; AvatarUpdateObserver deletes it
     * after a successful update.
     */
    String mUploadPath = null;

    private Bitmap mBgBmp = null;

    public void setPortraitDrawable(Bitmap bmp) {
        setPortraitDrawable(bmp, true);
    }

    /**
     * The bitmap held from the previous call is recycled, so callers must not pass that same
     * bitmap again: SaveBitmapTask skips recycled bitmaps.
     */
    public void setPortraitDrawable(Bitmap bmp, boolean updateRemote) {
        if (mBgBmp != null && !mBgBmp.isRecycled()) {
            mBgBmp.recycle();
        }
        mBgBmp = bmp;

        try {
            SaveBitmapTask saveTask = new SaveBitmapTask(this, updateRemote);
            saveTask.execute(bmp);
        } catch (Throwable tr) {
        }
    }

    /**
     * Skips the upload while a profile update is pending or when no active network name is found.
     * Otherwise it uploads mUploadPath and passes the same updateRemote flag on to
     * AvatarUploadObserver.
     */
    final void uploadFile(boolean updateRemote) {
        if (mbUploadingBg) {
            return;
        }

        String netName = NetworkCommonUtils
                .getActiveNetworkName(mContext);

        if (null == netName) {
            return;
        }
        SupportIntentMgr.fileUpload(mContext,
                "99", mUploadPath,
                new AvatarUploadObserver(this, updateRemote));
    }

    /**
     * Receives the uploaded file's URL from AvatarUploadObserver and sends it under avatarurl or
     * backgroundurl. It then marks an update as pending until AvatarUpdateObserver clears the
     * flag.
     */
    final void updateAvatarUrl(String url) {
        Map<String, String> params = new HashMap<String, String>();

        if (changingAvatar) {
            params.put("avatarurl", url);
        } else {
            params.put("backgroundurl", url);
        }
        UserIntentMgr.update(mContext, params, new AvatarUpdateObserver(this, url));
        mbUploadingBg = true;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fromPersonalCenter) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }
}
