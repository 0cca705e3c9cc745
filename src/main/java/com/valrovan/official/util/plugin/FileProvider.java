package com.valrovan.official.util.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The SDK's file provider (getUriForFile comes from androidx's FileProvider); getAuthorities gives
 * the authority under which the manifest declares it.
 */
public class FileProvider extends androidx.core.content.FileProvider {

	public static String getAuthorities(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
			if (info.providers != null) {
				for (ProviderInfo provider : info.providers) {
					// Either this subclass or androidx's own class is accepted, so a manifest may
					// declare either one. The first match wins.
					if (FileProvider.class.getName().equals(provider.name)
							|| androidx.core.content.FileProvider.class.getName().equals(provider.name)) {
						return provider.authority;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null means no matching provider is declared or the package lookup failed.
		return null;
	}
}
