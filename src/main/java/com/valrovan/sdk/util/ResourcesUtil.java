package com.valrovan.sdk.util;

import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.sdk.common.FusionSdkContext;

/**
 * The fusion layer's name for the official ResourcesUtil: get(Context) gives it the context, and
 * the fusion language (ln_lang, FusionSdkContext.language) is applied when the official layer has
 * set none.
 */
public class ResourcesUtil extends com.valrovan.official.util.ResourcesUtil {

	public static com.valrovan.official.util.ResourcesUtil get(Context context) {
		// Only the first context is kept, and it is kept as its application context rather than
		// the one passed.
		if (ValroVanContext.context == null) {
			ValroVanContext.context = context.getApplicationContext();
		}
		return get();
	}

	public static com.valrovan.official.util.ResourcesUtil get() {
		com.valrovan.official.util.ResourcesUtil resourcesUtil = com.valrovan.official.util.ResourcesUtil.get();
		// A language the official layer already set wins. The fusion language is applied, and
		// setupLocale run, only while the official one is null.
		if (ValroVanContext.language == null && FusionSdkContext.language != null) {
			ValroVanContext.language = FusionSdkContext.language;
			resourcesUtil.setupLocale();
		}
		return resourcesUtil;
	}
}
