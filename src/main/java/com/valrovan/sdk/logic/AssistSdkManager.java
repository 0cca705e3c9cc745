/*
 * Builds a registry of third-party assist platform objects and forwards every lifecycle, login,
 * logout, payment, data-collection and reporting call to all of them. The registry is filled once,
 * when the context constructor reads the app's manifest meta-data, and can be extended later
 * through setWrapper. Platforms are keyed by their own tag, so each tag holds one platform. Each
 * forwarding method walks the HashMap's values, so the order in which platforms are called is not
 * defined.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.valrovan.sdk.common.ThirdAssistPlatform;
import com.valrovan.sdk.common.ThirdAssistPlatformWrapper;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class AssistSdkManager {

    /**
     * Prefix checked against manifest meta-data keys in load and against class names found in the
     * app's dex file in getAssistClasses.
     */
    private static final String ASSIST_PACKAGE = "ln_assist_sdk.";
    private static AssistSdkManager sInstance = null;
    /**
     * Keyed by each platform's getTag() result; a second platform reporting the same tag replaces
     * the first.
     */
    private Map<String, ThirdAssistPlatform> mPlatforms = new HashMap<String, ThirdAssistPlatform>();
    private static final String TAG = "AssistSdkManager";

    /**
     * Only the first call builds the instance and reads meta-data; the context passed on later
     * calls is ignored.
     */
    public static AssistSdkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AssistSdkManager(context);
        }
        return sInstance;
    }

    /**
     * Reads the manifest right away, so platforms are ready before any forwarding call.
     */
    public AssistSdkManager(Context context) {
        load(context);
    }

    /**
     * Starts with an empty registry; platforms arrive only through setWrapper.
     */
    public AssistSdkManager() {
    }

    public ThirdAssistPlatform getPlatform(String tag) {
        return mPlatforms.get(tag);
    }

    public boolean containsPlatform(String tag) {
        return mPlatforms.containsKey(tag);
    }

    /**
     * Replaces any platform already stored under the tag, so a wrapper can stand in for a loaded
     * platform.
     */
    public void setWrapper(String tag, ThirdAssistPlatformWrapper wrapper) {
        mPlatforms.put(tag, wrapper);
    }

    /**
     * If one platform throws, the loop ends and the platforms after it in iteration order are not
     * initialised.
     */
    public void init(Activity activity, Properties props) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.init(activity, props);

        }
    }

    /**
     * The same varargs array is handed to every platform.
     */
    public void onLogin(Activity activity, String... params) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.onLogin(activity, params);

        }
    }

    public void onLogout(Activity activity, String... params) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.onLogout(activity, params);

        }

    }

    /**
     * All platforms receive the same JSONObject reference, so a change made by one is seen by
     * those called after it.
     */
    public void onCollectData(Activity activity, JSONObject data) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.onCollectData(activity, data);

        }


    }

    public void onExit(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.onExit(activity);

        }
    }

    public void onPay(Activity activity, JSONObject data) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {
            platform.onPay(activity, data);

        }
    }

    public void onCreate(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onCreate(activity);

        }
    }


    public void onStop(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onStop(activity);

        }
    }

    public void onDestroy(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onDestroy(activity);

        }
    }


    public void onResume(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onResume(activity);

        }
    }

    public void onPause(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onPause(activity);

        }
    }

    public void onStart(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onStart(activity);

        }
    }

    public void onRestart(Activity activity) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onRestart(activity);

        }
    }


    /**
     * Takes no activity, unlike the other lifecycle calls.
     */
    public void onNewIntent(Intent intent) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onNewIntent(intent);

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onActivityResult(requestCode, resultCode, data);

        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Every platform receives the call; nothing routes it by tag.
     */
    public void invokeMethod(Activity activity, String methodName, String paramsjson) {
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.invokeMethod(activity, methodName, paramsjson);

        }
    }

    public void reportMethod(Activity activity, String methodName, String paramsjson) {
        // The call is logged at error level before it is forwarded, whether or not any platform is
        // registered.
        Log.e(TAG, "reportMethod-methodName-" + methodName + "-params-" + paramsjson);
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.reportMethod(activity, methodName, paramsjson);

        }
    }

    /**
     * Takes a Context rather than an Activity, so it can run where no activity exists.
     */
    public void applicationReportMethod(final Context context, String methodName, String paramsjson) {
        Log.e(TAG, "reportMethod-methodName-" + methodName + "-params-" + paramsjson);
        for (ThirdAssistPlatform platform : mPlatforms.values()) {

            platform.applicationReportMethod(context, methodName, paramsjson);

        }
    }


    // Instantiates every platform class named by a meta-data entry whose key starts with ASSIST_PACKAGE
    @SuppressWarnings("unchecked")
    private void load(Context context) {
        Log.e(TAG, "load");
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            // Without the GET_META_DATA flag, metaData would come back null and nothing would
            // load.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // An app with no meta-data ends with an empty registry.
            if (bundle == null) {
                return;
            }
            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only the key prefix matters; the rest of the key is not used, and the class
                // comes from the value.
                if (!key.startsWith(ASSIST_PACKAGE)) {
                    continue;
                }
                // The meta-data value must be a fully qualified class name; a missing key value
                // throws a NullPointerException. An unknown class or a failed instantiation skips
                // only its own entry.
                try {
                    Class<?> clz = Class
                            .forName(ai.metaData.getString(key));
                    Log.e(TAG, ai.metaData.getString(key));
                    // A class that does not implement ThirdAssistPlatform is skipped with no log.
                    if (ThirdAssistPlatform.class.isAssignableFrom(clz)) {
                        // newInstance needs an accessible no-argument constructor; otherwise an
                        // exception is caught below.
                        ThirdAssistPlatform instance = (ThirdAssistPlatform) clz.newInstance();
                        mPlatforms.put(instance.getTag(), instance);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the registry stays empty.
            e.printStackTrace();
        }
    }


    /**
     * Finds platform classes by scanning the class names in the app's code file for the prefix,
     * instead of reading meta-data.
     */
    private List<Class<?>> getAssistClasses(Context context) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        Class<?> clz;
        // getPackageCodePath gives the path of the app's code file, which DexFile opens to list
        // its class names.
        for (Enumeration<?> e = new DexFile(context.getPackageCodePath())
                .entries(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            if (name.startsWith(ASSIST_PACKAGE)) {
                try {
                    // Class.forName also runs the class's static initialiser; any exception from
                    // loading is swallowed and the class skipped.
                    clz = Class.forName(name);
                    if (ThirdAssistPlatform.class.isAssignableFrom(clz)) {
                        classes.add(clz);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // May be empty; the list holds classes only, so no instances are created here.
        return classes;
    }
}
