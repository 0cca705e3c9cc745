/*
 * Places an order through PayManager against the stub server with payment turned on. It checks the
 * response's check_pay and sku config, then uses the returned order_id to look up what the server
 * received and match it against the caller's fields.
 */
package com.valrovan.sdk.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.ln.JsonObject;
import com.valrovan.TestSupport;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FusionRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    /**
     * Set from the completion callback and polled by idleUntil, because the order answers
     * asynchronously.
     */
    private OrderResponse answer;

    @Test public void orderIsPlacedWithCallerFieldsAndAnswersOrderIdAndCheckPay() {
        TestSupport.server();
        // Without openPay the stub would not answer with a payable order.
        FusionRoutes.current.openPay = true;
        Context context = RuntimeEnvironment.getApplication();

        // The positional arguments checked below are 600 as the amount, "cp-1" as the caller's
        // order id, "r1" as the role, "s1" as the server and "gems_600" as the sku.
        PayManager.getInstance(context).order(context, 600, "ext-1", "12", "cp-1", "Gems", "r1", "Hero", "s1",
                "http://game/notify", "gems_600", new IResponse<OrderResponse>() {
                    @Override public void onStart() {
                    }

                    @Override public void onError(ValroVanFusionException e) {
                        // Any error fails the test at once instead of leaving idleUntil waiting.
                        throw new AssertionError(e);
                    }

                    @Override public void onComplete(OrderResponse t) {
                        answer = t;
                    }
                }, false, "adver");
        TestSupport.idleUntil(() -> answer != null);

        JsonObject data = answer.getData();
        assertEquals("1", data.get("check_pay").getAsString());
        assertEquals("gems_600", data.get("config").getAsJsonObject().get("sku").getAsString());
        // The stub keys received orders by the order_id it returned, which ties the response to
        // this request's sent fields.
        Map<String, String> sent = FusionRoutes.current.orders.get(data.get("order_id").getAsString());
        assertEquals("600", sent.get("amount"));
        assertEquals("cp-1", sent.get("cp_order_id"));
        assertEquals("r1", sent.get("role_id"));
        assertEquals("s1", sent.get("server_id"));
    }
}
