/*
 * Starts each support request from the app side. Every method registers the caller's observer for
 * its command before starting the service with action action.social.support, the command and a
 * bundle of request fields. The latest-version and splash requests send a null bundle.
 * SupportIntentHandler later maps the command to its REST path and processes the response.
 */
package com.dordeno.socialframework.commonservice.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.jallarix.api.internal.util.Utils;

import java.io.File;

public class SupportIntentMgr {
    /**
     * Prefix of the KeyValueMgr key that links a file's md5 to its local path; fileUpload writes
     * the entry and SupportIntentHandler reads and removes it when the upload response arrives.
     */
    public final static String KEY_UPLOAD_FILE_PRE = "upload_file_pre_";

    /**
     * Command names shared with SupportIntentHandler's path map and response dispatch; changing
     * one here changes which REST path and which response branch a request gets.
     */
    final static String GET_VERIFY_CODE_CMD = "support.getverifycode";
    final static String VERIFY_CODE_CMD = "support.verifycode";
    final static String GET_LATEST_VERSION_CMD = "support.getlatestversion";
    final static String FEEDBACK_CMD = "support.feedback";
    final static String BAD_WORD_CMD = "support.badword";
    final static String IS_BAD_WORD_CMD = "support.isbadword";
    final static String UPLOAD_CMD = "support.upload";
    final static String GLITTER_SCREAM_CMD = "support.getglitterscream";

    public static void getVerifyCode(Context context, String phoneNum, String type, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(GET_VERIFY_CODE_CMD, baseSocialObserver);
        Bundle startBundle = new Bundle();
        startBundle.putString("tel", phoneNum);
        startBundle.putString("type", type);
        // The requested code length is sent as the string "4", not as an int.
        startBundle.putString("length", "4");
        CommonUtils.startService(context, "action.social.support", GET_VERIFY_CODE_CMD, startBundle);
    }

    public static void verifyCode(Context context, String phoneNum, String code, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(VERIFY_CODE_CMD, baseSocialObserver);
        Bundle startBundle = new Bundle();
        startBundle.putString("tel", phoneNum);
        startBundle.putString("verifycode", code);
        CommonUtils.startService(context, "action.social.support", VERIFY_CODE_CMD, startBundle);
    }

    /**
     * Sends no request fields, only the command.
     */
    public static void getLastVerion(Context context, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(GET_LATEST_VERSION_CMD, baseSocialObserver);
        CommonUtils.startService(context, "action.social.support", GET_LATEST_VERSION_CMD, null);
    }

    /**
     * type and content are always sent; tel, email, qq and weibo are added only when non-empty, so
     * a null or "" value leaves that field out of the request.
     */
    public static void feedback(Context context, String type, String content, String phoneNum, String email, String qq, String weibo, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(FEEDBACK_CMD, baseSocialObserver);
        Bundle startBundle = new Bundle();
        startBundle.putString("type", type);
        startBundle.putString("content", content);
        if (!TextUtils.isEmpty(phoneNum)) {
            startBundle.putString("tel", phoneNum);
        }
        if (!TextUtils.isEmpty(email)) {
            startBundle.putString("email", email);
        }
        if (!TextUtils.isEmpty(qq)) {
            startBundle.putString("qq", qq);
        }
        if (!TextUtils.isEmpty(weibo)) {
            startBundle.putString("weibo", weibo);
        }
        CommonUtils.startService(context, "action.social.support", FEEDBACK_CMD, startBundle);
    }

    public static void queryBadWordList(Context context, String lastTime, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(BAD_WORD_CMD, baseSocialObserver);
        Bundle startBundle = new Bundle();
        startBundle.putString("lasttime", lastTime);
        CommonUtils.startService(context, "action.social.support", BAD_WORD_CMD, startBundle);
    }

    public static void isBadWord(Context context, String keyword, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(IS_BAD_WORD_CMD, baseSocialObserver);
        Bundle startBundle = new Bundle();
        startBundle.putString("keyword", keyword);
        CommonUtils.startService(context, "action.social.support", IS_BAD_WORD_CMD, startBundle);
    }

    public static void fileUpload(Context context, String type, String src, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(UPLOAD_CMD, baseSocialObserver);
        // The md5 of the file at src keys both the request and the stored path, so the handler can
        // find this file when the server replies.
        String md5 = Utils.md5(new File(src));
        Bundle startBundle = new Bundle();
        startBundle.putString("type", type);
        startBundle.putString("name", new File(src).getName());
        startBundle.putString("format", FileUtils.getFileType(src));
        startBundle.putString("md5", md5);
        startBundle.putString("size", String.valueOf(FileUtils.fileSize(src)));
        // The path must be stored before the service starts, because the upload response handler
        // reads it back under the same key, e.g. upload_file_pre_ plus the hash.
        KeyValueMgr.put(context, KEY_UPLOAD_FILE_PRE + md5, src);
        CommonUtils.startService(context, "action.social.support", UPLOAD_CMD, startBundle);
    }

    public static void getSplashScreen(Context context, BaseSocialObserver baseSocialObserver) {
        CommonUtils.registerAPIObserverMgr(GLITTER_SCREAM_CMD, baseSocialObserver);
        CommonUtils.startService(context, "action.social.support", GLITTER_SCREAM_CMD, null);
    }
}
