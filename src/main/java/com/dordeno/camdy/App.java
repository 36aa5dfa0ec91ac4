/*
 * Application subclass that brings up the app's service stack each time a process of the app
 * starts. onCreate first stores the singleton that ctx() returns. It then creates the JallaRixApp
 * engine, initialises preferences and version and module flags, attaches an AppListener, and
 * installs the bundled templates once. After that, initModules registers server base URLs with
 * CommonUtils, and only then does onCreate start the IM client, plus the push client in the main
 * process. An exception in either try block is printed and swallowed: the rest of that block is
 * skipped but onCreate carries on, and if it happens before miscListener is assigned, IM and push
 * setup are skipped.
 */
package com.dordeno.camdy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.support.multidex.MultiDex;

import com.dordeno.camdy.common.util.OS;
import com.dordeno.socialframework.commonservice.CommonService;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.AppVersionMgr;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.jallarix.api.Constants;

import java.util.HashMap;
import java.util.Map;

public class App extends Application
{

    /**
     * Assigned before any other step of onCreate, so code reached from onCreate can already call
     * ctx(); it is null before this Application's onCreate runs.
     */
    private static App instance;

    /**
     * Passed both to JallaRixApp.makeInstance and to CommonUtils.init, so the engine and the
     * service layer get the same application name.
     */
    private final static String appName = "Camdy";

    private final static boolean debugEnabled = BuildConfig.DEBUG;

    /**
     * Handed to JallaRixApp.makeInstance together with the package name and appName.
     */
    private final static String licenseKey = "YOUR_LICENSE_KEY";

    /**
     * Used only by CommonUtils.init in initModules, together with productSecret.
     */
    private final static String appKey = "YOUR_APP_KEY";

    private final static String productSecret = "YOUR_PRODUCT_SECRET";

    /** Setting (a system property) that points every service at one server, e.g. http://127.0.0.1:8787. */
    public final static String SERVER_SETTING = "camdy.server";

    /** Each action key of the services and the production URL whose host serves it. */
    private final static String[][] serverHosts = {
            {"action.social.user", Constants.URL_OFFICAL_USER},
            {"action.social.user.register", Constants.URL_OFFICAL_USER},
            {"action.social.report", Constants.URL_OFFICAL_USER},
            {"action.social.device", Constants.URL_OFFICAL_DEVICE},
            {"action.social.support", Constants.URL_OFFICAL_SUPPORT},
            {"action.social.upload", Constants.URL_OFFICAL_VIDEO},
            {"action.social.video", Constants.URL_OFFICAL_VIDEO},
            {"action.social.banner", Constants.URL_OFFICAL_AD},
            {"action.social.barrage", Constants.URL_OFFICAL_COMMENT},
            {"action.social.friend", Constants.URL_OFFICAL_FOLLOW},
            {"action.social.topic", Constants.URL_OFFICAL_FOLLOW},
            {"action.social.huanxin", Constants.URL_OFFICAL_IM},
            {"action.social.template", Constants.URL_OFFICAL_TEMPLATE},
            {"action.social.push", Constants.URL_OFFICAL_MESSAGE}};

    /** The filters that come with the app: its own template files, installed at its first start. */
    private final static String[] builtInTemplates = {"Warm.xyt", "Mono.xyt"};

    /**
     * Also registered with JallaRixApp; kept here so onCreate can start the IM and push clients
     * after initModules has registered the server URLs.
     */
    private AppMiscListener miscListener;

    /**
     * Order matters here: preferences must be initialised before any flag below is read or
     * written, and server URLs must be registered before the IM and push clients start.
     */
    @Override
    public void onCreate()
    {
        App.instance = this;
        super.onCreate();
        System.currentTimeMillis();
        String currentProcessName = OS.getProcessName(this);
        // Compares the process name with the application id; any other process of the app fails
        // this check but still runs the rest of onCreate.
        if(BuildConfig.APPLICATION_ID.equals(currentProcessName))
        {
            initMainProcessOnly();
        }
        try
        {
            JallaRixApp.makeInstance(this, getPackageName(), licenseKey, appName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            AppPreferencesSetting.getInstance().init(getApplicationContext());
            // Pro builds set version flag 2 and store a pro first-launch flag. The module mask
            // then loses three bits for pro builds and two of those same bits for international
            // builds; any other build keeps the mask as it is.
            if(isProVer())
            {
                AppVersionMgr.setVersionFlag(2);
                AppPreferencesSetting.getInstance().setAppSettingBoolean("key_first_launch_language_PRO", true);
            }
            if(isProVer())
            {
                CommonConfigure.setModuleEnableFlag(CommonConfigure.getModuleEnableFlag() & (~0x200000) & (~0x800000) & (~0x20000));
            }
            else if (AppVersionMgr.isVersionForInternational()) {
                CommonConfigure.setModuleEnableFlag(
                        CommonConfigure.getModuleEnableFlag() & (~0x800000) & (~0x20000));
            }
            // The AppListener constructor also installs an image-fetch listener on ImageFetcher,
            // so creating it does more than fill this field.
            miscListener = new AppListener(getApplicationContext());
            JallaRixApp.getInstance().setAppMiscListener(miscListener);

            TemplateIntentMgr.setEngineVersion(196619);
            // Templates are copied and installed only while key_first_launch_templates is unset.
            // The flag is written after the loop, so an exception partway through leaves it unset
            // and the whole copy runs again on the next start.
            if (!AppPreferencesSetting.getInstance().getAppSettingBoolean("key_first_launch_templates", false)) {
                for (String name : builtInTemplates) {
                    String file = CommonConfigure.APP_DATA_PATH_INNER + name;
                    // Copies the entry templates/<name> from the package to the inner data
                    // directory; for example Warm.xyt goes from templates/Warm.xyt to
                    // APP_DATA_PATH_INNER followed by Warm.xyt, and that path is what gets
                    // installed.
                    UtilFuncs.loadDataFromJar(this, "templates/" + name, file);
                    TemplateMgr.getInstance().install(file, null, null, 0, null, true);
                }
                AppPreferencesSetting.getInstance().setAppSettingBoolean("key_first_launch_templates", true);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs outside both try blocks, so an exception here propagates out of onCreate.
        initModules();
        if (miscListener != null) {
            // The IM client starts in every process, with channel 0 and logout false, whereas push
            // setup runs only when isMainProcess finds this process.
            miscListener.initIMClient(getApplicationContext(), 0, false);
            if (isMainProcess()) {
                miscListener.initPushClient(getApplicationContext());
                miscListener.setPushTag(getApplicationContext());
            }
        }
    }

    /**
     * CommonUtils.init has to run before putServer and the observer setup. Every action key maps
     * to one base URL: the camdy.server system property when it is set, otherwise the scheme and
     * authority of the key's production URL. The keys are distinct, so the map ends with 14
     * entries.
     */
    private void initModules()
    {
        CommonUtils.init(this, appKey, appName, productSecret);
        String server = System.getProperty(SERVER_SETTING);
        Map<String, String> urls = new HashMap<>();
        for (String[] host : serverHosts) {
            Uri url = Uri.parse(host[1]);
            urls.put(host[0], server != null ? server : url.getScheme() + "://" + url.getAuthority());
        }
        CommonUtils.putServer(urls);
        CommonUtils.initAPIObserverMgr(this, CommonService.class);
    }

    /**
     * Returns the constant false, so the pro branches in onCreate are not taken.
     */
    public static boolean isProVer() {
        return false;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by the time onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initMainProcessOnly()
    {
    }

    /**
     * Returns the instance stored at the start of onCreate, or null if called before that.
     */
    public static App ctx()
    {
        return instance;
    }

    /**
     * Returns true only if one of the running app processes has this process's pid and a name
     * equal to the package name, and false when none matches. Unlike the check in onCreate, it
     * compares against getPackageName() instead of the application id.
     */
    private boolean isMainProcess() {
        // 取得当前进程的ID
        final int pID = Process.myPid();

        // 取得包名
        final String packageName = getPackageName();

        boolean result = false;
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo i : am.getRunningAppProcesses()) {
            if (i.pid == pID && packageName.equals(i.processName)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
