/*
 * Looks up Android resource ids by name inside the app's own package, and can force the app's
 * locale from ValroVanContext.language. A single shared instance is created lazily by get(). Its
 * constructor takes the Context from ValroVanContext, falling back to the current Application
 * found through reflection, caches the package name and Resources, and then applies the locale.
 * Each typed getter asks the cached Resources for an identifier of one fixed resource type, and
 * selectLocale maps a language code to a Locale.
 */
package com.valrovan.official.util;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valrovan.official.common.ValroVanContext;

import java.lang.reflect.Method;
import java.util.Locale;

public class ResourcesUtil {

	
	private String mPackageName;
	private Resources mResources;
	private static ResourcesUtil resourcesUtil;
	
	/**
	 * Constructing the instance on the first call may also write ValroVanContext.context and
	 * change the app locale, so that first get() does more than return the instance.
	 */
	public static ResourcesUtil get()
	{
		if(resourcesUtil == null)
		{
			resourcesUtil = new ResourcesUtil();
		}
		
		return  resourcesUtil;
	}
	
	/**
	 * If ValroVanContext.context is still null after the reflection fallback, the
	 * NullPointerException is caught and both fields stay null, so every later lookup throws.
	 */
	public ResourcesUtil(){
		try {
			if(ValroVanContext.context == null) {
				// Writes the reflected Application back into the shared field, so other readers of
				// ValroVanContext.context see it too.
				ValroVanContext.context = getApplicationByReflection();
			}
			mPackageName = ValroVanContext.context.getPackageName();
			mResources = ValroVanContext.context.getResources();
			// Must come after mResources is assigned, because setupLocale reads it.
			setupLocale();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    }
	
	public static Application getApplicationByReflection() {
		try {
			Class activityThread = Class.forName("android.app.ActivityThread");
			Method currentApplication = activityThread.getMethod("currentApplication");
			// currentApplication is static, so it is invoked with a null receiver and no
			// arguments; any failure, such as the class or method not being found, ends in the
			// null return below.
			return (Application) currentApplication.invoke(null, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * With no language set, the current configuration is left alone; otherwise the Configuration
	 * is changed in place and pushed back with updateConfiguration, so later resource lookups use
	 * the chosen locale.
	 */
	public void setupLocale() {
		if (null != ValroVanContext.language) {
			Configuration config = mResources.getConfiguration();
			config.locale = selectLocale(ValroVanContext.language);
			mResources.updateConfiguration(config, mResources.getDisplayMetrics()); 
		} 
	}
	
	/**
	 * getIdentifier returns 0 when no resource of that type and name exists in the package, so
	 * callers must check for 0 before using the id.
	 */
	public int getId(String id) {
		return mResources.getIdentifier(id, "id", mPackageName);
	}

	public int getLayout(String layout) {
		return mResources.getIdentifier(layout, "layout", mPackageName);
	}

	public int getDrawable(String drawable) {
		return mResources.getIdentifier(drawable, "drawable", mPackageName);
	}

	public int getDimen(String dimen) {
		return mResources.getIdentifier(dimen, "dimen", mPackageName);
	}
	
	public int getAnim(String anim) {
		return mResources.getIdentifier(anim, "anim", mPackageName);
	}
	
	public int getString(String string) {
		return mResources.getIdentifier(string, "string", mPackageName);
	}
	
	public int getColor(String color) {
		return mResources.getIdentifier(color, "color", mPackageName);
	}
	
	public int getStyle(String style) {
		return mResources.getIdentifier(style, "style", mPackageName);
	}

	public int getRaw(String raw) {
		return mResources.getIdentifier(raw, "raw", mPackageName);
	}

    public int getXml(String xml) {
        return mResources.getIdentifier(xml, "xml", mPackageName);
    }
	
	public Resources getResources() {
		return mResources;
	}
	
	/**
	 * An empty string means the device default, and zh, tw and en map to fixed Locale constants;
	 * any other code is split at its first hyphen into language and region, dropping a leading r
	 * from the region. For example, pt-rBR and pt-BR both give language pt and region BR, and fr
	 * gives language fr with no region.
	 */
	public static Locale selectLocale(String language) {
		if("".equals(language)) {
			return Locale.getDefault();
		} else if("zh".equals(language)) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if("tw".equals(language)) {
			return Locale.TRADITIONAL_CHINESE;
		} else if("en".equals(language)) {
			return Locale.ENGLISH;
		}

		String lang = language;
		String region = "";
		int i = language.indexOf("-");
		// The test is i > 0 rather than >= 0, so a code that starts with a hyphen is kept whole as
		// the language.
		if(i>0){
			lang = language.substring(0,i);
			region = language.substring(i+1);
			// 区域部分可写成 "rCN" 形式
			if(region.charAt(0) == 'r'){
				region = region.substring(1);
			}
		} 
		return new Locale(lang, region);
	}
}
