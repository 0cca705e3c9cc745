package com.valrovan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfraTest {
    @Test public void strings() {
        Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier("ln_fusion_version", "string", c.getPackageName());
        assertEquals("1.0.0", c.getString(id));
        assertEquals("{\"a\":1}", new com.google.gson.ln.Gson().toJson(java.util.Collections.singletonMap("a", 1)));
    }
}
