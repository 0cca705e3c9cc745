package stubserver;

/*
 * Stand-in for the fusion server's screen paths: the rebate session with its page and the claim
 * of a reward, the picture popup with its behaviour report, and the refund warning. State lives
 * in memory, per registration.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FusionScreenRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests (the popup to set, refunds to make). */
    public static FusionScreenRoutes current;

    /** Rebate sessions: session tk → user id. */
    public final Map<String, String> rebateSessions = new LinkedHashMap<>();
    /** Claimed rewards: reward tk → its type. */
    public final Map<String, String> claimed = new LinkedHashMap<>();
    /** The operator's picture popup (id, img, url); null when there is none. */
    public Map<String, Object> popup = StubServer.map("id", "1", "img", "", "url", "");
    /** Behaviour reports: "popup id/behavior" → count. */
    public final Map<String, Integer> behaviors = new LinkedHashMap<>();
    /** Refunded orders per user id not yet warned about. */
    public final Map<String, List<String>> refunds = new LinkedHashMap<>();

    /** Marks an order of the user refunded (as the store would tell the server). */
    public synchronized void refund(String userId, String orderId) {
        if (!refunds.containsKey(userId)) {
            refunds.put(userId, new ArrayList<String>());
        }
        refunds.get(userId).add(orderId);
    }

    public synchronized boolean hasRefunds(String userId) {
        return refunds.containsKey(userId);
    }

    @Override
    public void register(StubServer server) {
        final FusionScreenRoutes state = new FusionScreenRoutes();
        current = state;
        server.route("/sdk/app/getRebateActV2", params -> {
            String userId = StubServer.require(params, "user_id");
            String tk = "rb-" + UUID.randomUUID();
            synchronized (state) {
                state.rebateSessions.put(tk, userId);
            }
            return StubServer.map("rebate_tk", tk,
                    "url", "http://127.0.0.1:" + StubServer.PORT + "/sdk/app/rebatePage?rebate_tk=" + tk);
        });
        server.route("/sdk/app/rebatePage", params -> {
            String session = StubServer.require(params, "rebate_tk");
            StringBuilder html = new StringBuilder("<html><body><h1>Rebates</h1><ul>");
            synchronized (state) {
                for (String tk : state.claimed.keySet()) {
                    if (tk.startsWith(session + ":")) {
                        html.append("<li>Claimed ").append(tk.substring(session.length() + 1)).append("</li>");
                    }
                }
            }
            return new StubServer.Page(html.append("</ul></body></html>").toString());
        });
        // A reward's tk is "<session tk>:<reward id>" (the rebate check hands them out).
        server.route("/sdk/app/getRebateV2", params -> {
            String tk = StubServer.require(params, "tk");
            int colon = tk.lastIndexOf(':');
            synchronized (state) {
                if (colon < 0 || !state.rebateSessions.containsKey(tk.substring(0, colon))) {
                    throw new StubServer.StubError(4001, "unknown reward");
                }
                if (state.claimed.containsKey(tk)) {
                    throw new StubServer.StubError(4002, "reward already claimed");
                }
                state.claimed.put(tk, params.getOrDefault("type", ""));
            }
            return StubServer.map("id", tk.substring(colon + 1));
        });
        server.route("/sdk/popup/sdkPushPopup", params -> {
            StubServer.require(params, "user_id");
            synchronized (state) {
                return state.popup;
            }
        });
        server.route("/sdk/popup/recordBehavior", params -> {
            String key = StubServer.require(params, "id") + "/" + StubServer.require(params, "behavior");
            synchronized (state) {
                state.behaviors.put(key, state.behaviors.getOrDefault(key, 0) + 1);
                return StubServer.map("count", state.behaviors.get(key));
            }
        });
        server.route("/sdk/popup/refundWarnPopup", params -> {
            String userId = StubServer.require(params, "user_id");
            List<String> orders;
            synchronized (state) {
                orders = state.refunds.remove(userId);
            }
            if (orders == null) {
                throw new StubServer.StubError(4003, "no refunds");
            }
            return StubServer.map("content", "These orders were refunded: " + String.join(", ", orders)
                    + ". Items bought with them are taken back; repeated refunds may close the account.", "url", "");
        });
    }
}
