/*
 * Shows a new account's name and password once, with an option to save a picture of them, and then
 * always continues the login. showSaveAccountNotice checks a flag in the "ln_ovs_show_account"
 * preferences. If the flag is set it calls loginSuccess at once; otherwise it starts this activity
 * with the credentials as extras. Every exit calls loginSuccess with ValroVanContext.currentUser
 * and the auto-login flag. Close and save also set the flag, while back does not, so after a back
 * press the notice appears again next time.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.util.PreferencesHelper;
import com.valrovan.official.vo.UserBean;

import java.io.File;

public class OverSeaSaveNoticeActivity extends BaseActivity {

  private TextView mAccountTxt;
  private TextView mPasswordTxt;
  private Button mSaveAccountBtn;

  /**
   * Extra keys shared by showSaveAccountNotice, which writes them, and initInfo and the skip
   * methods, which read them.
   */
  public final static String EXTRA_UNAME = "username";
  public final static String EXTRA_PSW = "psw";
  public final static String EXTRA_UID = "uid";
  public final static String EXTRA_TOKEN = "token";
  public final static String IS_AUTO_LOGIN = "is_auto_login";

  private RelativeLayout close_btn = null;

  private static String TAG = OverSeaSaveNoticeActivity.class.getSimpleName();

  private OverSeaSaveAccountNoticeEvent mEvent = new OverSeaSaveAccountNoticeEvent();

  //是否自动登录
  private Boolean is_auto_login = false;

  /**
   * 提示保存账密
   */
  public static void showSaveAccountNotice(Activity activity, String uname, String psw, String uid, String loginToken, Boolean isAutoLogin) {
    PreferencesHelper share = new PreferencesHelper(activity, "ln_ovs_show_account");
    // Defaults to false, so the notice is shown on the first call until skip or skip_androidQ
    // stores true.
    Boolean isShowSaveAccount = share.getBoolean("ln_ovs_is_show_save_account",false);
    if (isShowSaveAccount){
      // The UserBean built here is not what gets passed on; loginSuccess receives
      // ValroVanContext.currentUser and ValroVanContext.context cast to Activity.
      UserBean currentUser = new UserBean();
      currentUser.setAccount(uname);
      currentUser.setUnion_uid(uid);
      currentUser.setLogin_token(loginToken);
      // The cast requires ValroVanContext.context to hold an Activity; any other Context would
      // throw ClassCastException here.
      loginSuccess((Activity) ValroVanContext.context, ValroVanContext.currentUser,isAutoLogin);
      Log.e("isShowSaveAccount-","已经提示过保存账密，不再提示");

    }else {
      Intent intent = new Intent(activity, OverSeaSaveNoticeActivity.class);
      intent.putExtra(EXTRA_UNAME, uname);
      intent.putExtra(EXTRA_PSW, psw);
      intent.putExtra(EXTRA_UID, uid);
      intent.putExtra(EXTRA_TOKEN, loginToken);
      intent.putExtra(IS_AUTO_LOGIN,isAutoLogin);
      activity.startActivity(intent);
      Log.e("isShowSaveAccount-","首次提示保存账密，后续不再提示");
    }
  }

  @Override
  public void onBackPressed() {
    // Back continues the login through skip_without_save, which leaves the shown flag unset.
    skip_without_save();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout("ln_ovs_save_notice"));
    setupViews();
    setListener();
    initInfo();
  }


  private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
  /**
   * Matched in onRequestPermissionsResult to recognise the storage request started from the save
   * button.
   */
  private static int REQUEST_PERMISSION_CODE = 1;


  /**
   * 申请权限结果返回处理
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_PERMISSION_CODE) {
      // Only grantResults[0], the read permission's result, decides; an empty array from a
      // cancelled request counts as denied.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        screenshot();
        skip();
        Log.e(TAG, "授权成功");
      } else {
        // Even when denied, skip runs, so the login still completes and the notice is marked as
        // shown.
        Toast.makeText(this, "无法访问相册", Toast.LENGTH_SHORT).show();
        skip();
      }
    }
  }

  private void setupViews() {
    close_btn = (RelativeLayout) findViewById(id("ln_ovs_save_notice_close_btn"));
    mAccountTxt = (TextView) findViewById(id("ln_ovs_save_notice_account_txt"));
    mPasswordTxt = (TextView) findViewById(id("ln_ovs_save_notice_password_txt"));
    mSaveAccountBtn = (Button) findViewById(id("ln_ovs_save_notice_btn"));
  }

  private void setListener() {
    close_btn.setOnClickListener(mEvent);
    mSaveAccountBtn.setOnClickListener(mEvent);
  }

  /**
   * 页面初始化数据
   */
  private void initInfo() {
    // Runs after setupViews, because the text views it fills are looked up there.
    Intent intent = getIntent();
    mAccountTxt.setText(intent.getStringExtra(EXTRA_UNAME));
    mPasswordTxt.setText(intent.getStringExtra(EXTRA_PSW));
    is_auto_login = intent.getBooleanExtra(IS_AUTO_LOGIN,false);
  }

  /**
   * 页面事件处理
   */
  private class OverSeaSaveAccountNoticeEvent implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Close and save both set the flag, so the notice is not shown again. Save first keeps a
      // picture of the credentials: in the album from Android 10, else (after the storage
      // permission) as a file.
      if(v.getId() == close_btn.getId()){
        skip();
      } else if (v.getId() == mSaveAccountBtn.getId()){
          AppsFlyerLib.getInstance().logEvent(OverSeaSaveNoticeActivity.this,"Save screenshot",null,null);
          Log.e(TAG,"appsflyer-保存截图-Save screenshot");
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            skip_androidQ();
          } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
          } else {
            screenshot();
            skip();
          }
      }
    }
  }

  private void skip_androidQ() {
    // The account name doubles as the saved picture's file name.
    String filename = mAccountTxt.getText().toString();
    addPictureToAlbum(ValroVanContext.context,filename,mSaveAccountBtn.getRootView());

    Intent intent = getIntent();
    UserBean currentUser = new UserBean();
    currentUser.setAccount(intent.getStringExtra(EXTRA_UNAME));
    currentUser.setUnion_uid(intent.getStringExtra(EXTRA_UID));
    currentUser.setLogin_token(intent.getStringExtra(EXTRA_TOKEN));
    // loginSuccess runs before the flag is stored and finish is called last, the same order as in
    // skip.
    loginSuccess((Activity) ValroVanContext.context, ValroVanContext.currentUser,is_auto_login);

    //保存标识，储存到本地，用于判断是否只显示一次账号密码
    PreferencesHelper share = new PreferencesHelper(this,"ln_ovs_show_account");
    share.setBoolean("ln_ovs_is_show_save_account",true);
    finish();
  }

  /**
   * Same steps as skip_androidQ without the album save; used by close, by the pre-Android 10 save
   * paths and after the permission result.
   */
  private void skip(){
    Intent intent = getIntent();
    UserBean currentUser = new UserBean();
    currentUser.setAccount(intent.getStringExtra(EXTRA_UNAME));
    currentUser.setUnion_uid(intent.getStringExtra(EXTRA_UID));
    currentUser.setLogin_token(intent.getStringExtra(EXTRA_TOKEN));
    loginSuccess((Activity) ValroVanContext.context, ValroVanContext.currentUser,is_auto_login);

    //保存标识，储存到本地，用于判断是否只显示一次账号密码
    PreferencesHelper share = new PreferencesHelper(this,"ln_ovs_show_account");
    share.setBoolean("ln_ovs_is_show_save_account",true);
    finish();
  }
  /**
   * Continues the login like skip but leaves the preference flag unchanged.
   */
  private void skip_without_save(){
    Intent intent = getIntent();
    UserBean currentUser = new UserBean();
    currentUser.setAccount(intent.getStringExtra(EXTRA_UNAME));
    currentUser.setUnion_uid(intent.getStringExtra(EXTRA_UID));
    currentUser.setLogin_token(intent.getStringExtra(EXTRA_TOKEN));
    loginSuccess((Activity) ValroVanContext.context, ValroVanContext.currentUser,is_auto_login);
    finish();
  }
  /**
   * Writes to valrovan/save/<account>.png on external storage and skips the capture when that file
   * already exists.
   */
  private void screenshot() {
    String filename = mAccountTxt.getText().toString();
    File file = new File(Environment.getExternalStorageDirectory(), "valrovan");
    File f = new File(file, "save" + File.separator + filename + ".png");
    if (!f.exists()) {
      systemScreenshot(f, mSaveAccountBtn.getRootView());
    }
  }

}
