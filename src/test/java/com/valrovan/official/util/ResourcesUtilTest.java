/*
 * Sets ValroVanContext.language to each form in turn and checks that a fresh ResourcesUtil's
 * resources carry the paired locale; the empty form keeps the default locale, and "tw" gives
 * traditional Chinese.
 */
package com.valrovan.official.util;

import static org.junit.Assert.assertEquals;

import com.valrovan.official.common.ValroVanContext;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesUtilTest {

    @Test
    public void eachLanguageFormSetsTheResourcesLocale() {
        String[] forms = {"", "zh", "tw", "en", "pt-rBR", "fr"};
        Locale[] locales = {Locale.getDefault(), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
                Locale.ENGLISH, new Locale("pt", "BR"), new Locale("fr")};
        for (int i = 0; i < forms.length; i++) {
            ValroVanContext.language = forms[i];
            // A new instance per form, so each check sees the language set just above.
            ResourcesUtil util = new ResourcesUtil();
            assertEquals(forms[i], locales[i], util.getResources().getConfiguration().locale);
        }
        // Clears the shared field for later tests; an assertion failure above skips this line.
        ValroVanContext.language = null;
    }
}
