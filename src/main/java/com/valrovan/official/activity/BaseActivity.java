/*
 * Base activity for the SDK's screens. On create it sets a full-screen window with no title, the
 * locale, a theme chosen from the init result's skin, and a cancellable progress dialog, and it
 * registers itself with ActivitysHelper until it is destroyed. Resource names are resolved to ids
 * through ResourcesUtil, and getResources is routed there too. The static loginSuccess and
 * checkCert finish a login by reporting it, closing the tracked activities and setting shared
 * ValroVanContext flags. For auto-login the report waits behind a success view. The static
 * screenshot helpers write a view's drawing cache to a file or to the system album.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.valrovan.official.agent.ApiAgent;
import com.valrovan.official.common.ActivitysHelper;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.IBaseView;
import com.valrovan.official.logic.LoginSuccessViewManger;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.FileUtils;
import com.valrovan.official.util.LogUtil;
import com.valrovan.official.util.ReflexUtil;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.view.LoginSuccessView;
import com.valrovan.official.view.ProgressDialogUI;
import com.valrovan.official.vo.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity implements IBaseView {
	private ProgressDialogUI mProgressDialogUI;
	public static final String IS_SWITCH = "isSwitch";
	/**
	 * Shared by all instances and reassigned on every onCreate, but it is always bound to the main
	 * looper, so posts run on the UI thread whichever activity created it.
	 */
	public static Handler mainHandler;
	public static final int MESSAGE_WHAT = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainHandler= new Handler(Looper.getMainLooper());

		// Registration lets ActivitysHelper.close(), called during login completion, finish this
		// activity; onDestroy removes it again.
		ActivitysHelper.getInstance().addActivity(this);

		// The locale is applied before the theme and dialog below resolve resources.
		ResourcesUtil.get().setupLocale();
		mProgressDialogUI = new ProgressDialogUI(this);
		mProgressDialogUI.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Back on "loading" drops the request's answer, so a login left afterwards stays cancelled.
				OkHttpAsyncTask.stopAllHttpTask();
			}
		});
		// skin holds a style name looked up by ResourcesUtil; when it is null the common theme is
		// used.
		if (ValroVanContext.initResultBean.skin == null) {
			setTheme(ResourcesUtil.get().getStyle("ln_ovs_theme_common"));
		} else {
			setTheme(ResourcesUtil.get().getStyle(ValroVanContext.initResultBean.skin));
		}

		 // Debug-only dump of the intent extras as strings, with null values stored as "".
		 if(LogUtil.Data.DEBUG){
		        Map<String,String> extras = new HashMap<String ,String>();
		        Intent intent = this.getIntent();
		        // These returns only skip the logging, because this block is the last step of
		        // onCreate.
		        if(intent == null){
		            return;
		        }
		        Bundle bundle = intent.getExtras();
		        if(bundle == null){
		            return;
		        }
		        for(String key : bundle.keySet()){
		            Object value = bundle.get(key);
		            extras.put(key, value == null ? "" : value.toString());
		        }
		        LogUtil.Data.iMap(this.getClass().getSimpleName(), "Extras", extras);
		    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivitysHelper.getInstance().removeActivity(this);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The locale is re-applied after a configuration change, which can reset it.
		ResourcesUtil.get().setupLocale();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The immersive flags are set again each time focus returns, so hidden system bars stay
		// hidden after dialogs or a return to the app.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * Reports login to the callback, closes the tracked activities, marks the session logged in,
	 * then reports the uid and login details by reflection on ValroVanContext.context, which must be
	 * an Activity or the cast fails.
	 */
	public  static void checkCert(UserBean userBean) {
		CallbackHelper.onLoginSuccess(userBean.getAccount(), userBean.getUnion_uid(), userBean.getLogin_token());
		ActivitysHelper.getInstance().close();
        ValroVanContext.isLogin =true;
		JSONObject json = new JSONObject();
		try {
			json.put("ln_uid",userBean.getUnion_uid());
		}catch (JSONException e){
			e.printStackTrace();
		}
		// Both reports cast ValroVanContext.context to Activity. The first sends only the uid, and
		// the second adds is_reg and account_type, so those shared fields must be set before
		// checkCert runs.
		ReflexUtil.getInstance((Activity) ValroVanContext.context).reportMethod( "setLnUid",json.toString());

		JSONObject loginObject = new JSONObject();
		try {
			loginObject.put("ln_uid",userBean.getUnion_uid());
			loginObject.put("uname",userBean.getAccount());
			loginObject.put("is_reg", ValroVanContext.is_reg);
			loginObject.put("account_type",ValroVanContext.account_type);
		}catch (JSONException e){
			e.printStackTrace();
		}
		ReflexUtil.getInstance((Activity) ValroVanContext.context).reportMethod( "lnsdkLogin",loginObject.toString());
	}


	@Override
	public void showProgressDialog() {
		// mProgressDialogUI is created in onCreate, so this must not be called before it.
		mProgressDialogUI.show();
	}

	@Override
	public void hideProgressDialog() {
		// The null and showing checks let this run before onCreate or when no dialog is visible.
		if (mProgressDialogUI != null && mProgressDialogUI.isShowing()) {
			mProgressDialogUI.dismiss();
		}
	}

	/**
	 * A manual login reports at once through checkCert. An auto-login first closes the tracked
	 * activities, then shows the success view on the given activity, which must stay alive to host
	 * it.
	 */
	public static void loginSuccess(final Activity activity, final UserBean userBean, boolean isAutoLogin) {
		if (!isAutoLogin) {
			checkCert(userBean);
		} else {
			ActivitysHelper.getInstance().close();
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Any view already shown is removed first, so two success views never stack.
					LoginSuccessViewManger.getInstance().removeLoginSuccessView(activity);
					LoginSuccessViewManger.getInstance().showLoginSuccessView(activity, userBean, true, 5*1000, new LoginSuccessView.Listener() {

						@Override
						public void closeListener() {
							// Login is reported only when the view closes. The switch button opens
							// the login chooser without calling checkCert.
							LoginSuccessViewManger.getInstance().removeLoginSuccessView(activity);
							BaseActivity.checkCert(userBean);
						}

						@Override
						public void btnClickListener() {
							LoginSuccessViewManger.getInstance().removeLoginSuccessView(activity);
							OverSeaLoginChooseActivity.startChooseLogin(activity, true);
						}
					});
				}
			});
			
		}
		
	}

	// IBaseView
	public void showError(final String error) {
		// A null error shows nothing.
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
	}
	public void quit(){
		this.finish();
	}

	public Resources getResources() {
		// Starts from the activity's own resources and uses them if ResourcesUtil throws. Every
		// lookup in this class, including string(), goes through this override.
		Resources r = super.getResources();
		try {
			r = ResourcesUtil.get().getResources();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	public Resources getOriginResources(){
		// Bypasses the override above to get the activity's own resources.
		return super.getResources();
	}

	/**
	 * These helpers turn resource names into ids at runtime through ResourcesUtil instead of the R
	 * class.
	 */
	protected int id(String name) {
		return ResourcesUtil.get().getId(name);
	}

	public String string(String name) {
		// The name becomes an id through ResourcesUtil, and the text then comes through the
		// overridden getResources.
		return getString(ResourcesUtil.get().getString(name));
	}

	protected int layout(String name) {
		return ResourcesUtil.get().getLayout(name);
	}

	protected int style(String name) {
		return ResourcesUtil.get().getStyle(name);
	}

	protected int anim(String name) {
		return ResourcesUtil.get().getAnim(name);
	}

	protected int drawable(String name) {
		return ResourcesUtil.get().getDrawable(name);
	}

	protected int color(String name) {
		return ResourcesUtil.get().getColor(name);
	}

	protected void systemCall(String phoneNo) {
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
		// place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// tips 如果是从service启动，startActivity一定要加此行，否则报错
		// ：Calling startActivity() from outside of an Activity context requires
		// the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
		startActivity(intent);
	}

	protected void systemCopy(String content) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// 将内容封装成剪贴对象到系统的剪切板里    
		ClipData clip = ClipData.newPlainText("text", content);
		clipboard.setPrimaryClip(clip);
	}

	protected static void systemScreenshot(File savePhoneFile, View v) {
		// The parent directories come from the file's absolute path before writing.
		String path = savePhoneFile.getAbsolutePath();

		FileUtils.makeDirs(path);

		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap screenshot = v.getDrawingCache();
		Log.e("保存截图-", "" + screenshot);
		// A null drawing cache skips the write and shows no toast.
		if (screenshot != null) {
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(savePhoneFile);
				// PNG is lossless, so the quality value 100 has no effect.
				screenshot.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
				fileOutputStream.close();
				Log.e("保存截图-", "成功-" + fileOutputStream.toString());
				// The toasts use ApiAgent.curActivity, not the view's context, so that field must
				// be set.
				Toast.makeText(ApiAgent.curActivity, ResourcesUtil.get().getResources().getString(ResourcesUtil.get().getString("ln_ovs_bind_notice_screen_done")), Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(ApiAgent.curActivity, ResourcesUtil.get().getResources().getString(ResourcesUtil.get().getString("ln_ovs_bind_notice_screen_fail")), Toast.LENGTH_SHORT).show();
				Log.e("保存截图-", "失败-" + e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts a MediaStore row named and described by title, then writes the view's drawing cache
	 * into it as JPEG at quality 100.
	 */
	protected static void addPictureToAlbum(Context context, String title, View v) {
		// 获取当前控件的图像
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap screenshot = v.getDrawingCache();
		// 设置保存参数到ContentValues中
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
		contentValues.put(MediaStore.Images.Media.DESCRIPTION, title);
		contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// 保存图片至系统相册
		Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		try {
			OutputStream outStream = context.getContentResolver().openOutputStream(uri);
			screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
			Log.e("保存截图-", "成功-" + outStream.toString());
			Toast.makeText(ApiAgent.curActivity, ResourcesUtil.get().getResources().getString(ResourcesUtil.get().getString("ln_ovs_bind_notice_screen_done")), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(ApiAgent.curActivity, ResourcesUtil.get().getResources().getString(ResourcesUtil.get().getString("ln_ovs_bind_notice_screen_fail")), Toast.LENGTH_SHORT).show();
			Log.e("保存截图-", "失败-" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Returns this activity as the IBaseView context.
	 */
	public Context getContext() {
		return this;
	}
}
