/*
 * Resolves the app's storage locations. Each getter hands a relative subdirectory name and the
 * application context from App.ctx() to SDCards.getStorageDir, and the file helpers then build
 * File objects inside those directories. All members are static, so the injectable constructor
 * only lets Dagger provide the class. Chat audio and image paths go through getPathInDir, which
 * creates the directory when it is absent and returns a String path rather than a File.
 */
package com.dordeno.camdy.data.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.dordeno.camdy.App;
import com.dordeno.camdy.common.storage.SDCards;

import java.io.File;

import javax.inject.Inject;

/**
 * 文件管理
 *
 * */
public final class FileManager {
    public static final String CHAT_AUDIO_DIR = "chat/audio";   //聊天中录音存放路径
    public static final String CHAT_IMG_DIR = "chat/img";       //聊天中图片存放路径
    public static final String DOWNLOAD_DIR = "download";
    public static final String H5_DIR = "h5";
    public static final String H5_IMG_DIR = "h5/img";
    public static final String H5_FILE_DIR = "h5/file";
    public static final String H5_PLUGIN_DIR = "h5/plugin";
    public static final String CRASH_LOG_DIR = "logs/crash";
    public static final String VOLLEY_IMG_CACHE_DIR = "cache/img"; /** 图片缓存 **/
    public static final String VOLLEY_HTTP_CACHE_DIR = "cache/http"; /** HTTP缓存 **/

    public static final String ALBUM = "DCIM/Camera";   // 相册

    /**
     * These names are separate from the chat paths. getAudio uses "audio" while getChatAudio uses
     * "chat/audio", so the same file name lands in two different directories depending on which
     * getter is called.
     */
    public static final String CACHE_IMAGE_UNIQUE_NAME = "image";
    public static final String CACHE_AUDIO_UNIQUE_NAME = "audio";
    public static final String CACHE_FILE_UNIQUE_NAME = "file";

    @Inject
    public FileManager() {
    }

    public static File getFileDir() {
        return SDCards.getStorageDir(App.ctx(), CACHE_FILE_UNIQUE_NAME, true);
    }

    public static File getAudioDir() {
        return SDCards.getStorageDir(App.ctx(), CACHE_AUDIO_UNIQUE_NAME, true);
    }

    public static File getImgDir() {
        return SDCards.getStorageDir(App.ctx(), CACHE_IMAGE_UNIQUE_NAME, true);
    }

    public static File getDownloadDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.DOWNLOAD_DIR, true);
    }

    public static File getH5Dir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.H5_DIR, true);
    }

    public static File getH5ImgDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.H5_IMG_DIR, true);
    }

    public static File getH5FileDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.H5_FILE_DIR, true);
    }

    public static File getH5PluginDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.H5_PLUGIN_DIR, true);
    }

    public static File getVolleyHttpCacheDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.VOLLEY_HTTP_CACHE_DIR, true);
    }

    public static File getVolleyImgCacheDir() {
        return SDCards.getStorageDir(App.ctx(), FileManager.VOLLEY_IMG_CACHE_DIR, true);
    }

    /**
     * The file name is fixed, so every call returns the same path and a new capture replaces the
     * previous temp image. The crop temp file below follows the same rule.
     */
    public static File getCameraTmpImg() {
        return new File(getImgDir(), "__camera.tmp__.jpg");
    }

    public static File getCropTmpImg() {
        return new File(getImgDir(), "__crop.tmp__.jpg");
    }

    public static File getAudio(String audioName) {
        return new File(getAudioDir(), audioName);
    }

    public static File getImage(String imageName) {
        return new File(getImgDir(), imageName);
    }

    /**
     * This path is built from the primary external storage root, not through SDCards. It points at
     * DCIM/Camera under that root rather than at an app subdirectory.
     */
    public static File getAlbum() {
        return new File(Environment.getExternalStorageDirectory(), ALBUM);
    }

    /**
     * 获取语音文件路径
     */
    public static String getChatAudio(String fileName) {
        // Returns a String path, and an empty file name gives back the directory path itself.
        return getPathInDir(SDCards.getStorageDir(App.ctx(), CHAT_AUDIO_DIR, true), fileName);
    }

    public static String getChatImg(String fileName) {
        return getPathInDir(SDCards.getStorageDir(App.ctx(), CHAT_IMG_DIR, true), fileName);
    }

    /**
     * Returns null when dir is null. Otherwise the directory is created if missing. A null or
     * empty name (TextUtils.isEmpty covers both) yields the directory's absolute path, and a name
     * such as "a.amr" yields the absolute path of dir/a.amr. Only the path is built; the file
     * itself is not created.
     */
    private static String getPathInDir(File dir, String name) {
        String path = null;
        if(dir != null){
            if(!dir.exists()){
                dir.mkdirs();
            }
            if(!TextUtils.isEmpty(name)){
                File file = new File(dir,name);
                path = file.getAbsolutePath();
            }else{
                path = dir.getAbsolutePath();
            }
        }
        return path;
    }
}
