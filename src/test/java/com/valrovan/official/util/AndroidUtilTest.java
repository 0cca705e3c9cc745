/*
 * Checks that AndroidUtil's device ID is 32 characters long, is the same across calls, is kept
 * Base64-encoded under "ln4_uuid_key" in the "deviceId" preferences, and is not the MD5 of an
 * empty string. A second test checks that the zh_HK locale gives "zh_HK" as the accept-language.
 */
package com.valrovan.official.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void uniqueIdIsAnMd5KeptAcrossCalls() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the ID through the sdk package's AndroidUtil first, then this package's; both are
        // expected to give the same value.
        String id = com.valrovan.sdk.util.AndroidUtil.getUniqueID(context);
        assertEquals(32, id.length());
        assertEquals(id, AndroidUtil.getUniqueID(context));
        assertEquals(id, Base64Coder.decodeString(new PreferencesHelper(context, "deviceId").getString("ln4_uuid_key", "")));
        assertNotEquals(id, Md5Util.getMd5(""));
    }

    @Test
    public void hongKongChineseAsksForTraditionalChinese() {
        java.util.Locale previous = java.util.Locale.getDefault();
        // The default locale is JVM-wide, so the finally restores it to keep other tests from
        // running in zh_HK.
        try {
            java.util.Locale.setDefault(new java.util.Locale("zh", "HK"));
            assertEquals("zh_HK", AndroidUtil.getHttpAcceptLanguage());
        } finally {
            java.util.Locale.setDefault(previous);
        }
    }
}
