/*
 * Asks for camera permission, then starts the QR scanner and passes its scan text back to the
 * caller. onStart drives the flow: it reads the target SDK, then either requests CAMERA through
 * NicePermissionUtils or starts CaptureActivity directly. A denial shows a dialog that either
 * finishes the activity or opens the app's settings page, after which onStart asks again.
 * NicePermissionUtils must be initialised in onCreate and receive permission results for its
 * callbacks to fire. onActivityResult finishes the activity with the scan result.
 */
package com.valrovan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.ln.client.CaptureActivity;
import com.valrovan.sdk.util.NicePermissionUtils;
import com.valrovan.sdk.util.ResourcesUtil;
import com.valrovan.sdk.view.NiceDialog;

import java.util.ArrayList;

public class RequestPermissionActivity extends Activity {
    /**
     * Also used as the request code for the scanner, so onActivityResult reacts to the scanner's
     * return by this value.
     */
    private static final int REQUEST_PERMISSION_CODE = 10014;
    /**
     * Kept as the fallback when the package lookup fails, so the runtime permission path is taken
     * by default.
     */
    private int mTargetSdkVersion = Build.VERSION_CODES.M;
    /**
     * Settings returns carry this code, which onActivityResult ignores on purpose.
     */
    private static final int SETTING_PERMISSION_CODE = 10015;
    /** Set once the scanner starts; its return runs onStart again before onActivityResult. */
    private boolean mScanStarted;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name at runtime; getIdentifier returns 0 if no resource has that
        // name.
        setContentView(getResources().getIdentifier("ln_fusion_splash_activity","layout",getPackageName()));
        // Must run before requestPermissions in onStart, which runs after onCreate.
        NicePermissionUtils.getInstance().init(this,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init in onCreate, so the singleton does not keep this activity after it
        // is gone.
        NicePermissionUtils.getInstance().destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forward the utility never learns the outcome, and neither granted nor
        // denied runs.
        NicePermissionUtils.getInstance().handleRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (mScanStarted) {
            return;
        }

        try {
            // onStart runs each time the activity becomes visible again (e.g. back from the
            // settings), so this check and the request repeat until the scanner has started.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mTargetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Apps targeting below 23 get permissions at install time, so there is nothing to request
        // and the scanner starts at once.
        if(mTargetSdkVersion >= Build.VERSION_CODES.M){
            String[] perms = new String[]{
                    Manifest.permission.CAMERA
            };
            requestPermission(perms);
        }
        else{
            //直接启动二维码扫描
            mScanStarted = true;
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_PERMISSION_CODE);
        }
    }

    //申请权限
    private void requestPermission(String[] permissions) {
        NicePermissionUtils.getInstance().requestPermissions(permissions, new NicePermissionUtils.PermissionCallBack() {
            @Override
            public void granted(ArrayList<String> grantedPermissionList) {
                //授予的权限都在grantedPermissionList里面
                StringBuilder builder = new StringBuilder();
                builder.append("grantedPermissions:\n");
                for (String permission : grantedPermissionList) {
                    builder.append(permission).append("\n");
                }
                Log.d("pipa","grantedPermissions:"+builder.toString());

                // If CAMERA is missing from the granted list, nothing starts here and the activity
                // stays on the splash layout.
                if(grantedPermissionList.contains(Manifest.permission.CAMERA)){
                    //如果授予相机权限，直接启动二维码扫描
                    Intent scanIntent = new Intent(RequestPermissionActivity.this, CaptureActivity.class);
                    mScanStarted = true;
                    startActivityForResult(scanIntent, REQUEST_PERMISSION_CODE);
                }

            }

            @Override
            public void denied(ArrayList<String> deniedPermissionList) {

                // The dialog cannot be cancelled, so the user must choose to go back or to open
                // the settings.
                new NiceDialog(RequestPermissionActivity.this)
                        .setScreenWidthPercent(0.6f)
                        .setLayoutRes(ResourcesUtil.get(RequestPermissionActivity.this).getLayout("ln_permission_view"))
                        .setBackgroundRes(ResourcesUtil.get(RequestPermissionActivity.this).getDrawable("bg_circle_view"))
                        .setCancel(false)
                        .setDialogViewListener(new NiceDialog.DialogViewListener() {
                            @Override
                            public void bindViewListener(final NiceDialog dialog) {
                                //设置内容、按钮内容
                                TextView tvContent = dialog.findViewById(ResourcesUtil.get(RequestPermissionActivity.this).getId("tv_per_content"));
                                tvContent.setText("扫描二维码需要您开启相机权限");

                                Button btnQuit = dialog.findViewById(ResourcesUtil.get(RequestPermissionActivity.this).getId("btn_per_quit"));
                                Button btnSetting = dialog.findViewById(ResourcesUtil.get(RequestPermissionActivity.this).getId("btn_per_setting"));

                                btnQuit.setText("返回");
                                btnQuit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Finishing here sets no result, so the caller receives
                                        // the default result.
                                        finish();
                                    }
                                });

                                btnSetting.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package: scheme makes the settings screen open on
                                        // this app's own details.
                                        Uri uri = Uri.parse("package:" + getApplicationInfo().packageName);
                                        intent.setData(uri);
                                        // The user comes back here; onStart then checks the permission again.
                                        startActivityForResult(intent, SETTING_PERMISSION_CODE);
                                    }
                                });

                            }
                        }).show();
            }

            @Override
            public void success() {

            }
        });
    }

    /**
     * 扫码返回后把扫描结果带回调用方，然后结束本Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with SETTING_PERMISSION_CODE (10015) fall through, so the activity stays and
        // onStart asks again.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            Intent intent = new Intent();
            if(data != null){
                String result = data.getStringExtra("scan_result");
                if(result != null){
                    intent.putExtra("scan_result",result);
                    // 1005 is set only when the scanner returned a non-null scan_result; otherwise
                    // the caller gets the default result.
                    setResult(1005,intent);
                }
            }
            // Only the scanner's return ends this activity; the settings' return leaves it to onStart.
            finish();
        }
    }
}
