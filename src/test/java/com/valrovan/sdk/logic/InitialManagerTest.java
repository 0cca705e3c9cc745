/*
 * Exercises InitialManager against the stub server through a shared listener that appends every
 * result or error to answers. The happy path checks that the loading view appears at once and is
 * removed afterwards, and that the InitResult and compat response land in FusionSdkContext. The
 * error path checks that a server rejection reaches onError with the server's code and message.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.valrovan.TestSupport;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.vo.InitResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FusionRoutes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InitialManagerTest {

    /**
     * Holds errors and results in arrival order. A non-empty list is the signal that init has
     * finished, and element 0 is the only answer the tests read.
     */
    private final List<Object> answers = new ArrayList<>();
    private final IResponse<InitResult> listener = new IResponse<InitResult>() {
        @Override public void onStart() {
        }

        @Override public void onError(ValroVanFusionException e) {
            answers.add(e);
        }

        @Override public void onComplete(InitResult t) {
            answers.add(t);
        }
    };
    private StubServer server;
    private Activity activity;

    /**
     * Each test gets a fresh stub server and activity, and initResult is cleared so that
     * isInitSucc reflects only the current test's init.
     */
    @Before public void setUp() {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FusionSdkContext.initResult = null;
        FusionSdkContext.fusionAppId = "1001";
        FusionSdkContext.fusionAppKey = "fusion-key";
    }

    @Test public void initBehindLoadingViewStoresInitResult() {
        // The stub returns this alive value, so the 90 asserted later proves that the stored
        // InitResult came from the server response.
        FusionRoutes.current.alive = 90;
        ViewGroup content = activity.findViewById(android.R.id.content);

        InitialManager.getInstance(activity).initWithLoadingUi(activity, "adver", listener);
        // The loading view is added to the content frame synchronously, before any network answer
        // arrives.
        assertEquals(1, content.getChildCount());
        TestSupport.idleUntil(() -> !answers.isEmpty());

        assertTrue(FusionSdkContext.isInitSucc());
        assertSame(FusionSdkContext.initResult, answers.get(0));
        assertEquals(90, FusionSdkContext.initResult.getAlive());
        assertNotNull(FusionSdkContext.checkCompatUpdateRsp);
        assertEquals(0, content.getChildCount());
        // The app key set in setUp must be sent as the app_key field of the initialize request.
        assertEquals("fusion-key", server.lastRequest("/sdk/app/initialize").get("app_key"));
    }

    @Test public void serverErrorReachesListenerWithItsCode() {
        // An empty key makes the stub reply with error code -1 and the message "missing app_key",
        // and init must then stay unsuccessful.
        FusionSdkContext.fusionAppKey = "";

        InitialManager.getInstance(activity).init(activity, "", listener);
        TestSupport.idleUntil(() -> !answers.isEmpty());

        ValroVanFusionException e = (ValroVanFusionException) answers.get(0);
        assertEquals(-1, e.getErrorCode());
        assertEquals("missing app_key", e.getMessage());
        assertFalse(FusionSdkContext.isInitSucc());
    }
}
