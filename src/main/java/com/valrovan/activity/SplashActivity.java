/*
 * Launcher splash screen. It loads two asset property files into static FusionSdkContext fields,
 * then shows the protocol dialog. Closing the dialog ends the process. Agreeing shows
 * assets/splash.png, reports a splash_screen event and, two seconds later, starts the game
 * activity named in this activity's mainActivity meta-data, forwarding the launch intent's extras.
 * If the splash image cannot be loaded, the game starts at once.
 */
package com.valrovan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.logic.AssistSdkManager;
import com.valrovan.sdk.logic.ProtocolManager;
import com.valrovan.sdk.util.ResourcesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private String value;
    private ImageView mSplashImg;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final String META_KEY = "mainActivity";

    private int mTargetSdkVersion = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //不是任务栈根且由桌面图标启动时，结束本Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // A MAIN/LAUNCHER intent reaching a non-root instance means the app's task already
                // exists, so this extra splash closes and the existing task shows.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(getResources().getIdentifier("ln_fusion_splash_activity","layout",getPackageName()));
        ResourcesUtil.get(this);
        // A missing id gives 0 here, and findViewById then returns null.
        mSplashImg = (ImageView)findViewById(getResources().getIdentifier("ln_fusion_splash_img","id",getPackageName()));
        showProtocol();
    }

    private void showProtocol() {
        Properties props = new Properties();
        try {
            //引入配置文件
            InputStream channelIn = getAssets().open("channel.properties");
            props.load(channelIn);
            channelIn.close();
            //引入配置文件
            InputStream versionIn = getAssets().open("ln_version.properties");
            // Loading into the same Properties lets keys in ln_version.properties replace equal
            // keys from channel.properties.
            props.load(versionIn);
            versionIn.close();
        } catch (IOException e) {
            // If the first file fails to open, the second is never loaded and the defaults below
            // apply.
            e.printStackTrace();
        }
        FusionSdkContext.fusionAppId = props.getProperty("ln_fusion_appid", "");
        FusionSdkContext.fusionVer = props.getProperty("ln_fusion_ver", "");
        FusionSdkContext.fusionAdVer = props.getProperty("ln_fusion_ad_ver", "");
        FusionSdkContext.gameId = props.getProperty("game_id", "");
        // Unlike the other fields, channel falls back to "google" instead of an empty string.
        FusionSdkContext.channel = props.getProperty("ln_channel", "google");
        FusionSdkContext.serverId = props.getProperty("serverId", "");
        //APP显示协议
        ProtocolManager.getInstance().showProtocol(this, FusionSdkContext.fusionAppId, FusionSdkContext.fusionVer, new ProtocolManager.OnCloseListener() {

            public void onClose() {

                finish();
                // After finish, System.exit ends the whole process, so nothing else of the app
                // keeps running.
                System.exit(0);
            }

            public void onAgree() {
                showSplash();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转进入游戏
     */
    public void jumpToGame() {
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the activity declares no meta-data, which throws here and ends
            // in the toast below.
            String gameMainActivity = activityInfo.metaData.getString(META_KEY);
            Intent intent = getIntent();
            Intent gameIntent = new Intent();
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "intent:" + intent + ",bundle:" + bundle);
            if (bundle != null) {
                // Extras from the launch intent, for example from a notification, are passed on
                // unchanged to the game activity.
                gameIntent.putExtras(bundle);
            }
            // A missing or wrong class name throws ClassNotFoundException, which is caught and
            // shown as the toast.
            Class<?> clazz = Class.forName(gameMainActivity);
            gameIntent.setClass(this, clazz);

            // Stops the game from starting if this activity was already finishing, for example
            // after Back during the two-second wait.
            if (!this.isFinishing()) {
                startActivity(gameIntent);
                finish();
            }

        } catch (Exception e) {
            Toast.makeText(this, "No entry for game", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void showSplash() {
        try {
            //将assets中的splash.png转成bitmap对象
            InputStream inputStream = getAssets().open("splash.png");
            // decodeStream returns null for data it cannot decode; setImageBitmap(null) then just
            // leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            mSplashImg.setImageBitmap(bitmap);

            //显示闪屏后上报
            try {
                Log.e(TAG,"获取到闪屏，进行上报");
                // Report failures are caught here, so they neither skip the delay nor reach the
                // outer fallback.
                AssistSdkManager.getInstance(SplashActivity.this).reportMethod(SplashActivity.this, "splash_screen", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            inputStream.close();

            //等待2秒后跳转进入游戏
            delayJump(2000);

        } catch (Exception e) {
            Log.e(TAG,"没获取到闪屏，不进行上报");
            e.printStackTrace();
            jumpToGame();
        }
    }

    //Timer作用，延迟 delay 毫秒后跳转进入游戏
    public void delayJump(long delay) {
        TimerTask task = new TimerTask() {
            public void run() {
                //执行任务内容
                // On the main thread: the toast in jumpToGame needs a looper.
                runOnUiThread(new Runnable() {
                    public void run() {
                        jumpToGame();
                    }
                });
            }
        };
        // A daemon timer does not keep the process alive, and the task is scheduled once, e.g.
        // delay 2000 fires a single run after 2 s.
        Timer timer = new Timer(true);
        timer.schedule(task, delay);
    }

    /**
     * Left empty; this activity requests no permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
