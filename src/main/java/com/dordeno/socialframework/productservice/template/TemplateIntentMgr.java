/*
 * Sends template requests to a background service through static calls. Each public method
 * registers the caller's observer with its own action string, packs its arguments into a Bundle
 * under single-letter keys, and starts the service with the shared SERVICE_ACTION plus that action
 * string. Most requests also carry the default locale text. Several carry the engine version,
 * which is held in one static field; setEngineVersion must set it to a non-zero value before any
 * of those requests run. Every method returns void, so the observer each caller hands over is what
 * receives the reply.
 */
package com.dordeno.socialframework.productservice.template;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Locale;

/**
 * Holds no instance state, since every member is static, so all callers share the one
 * engineVersion value.
 */
public class TemplateIntentMgr {
    /**
     * These action strings are package-private. SERVICE_ACTION goes to every startService call,
     * while each ACTION_ value names one request and is used both to register the observer and to
     * start the service.
     */
    final static String SERVICE_ACTION = "action.social.template";
    final static String ACTION_GET_CLASS_LIST = "template.getclasslist";

    final static String ACTION_GET_LIST = "template.getlist";

    /**
     * The four download actions are separate requests, and nothing in this class enforces an order
     * between request, confirm, cancel and list, so any sequence is left to callers.
     */
    final static String ACTION_DOWNLOAD_REQUEST = "template.downloadrequest";
    final static String ACTION_DOWNLOAD_CONFIRM = "template.downloadconfirm";
    final static String ACTION_DOWNLOAD_CANCEL = "template.downloadcancel";
    final static String ACTION_DOWNLOAD_LIST = "template.downloadlist";

    final static String ACTION_GET = "template.get";

    final static String ACTION_GET_CLASS_SCENE_LIST = "template.getclassscenelist";
    final static String ACTION_GET_BY_CLASS_AND_SCENE = "template.getbyclassandscene";
    final static String ACTION_GET_HOT = "template.gethot";
    final static String ACTION_PUSH = "template.push";
    final static String ACTION_GET_GROUP = "template.getgroup";
    final static String ACTION_GET_BY_GROUP = "template.getbygroup";
    final static String ACTION_GET_BY_DEMO = "template.getbydemo";

    final static String ACTION_GET_BY_SUB_CID = "template.getbysubcid";
    final static String ACTION_GET_BY_CLASS_AND_SUB = "template.getbyclassandsub";
    final static String ACTION_GET_SCENE_BY_MODEL = "template.getscenebymodel";
    final static String ACTION_GET_ROLLS = "template.getrolls";

    /**
     * Returns Locale.toString of the default locale at the moment of the call, for example en_US
     * for US English. A locale change between calls therefore changes the text sent, and no
     * conversion to a language tag is done.
     */
    private static String getLanguage() {
        Locale l = Locale.getDefault();
        return l.toString();
    }

    /**
     * Shared by every request method; 0 is the unset state that getEngineVersionText rejects.
     */
    private static int engineVersion = 0;

    /**
     * Accepts any int, negatives included. A later call with 0 returns the class to the unset
     * state, so version-carrying requests throw again.
     */
    public static void setEngineVersion(int version){
        engineVersion = version;
    }

    /**
     * Converts the stored version to decimal text, so 5 becomes "5". While the value is still 0 it
     * throws IllegalArgumentException instead of sending a zero.
     */
    private static String getEngineVersionText(){
        if (engineVersion == 0 ){
            throw new IllegalArgumentException("ENGINE_VERSION is not setted!");
        }
        return "" + engineVersion;
    }

    /**
     * Sends only the locale text under key a, so it works before setEngineVersion has been called.
     */
    public static void getTemplateCategory(Context context,
                                           BaseSocialObserver mObserver) {
        // Registration comes before startService, so the observer is already registered under this
        // action string when the request that carries the same string is issued.
        CommonUtils.registerAPIObserverMgr(ACTION_GET_CLASS_LIST, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_CLASS_LIST, bExtra);
    }

    /**
     * Takes version, page and listType as ints and sends them as decimal strings, so page 2 is
     * sent as "2". tcid and title are passed on unchanged, null included.
     */
    public static void getTemplateList(Context context,
                                       String tcid,
                                       int version,
                                       int page,
                                       int listType,
                                       String title,
                                       BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_LIST, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", tcid);
        bExtra.putString("c", "" + version);
        bExtra.putString("d", "" + page);
        bExtra.putString("e", "" + listType);
        // If the engine version is unset this throws after the observer has already been
        // registered, so no service is started but the registration remains.
        bExtra.putString("f", getEngineVersionText());
        bExtra.putString("g", title);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_LIST, bExtra);
    }

    /**
     * Sends the id under key a and the locale under key c, a different letter order from the list
     * request, so each key only has meaning within its own action.
     */
    public static void getTemplateDownload(Context context,
                                           String desTTID,
                                           BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_DOWNLOAD_REQUEST, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", desTTID);
        bExtra.putString("b", getEngineVersionText());
        bExtra.putString("c", getLanguage());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_DOWNLOAD_REQUEST, bExtra);
    }

    /**
     * Confirm and cancel send the same two ids under the same keys a and b and differ only in
     * their action string; neither sends the locale or the engine version.
     */
    public static void getTemplateDownloadConfirm(Context context,
                                                  String desTCID,
                                                  String desTTID,
                                                  BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_DOWNLOAD_CONFIRM, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", desTCID);
        bExtra.putString("b", desTTID);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_DOWNLOAD_CONFIRM, bExtra);
    }

    public static void getTemplateDownloadCancel(Context context,
                                                 String desTCID,
                                                 String desTTID,
                                                 BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_DOWNLOAD_CANCEL, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", desTCID);
        bExtra.putString("b", desTTID);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_DOWNLOAD_CANCEL, bExtra);
    }

    /**
     * The device string goes under a and the locale under b, with no engine version.
     */
    public static void getTemplateDownloadList(Context context,
                                               String device,
                                               BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_DOWNLOAD_LIST, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", device);
        bExtra.putString("b", getLanguage());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_DOWNLOAD_LIST, bExtra);
    }

    /**
     * Requires the engine version. tcid and ttid go under b and c, after the locale in a.
     */
    public static void getTemplateItemInfo(Context context,
                                           String tcid,
                                           String ttid,
                                           BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", tcid);
        bExtra.putString("c", ttid);
        bExtra.putString("d", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET, bExtra);
    }

    /**
     * Sends only the locale and tcid, so it does not depend on the engine version.
     */
    public static void getTemplateSceneItem(Context context, String tcid,
                                            BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_CLASS_SCENE_LIST, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", tcid);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_CLASS_SCENE_LIST, bExtra);
    }

    /**
     * Unlike getTemplateList, page and count arrive as strings and are forwarded as given, so
     * callers must format them.
     */
    public static void getTemplateByCategoryScene(Context context, String tcid,
                                                  String sceneCode,
                                                  String page,
                                                  String count,
                                                  BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BY_CLASS_AND_SCENE, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", tcid);
        bExtra.putString("c", sceneCode);
        bExtra.putString("d", page);
        bExtra.putString("e", count);
        bExtra.putString("f", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_BY_CLASS_AND_SCENE, bExtra);
    }


    /**
     * type and modelCode are forwarded as given, and no engine version is sent.
     */
    public static void getTemplateHotNew(Context context,
                                         String type,
                                         String modelCode,
                                         BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_HOT, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", type);
        bExtra.putString("c", modelCode);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_HOT, bExtra);
    }

    /**
     * Needs a non-zero engine version, which is read after the observer is registered, as in the
     * other version-carrying requests.
     */
    public static void getTemplatePush(Context context,
                                       String type,
                                       BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_PUSH, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", type);
        bExtra.putString("c", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_PUSH, bExtra);
    }

    /**
     * getTemplateGroup and getTemplateGroupList both send ttid under key a with the locale under
     * b. Only the list request adds the engine version under c, so only it can throw when the
     * version is unset.
     */
    public static void getTemplateGroup(Context context,
                                        String ttid,
                                        BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_GROUP, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", ttid);
        bExtra.putString("b", getLanguage());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_GROUP, bExtra);
    }

    public static void getTemplateGroupList(Context context,
                                            String ttid,
                                            BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BY_GROUP, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", ttid);
        bExtra.putString("b", getLanguage());
        bExtra.putString("c", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_BY_GROUP, bExtra);
    }

    /**
     * Sends only the device string, with no locale or engine version.
     */
    public static void getTemplateDemo(Context context,
                                       String device,
                                       BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BY_DEMO, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", device);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_BY_DEMO, bExtra);
    }

    /**
     * Fills seven keys, a to g, with the engine version in f between count and appMode. Every
     * value except the locale and the version comes from the caller unchanged.
     */
    public static void getTemplateSubTcid(Context context,
                                          String cid,
                                          String code,
                                          String dataType,
                                          String count,
                                          String appMode,
                                          BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BY_SUB_CID, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", cid);
        bExtra.putString("c", code);
        bExtra.putString("d", dataType);
        bExtra.putString("e", count);
        bExtra.putString("f", getEngineVersionText());
        bExtra.putString("g", appMode);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_BY_SUB_CID, bExtra);
    }

    /**
     * Uses the same layout as getTemplateSubTcid up to key f, with subCid in place of dataType and
     * no appMode.
     */
    public static void getTemplateCategorySubTcid(Context context,
                                                  String cid,
                                                  String code,
                                                  String subCid,
                                                  String count,
                                                  BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_BY_CLASS_AND_SUB, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", cid);
        bExtra.putString("c", code);
        bExtra.putString("d", subCid);
        bExtra.putString("e", count);
        bExtra.putString("f", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_BY_CLASS_AND_SUB, bExtra);
    }

    /**
     * Sends modelId under b after the locale; no engine version is needed.
     */
    public static void getTemplateSceneList(Context context, String modelId,
                                            BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_SCENE_BY_MODEL, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", modelId);
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_SCENE_BY_MODEL, bExtra);
    }

    /**
     * The engine version goes last, under e, so an unset version throws after the observer has
     * been registered.
     */
    public static void getTemplateRollList(Context context, String cid,
                                           String appMode,
                                           String dataType,
                                           BaseSocialObserver mObserver) {
        CommonUtils.registerAPIObserverMgr(ACTION_GET_ROLLS, mObserver);

        Bundle bExtra = new Bundle();
        bExtra.putString("a", getLanguage());
        bExtra.putString("b", cid);
        bExtra.putString("c", appMode);
        bExtra.putString("d", dataType);
        bExtra.putString("e", getEngineVersionText());
        CommonUtils.startService(context, SERVICE_ACTION, ACTION_GET_ROLLS, bExtra);
    }
}
