/*
 * Static helpers that read device, package, network, display and locale details, plus bitmap
 * decoding and app restart or exit actions. The device name, product, API level, network type and
 * Accept-Language code are used by the networking layer to build request headers. Lookups that can
 * fail are wrapped so that they return an empty string, null, false or zero instead of throwing.
 * getSourceDir and getStatusBarHeight try reflection first and fall back to public APIs.
 * getSourceMd5 keeps one shared background task, created on the first call, and the bitmap helpers
 * share calculateInSampleSize to choose a decode scale factor.
 */
package com.valrovan.official.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.valrovan.official.util.plugin.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

public class AndroidUtil {


    /**
     * Codes returned by getNetWork. NETWORKTYPE_2G and NETWORKTYPE_WAP both hold 4, so the int
     * alone does not tell those two cases apart.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 4;
    public static final int NETWORKTYPE_WAP = 4;
    public static final int NETWORKTYPE_3G = 2;


    @SuppressWarnings("deprecation")
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            if (app.processName.equals(context.getPackageName()))
                return app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    public static String getDeviceId(Context context) {
        return "";
    }

    /**
     * 获取设备的唯一ID 固定使用的SHARE 判断改值是否存在 不存在直接生成 存在直接取出来使用
     *
     * @param context
     * @return
     */
    public static String getUniqueID(Context context) {
        PreferencesHelper spHelper = new PreferencesHelper(context, "deviceId");

        // The id is stored Base64-encoded under "ln4_uuid_key" in the "deviceId" preferences. Once
        // stored, it is decoded and returned as is, so later calls give the same value without
        // recomputing it.
        String encodedDeviceKey = spHelper.getString("ln4_uuid_key", "");
        if (!StringUtils.isBlank(encodedDeviceKey)) {
            return Base64Coder.decodeString(encodedDeviceKey);
        }

        String deviceKey = getDeviceId(context);
        // idstr is "99" followed by one digit per Build field, each being the field's length mod
        // 10. For example, a 7-character MODEL contributes 7. Thirteen fields give a 15-character
        // string.
        String idstr = "99";
        idstr = idstr + Build.BOARD.length() % 10 + Build.BRAND.length() % 10;
        idstr = idstr + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10;
        idstr = idstr + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10;
        idstr = idstr + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10;
        idstr = idstr + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        idstr = idstr + Build.TAGS.length() % 10 + Build.TYPE.length() % 10;
        idstr = idstr + Build.USER.length() % 10; // 13 digits
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // Hashes the getDeviceId value, idstr and ANDROID_ID together. If hashing throws,
            // deviceKey keeps the getDeviceId value, and that value is what gets stored.
            deviceKey = Md5Util.getMd5(deviceKey + idstr + androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spHelper.setString("ln4_uuid_key", Base64Coder.encodeString(deviceKey));

        return deviceKey;
    }

    /**
     * 获取设备名
     *
     * @param context
     * @return
     */
    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Get Phone's product
     *
     * @param context
     * @return
     */
    public static String getDeviceProduct(Context context) {
        return Build.PRODUCT;
    }

    /**
     * 获取国际移动用户识别码
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception from getSubscriberId is logged and swallowed, and a null result is turned
        // into an empty string, so callers never see null.
        try {
			imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    public static String getIMEI(final Context ctx) {
        return "";
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getSysversion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     * 判断是否有SD卡
     *
     * @return 是否有SD卡
     */
    public static boolean isExistSDCard() {
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    public static void exitApp(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Schedules the package's launch activity 200 ms ahead through a one-shot PendingIntent on a
     * non-wakeup RTC alarm, then kills the current process. The alarm is what brings the app back.
     */
    public static void restartSelf(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        PendingIntent restartIntent = android.app.PendingIntent.getActivity(
                context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC,
                System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启程序

        exitApp(context);
    }

    /**
     * Tries, in order, the sourceDir field, the publicSourceDir field, then getPackageCodePath,
     * all by reflection, and silently skips any that fail. Only when the initial
     * getApplicationInfo lookup fails does it read getApplicationInfo().sourceDir directly. It can
     * return null if every reflective step yields null.
     */
    public static String getSourceDir(Context ctx) {
        String sourceDir = null;

        Class<?> contextClass = null;
        Class<?> appInfoClass = null;
        Object info = null;
        try {
            contextClass = Class.forName("android.content.Context");
            appInfoClass = Class.forName("android.content.pm.ApplicationInfo");
            Method getAppInfo = contextClass.getMethod("getApplicationInfo");
            getAppInfo.setAccessible(true);
            info = getAppInfo.invoke(ctx);

            try {
                Field sourceDirField = appInfoClass
                        .getField("sourceDir");
                sourceDirField.setAccessible(true);
                sourceDir = (String) sourceDirField.get(info);
            } catch (Exception e) {
            }
            if (sourceDir == null) {
                try {
                    Field publicSourceDirField = appInfoClass
                            .getField("publicSourceDir");
                    publicSourceDirField.setAccessible(true);
                    sourceDir = (String) publicSourceDirField.get(info);
                } catch (Exception e) {
                }
            }
            if (sourceDir == null) {
                try {
                    Method getPkgPath = contextClass.getMethod("getPackageCodePath");
                    getPkgPath.setAccessible(true);
                    sourceDir = (String) getPkgPath.invoke(ctx);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            sourceDir = ctx.getApplicationInfo().sourceDir;
        }

        return sourceDir;
    }

    /**
     * Shared across calls; set on the first getSourceMd5 call and never reset, so later calls
     * reuse the same task and its result.
     */
    private static FutureTask<String> sMd5Task = null;

    /**
     * The first call starts hashing the APK on a new thread. With sync false, it returns an empty
     * string without waiting, even when the hash is already done. With sync true, it blocks until
     * the task finishes, and any exception from the task or the wait yields an empty string.
     */
    public static String getSourceMd5(final Context context, boolean sync) {
        if (sMd5Task == null) {
            sMd5Task = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return Md5Util.getMd5(new File(getSourceDir(context)));
                }
            });

            new Thread(sMd5Task).start();
        }

        String hash = "";
        if (sync) {
            try {
                hash = sMd5Task.get();
            } catch (Exception e) {
            }
        }

        return hash;
    }

    /**
     * Returns null for an empty package name or a package that is not installed.
     */
    public static String getApkSource(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, 0);
            return applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Hashes the bytes of the first signing certificate of this package. Returns null if the
     * package lookup fails.
     */
    public static String getSourceSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Md5Util.getMd5(packageInfo.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception, not only NameNotFoundException, is treated as not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Linear scan over every installed package, fetched with signatures. Returns null when no
     * package name matches.
     */
    public static PackageInfo getInstalledApkPackageInfo(Context context,
                                                         String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. The FileProvider content
     * URI plus the read grant lets the package installer open the file.
     */
    public static void installApk(Context context, String apkFile) {
        File file = new File(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider.getUriForFile(context, FileProvider.getAuthorities(context), file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static String getNetWorkType(Context context) {
        // Returns "wifi", "4g", "2g" or "wap", an empty string for other connected types, and
        // "NETWORKTYPE_INVALID" when there is no active, connected network. A mobile connection
        // with a default proxy host gives "wap". Without one it gives "4g", because
        // isFastMobileNetwork returns true.
        String strNetworkType = "NETWORKTYPE_INVALID";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                strNetworkType = "wifi";
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                String proxyHost = android.net.Proxy.getDefaultHost();
                strNetworkType = TextUtils.isEmpty(proxyHost) ?
                        (isFastMobileNetwork(context) ? "4g" : "2g") : "wap";
            } else {
                strNetworkType = "";
            }
        }
        return strNetworkType;
    }

    /**
     * Int counterpart of getNetWorkType. Connected types other than WIFI and MOBILE stay
     * NETWORKTYPE_INVALID, and mobile without a proxy gives NETWORKTYPE_3G.
     */
    public static int getNetWork(Context context) {
        int networkType = NETWORKTYPE_INVALID;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI")) {
                networkType = NETWORKTYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                String proxyHost = android.net.Proxy.getDefaultHost();
                networkType = TextUtils.isEmpty(proxyHost) ?
                        (isFastMobileNetwork(context) ? NETWORKTYPE_3G : NETWORKTYPE_2G) : NETWORKTYPE_WAP;
            }
        }
        return networkType;
    }


    /**
     * 获取WIFI 物理地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();

        return wifiInfo.getMacAddress();
    }

    /**
     * 获取屏幕像素分辨率
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    public static int getScreenPixWidth(Context context) {
        // For a non-Activity context, the resources' display metrics are used. For an Activity
        // with a window manager, the default display's metrics are copied into a fresh
        // DisplayMetrics.
        DisplayMetrics dm = new DisplayMetrics();
        if (!(context instanceof Activity)) {
            dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        WindowManager wm = ((Activity) context).getWindowManager();
        if (wm == null) {
            dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Same choice of source as getScreenPixWidth, but returns the height in pixels.
     */
    public static int getScreenPixHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (!(context instanceof Activity)) {
            dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
        @SuppressWarnings("deprecation")
        WindowManager wm = ((Activity) context).getWindowManager();
        if (wm == null) {
            dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels;
        }
        @SuppressWarnings("deprecation")
        Display screenDisplay = wm.getDefaultDisplay();
        screenDisplay.getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getAndroidVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSerial(Context context) {
        return Build.SERIAL;
    }

    public static String getAndroidApiLevel(Context context) {
        return "Android_" + Build.VERSION.SDK_INT;
    }

    /**
     * Returns true as soon as any character falls in the range U+4E00 to U+9FA5. Null or blank
     * input gives false.
     */
    public static boolean isChinese(String str) {
        if (str == null || "".equals(str.trim())) {
            return false;
        }

        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (Pattern.matches("[\u4E00-\u9FA5]", String.valueOf(c[i]))) {
                return true;
            }

        }
        return false;

    }

    public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            unicode.append("\\u" + Integer.toHexString(c));

        }

        return unicode.toString();
    }

    /**
     * 方案一，反射获取，失败时改用方案二
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();

            int androidStatusBarHeight = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            return context.getResources().getDimensionPixelSize(androidStatusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getStatusBarHeight2(context);
    }

    /**
     * 方案二，系统内获取，defType类型固定dimen
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight2(Context context) {
        final String STATUS_BAR_DIMEN_NAME = "status_bar_height",
                STATUS_BAR_DIMEN_DEF_TYPE = "dimen",
                STATUS_BAR_DIMEN_DEF_PACKAGE = "android";
        int result = 0;
        // getIdentifier returns 0 when the resource is not found, in which case the result stays
        // 0.
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_DIMEN_NAME,
                STATUS_BAR_DIMEN_DEF_TYPE,
                STATUS_BAR_DIMEN_DEF_PACKAGE);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The first decode only fills outWidth and outHeight, because inJustDecodeBounds is set. The
     * second decode does the real work with the computed sample size.
     */
    public static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Re-encodes the bitmap as PNG, then decodes it downsampled. The input is recycled when
     * encoding succeeded, so callers must not use b afterwards. If encoding returned null, the
     * original bitmap is returned unchanged.
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap b, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = calculateInSampleSize(b.getWidth(), b.getHeight(), reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap compressImage = b;
        byte[] bytes = bitmap2Bytes(b);
        if (bytes != null) {
            b.recycle();
            compressImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }

        return compressImage;
    }

    private static byte[] bitmap2Bytes(Bitmap bm) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            baos.close();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty array instead of attempting a decode.
     */
    private static Bitmap bytes2Bitmap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return null;
    }

    /**
     * <p>计算bitmap decode 的压缩比</p>
     *
     * @param options 必须已填充bitmap的宽和高。调用
     *                {@link BitmapFactory#decodeFile(String, BitmapFactory.Options)
     *                decodeFile}与{@link android.graphics.BitmapFactory.Options#inJustDecodeBounds}
     * @param reqWidth decode时所要求的宽
     * @param reqHeight decode时所要求的高
     * @return 压缩比
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 原图 宽、高
        final int width = options.outWidth;
        final int height = options.outHeight;

        return calculateInSampleSize(width, height, reqWidth, reqHeight);
    }

    /**
     * Returns 1 when the image fits within the requested size. Otherwise it uses the ratio of the
     * shorter side. Example: 4000x3000 requested at 1000x1000 gives widthRatio 4 and heightRatio
     * 3; width is greater than height, so 3 is chosen. BitmapFactory rounds that down to a power
     * of two, 2.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算实际缩放比例
            int widthRatio = Math.round((float) width / (float) reqWidth);
            int heightRatio = Math.round((float) height / (float) reqHeight);

            inSampleSize = width > height ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 是否有SIM卡
     *
     * @param context Context
     * @return true 有SIM卡
     */
    public static boolean isHaveSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String info = "";
        try {
            // Any exception from getSimSerialNumber is logged. A null or blank serial counts as no
            // SIM.
            info = tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null || info.trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the default locale to one of five header codes and returns "en" for everything else.
     */
    public static String getHttpAcceptLanguage() {
		String language = Locale.getDefault().toString();

		Log.e("lnsdk","getHttpAcceptLanguage:"+language);
		
		// Locale strings such as "zh_CN_#Hant" map to zh_HK, and "zh_CN_#Hans" to zh_CN. Plain
		// "zh_CN" stays unchanged; Taiwan and Hong Kong give zh_HK.
		if (language.startsWith("zh_CN")){
			if (language.endsWith("Hant")){
				language = "zh_HK";
			}else if (language.endsWith("Hans")){
				language = "zh_CN";
			}
		} else if (language.startsWith("zh_TW") || language.startsWith("zh_HK")){
			language = "zh_HK";
		} else if (language.startsWith("ko")) {
			language = "kr";
		} else {
			// Other locales drop the text after the last underscore. For example, "vi_VN" gives
			// "vi", while "fr_FR" gives "fr", which then falls back to "en".
			int idx = language.lastIndexOf("_");
			if (idx > 0){
				language = language.substring(0 ,idx);
			}
		}
		
		HashSet<String> supportedLanguages = new HashSet<String>();
		supportedLanguages.add("zh_CN");		
		supportedLanguages.add("zh_HK");		
		supportedLanguages.add("vi");
		supportedLanguages.add("th");
		supportedLanguages.add("kr");		
		
		if(!supportedLanguages.contains(language)){
			return "en";
		}

		Log.e("lnsdk","set-header-language:"+language);
		
		return language;
        
    }

    /**
     * True if any check reports a missing dialer, a missing camera app, or no usable Bluetooth.
     * The checks run in that order and stop at the first true.
     */
    public static boolean isEmulator(Context context) {
        return isNotCall(context) || isNotCamera(context) || isNotBlueTooth();
    }

    public static Boolean isNotCall(Context context) {
        Intent intent = new Intent();
        // Only asks whether some activity can handle a dial intent; nothing is launched.
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        return intent.resolveActivity(context.getPackageManager()) == null;
    }


    public static Boolean isNotCamera(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return intent.resolveActivity(context.getPackageManager()) == null;
    }

    /**
     * Returns true when there is no adapter or the adapter name is empty. Exceptions are logged
     * and treated as Bluetooth being present.
     */
    public static Boolean isNotBlueTooth() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                // Device does not support Bluetooth
                return true;
            } else {
                String name = bluetoothAdapter.getName();
                if (TextUtils.isEmpty(name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always returns true, so a mobile connection without a proxy takes the fast branch in both
     * network-type methods.
     */
    private static boolean isFastMobileNetwork(Context context) {

		return true;
    }



}
