/*
 * Verifies under Robolectric that Constant.Message.init loads its texts under the language held in
 * FusionSdkContext, by checking the locale that ResourcesUtil's resources end up with, the fixed
 * SDK version and one message text.
 */
package com.valrovan.sdk.common;

import static org.junit.Assert.assertEquals;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.sdk.util.ResourcesUtil;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    /** As SdkAgent does: ln_lang is set first, then Message.init reads every text under that locale. */
    @Test public void messageInitReadsTextsUnderTheLnLangLocale() {
        // Cleared first so that the locale asserted below can come only from the "ko" set on the
        // next line.
        ValroVanContext.language = null;
        FusionSdkContext.language = "ko";

        Constant.Message.init();

        assertEquals(Locale.KOREAN.getLanguage(), ResourcesUtil.get().getResources().getConfiguration().locale.getLanguage());
        assertEquals("1.0.0", Constant.SDK_VERSION);
        assertEquals("Decryption failed", Constant.Message.MCRYPT_DECRYPT_ERROR);
    }
}
