/*
 * Checks that a QR code issued by the stub server verifies once and is then refused, calling
 * QrManager.verifyQrCode from a Robolectric activity. The helper verify adds each answer, whether
 * a response or an exception, to one shared list and waits for it. The list therefore holds
 * results in call order: index 0 is the first verification and index 1 the second.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FusionRoutes;

@RunWith(RobolectricTestRunner.class)
public class QrManagerTest {

    private final List<Object> answers = new ArrayList<>();

    private void verify(Activity activity, String code) {
        QrManager.getInstance(activity).verifyQrCode(activity, code, "game-ext", new JSONObject(), new IResponse<VerifyQrCodeResponse>() {
            @Override public void onStart() {
            }

            @Override public void onError(ValroVanFusionException e) {
                answers.add(e);
            }

            @Override public void onComplete(VerifyQrCodeResponse t) {
                answers.add(t);
            }
        });
        // The count is taken after the call, so the first call waits for size 1 and the second for
        // size 2. This holds only if the callback has not yet run when verifyQrCode returns; an
        // answer delivered inside the call would make the wait look for one answer too many.
        final int count = answers.size() + 1;
        TestSupport.idleUntil(() -> answers.size() == count);
    }

    @Test public void scannedCodeIsVerifiedOnceThenRefused() {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String code = FusionRoutes.current.newQrCode();

        verify(activity, code);
        assertEquals("ok", ((VerifyQrCodeResponse) answers.get(0)).msg);

        verify(activity, code);
        ValroVanFusionException e = (ValroVanFusionException) answers.get(1);
        assertEquals(3001, e.getErrorCode());
        assertEquals("QR code unknown or expired", e.getMessage());
    }
}
