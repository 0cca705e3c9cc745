/*
 * Application start-up. It reads channel.properties for the AppsFlyer key and initialises
 * AppsFlyer with a conversion listener. Each conversion success or failure becomes a JSON
 * "afReport" sent through valroVanReportMethod to AssistSdkManager. It then sets the customer user
 * id, starts tracking and logs a launch event. Finally it reads both property files again for the
 * Kakao key and initialises Kakao login.
 */
package com.valrovan.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.kakao.sdk.common.util.Utility;
import com.valrovan.official.kakao.KaKaoLoginManager;
import com.valrovan.sdk.logic.AssistSdkManager;
import com.valrovan.sdk.util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AfApplication extends Application {
    private static String TAG = "AfApplication";
    private InputStream inputStream;
    private Properties mProperties = new Properties();
    private static final String APPSFLYER_TOKEN = "af_appToken";

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            //引入配置文件
            inputStream = getAssets().open("channel.properties");
            mProperties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if the file failed to load or lacks the key; it is passed to init as is.
        String afDevKey = mProperties.getProperty(APPSFLYER_TOKEN);
        AppsFlyerLib.getInstance().init(afDevKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Object data = conversionData.get("af_status");
                // Throws NullPointerException when the conversion map has no af_status entry, and
                // the report below is then not sent.
                String status = Objects.requireNonNull(data).toString();
                Log.e("afsdk", "status-" + status);
                Log.e("afsdk", "map-" + conversionData);
                JSONObject jsonObject = new JSONObject();
                try {
                    // "1" marks a successful conversion callback, and "0" in onConversionDataFail
                    // marks a failure.
                    jsonObject.put("af_init_type", "1");
                    jsonObject.put("lnid", AndroidUtil.getUniqueID(AfApplication.this));
                    jsonObject.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(AfApplication.this));
                    jsonObject.put("af_status", status);
                    jsonObject.put("af_init_time", AndroidUtil.getSecondTimestampTwo());
                    jsonObject.put("af_init_result", conversionData);
                    valroVanReportMethod(getApplicationContext(),"afReport", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("AssistSdkManager", "11");
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e("afsdk", "status-" + errorMessage);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("af_init_type", "0");
                    jsonObject.put("lnid", AndroidUtil.getUniqueID(AfApplication.this));
                    jsonObject.put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(AfApplication.this));
                    // The failure path has no status, so an empty string keeps the same key set as
                    // the success report.
                    jsonObject.put("af_status", "");
                    jsonObject.put("af_init_time", AndroidUtil.getSecondTimestampTwo());
                    jsonObject.put("af_init_result", errorMessage);
                    valroVanReportMethod(getApplicationContext(),"afReport", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }
        }, this);
        // The id is set before start, so waitForCustomerUserId(true) does not hold back the start
        // below.
        AppsFlyerLib.getInstance().setCustomerUserId(AndroidUtil.getUniqueID(this));
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
        //appsflyer 上报 launch 事件
        AppsFlyerLib.getInstance().logEvent(this, "launch", null, null);
        Log.e(TAG, "appsflyer-打开游戏-launch");

        // A separate Properties from mProperties, so later keys from ln_version.properties
        // override only this copy.
        Properties props = new Properties();
        try {
            //引入配置文件
            InputStream channelIn = getAssets().open("channel.properties");
            props.load(channelIn);
            channelIn.close();
            //引入配置文件
            InputStream versionIn = getAssets().open("ln_version.properties");
            props.load(versionIn);
            versionIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String kakaoKey = props.getProperty("kakao_key", "");
        KaKaoLoginManager.getInstance().init(this,kakaoKey);
        // The app's signing key hash is logged so it can be checked against the Kakao app
        // settings.
        String keyHash = Utility.INSTANCE.getKeyHash(this);
        Log.e("kakao","keyhash:"+keyHash);
    }

    //上报参数方法
    public void valroVanReportMethod(Context context, String reportKey, String reportJson) {
        Log.e("AssistSdkManager", context + "");
        try {
            AssistSdkManager.getInstance(context).applicationReportMethod(context, reportKey, reportJson);
        } catch (Exception e) {
            Log.e("AssistSdkManager", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    }
}
