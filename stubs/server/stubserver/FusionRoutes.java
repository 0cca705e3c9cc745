package stubserver;

/*
 * Stand-in for the fusion server's paths (sdk common.Constant.Api): app initialize with its
 * switches and the area of the request's source address (a settable table of ranges), the login
 * exchange, orders, role collection, online time per role, PC QR-code verification, web
 * redirects and the rebate check. State lives in memory, per registration.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.HashSet;

public class FusionRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests (switches to change, QR codes to make). */
    public static FusionRoutes current;

    /** The app's switches as the initialize answer gives them: login and pay on the channel platform by default. */
    public boolean openLogin = true;
    public boolean openPay = true;
    public boolean antiAddiction;
    /** With anti-addiction on, the seconds an account not certified may play. */
    public long playLimit = 3600;
    public int alive = 60;
    public String loginNotice = "";
    public String protocolVersion = "1";
    public String isMail = "1";
    public boolean isSilentLogin;
    public String vertifyKey = "";
    public boolean vertify;
    public String h5Url = "";
    /** The red-packet (rebate) switch, "0" or "1". */
    public String isShowYf = "0";
    /** Address ranges ("a.b.c.d/bits") with their area and country code; the longest range holding the source wins. */
    public final Map<String, String[]> areas = new LinkedHashMap<>(Collections.singletonMap("127.0.0.0/8", new String[]{"Loopback", "ZZ"}));
    /** The published compatible package's download page ("" for none), whether it is forced, its text. */
    public String compatUrl = "";
    public boolean compatForce;
    public String compatContent = "";

    /** Every account id the login exchange has seen, its fusion token per account id. */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** Collected roles by "server_id/role_id". */
    public final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
    /** Online seconds by "server_id/role_id". */
    public final Map<String, Long> onlineSeconds = new LinkedHashMap<>();
    private final Set<String> qrCodes = new HashSet<>();

    /** A PC-side login QR code, as the PC page would show it; verifiable once. */
    public synchronized String newQrCode() {
        String code = "qr-" + UUID.randomUUID();
        qrCodes.add(code);
        return code;
    }

    /** The area and country code of the longest range in areas that holds the IPv4 address; empty when none does. */
    synchronized String[] area(String address) {
        String[] found = {"", ""};
        int best = -1;
        long ip = ipv4(address);
        for (Map.Entry<String, String[]> range : areas.entrySet()) {
            String[] cidr = range.getKey().split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            if (ip >= 0 && bits > best && (ip & mask) == (ipv4(cidr[0]) & mask)) {
                best = bits;
                found = range.getValue();
            }
        }
        return found;
    }

    /** An IPv4 address as a number, or -1 for anything else. */
    private static long ipv4(String address) {
        String[] parts = address == null ? new String[0] : address.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long ip = 0;
        for (String part : parts) {
            ip = (ip << 8) | Integer.parseInt(part);
        }
        return ip;
    }

    @Override
    public void register(StubServer server) {
        final FusionRoutes state = new FusionRoutes();
        current = state;
        server.route("/sdk/app/initialize", params -> {
            StubServer.require(params, "app_id");
            StubServer.require(params, "app_key");
            String source = params.get(StubServer.SOURCE);
            String[] area = state.area(source);
            return StubServer.map("openLogin", state.openLogin, "openPay", state.openPay,
                    "antiAddiction", state.antiAddiction, "alive", state.alive,
                    "loginNotice", state.loginNotice, "isMail", state.isMail,
                    "protocal_version", state.protocolVersion,
                    "protocal_url", "http://127.0.0.1:" + StubServer.PORT + "/api/page/protocol",
                    "accessToken", UUID.randomUUID().toString(), "isSilentLogin", state.isSilentLogin,
                    "vertifyKey", state.vertifyKey, "vertify", state.vertify, "h5Url", state.h5Url,
                    "is_show_yf", state.isShowYf, "ip_area", area[0], "ip_area_new", area[1], "ipInfo", source);
        });
        // The published compatible package, if any; the answer names the version asked about.
        server.route("/sdk/check/compatupdate", params -> StubServer.map("is_update", state.compatUrl.isEmpty() ? 0 : 1,
                "is_force", state.compatForce ? 1 : 0, "content", state.compatContent,
                "version", params.getOrDefault("ver", ""), "url", state.compatUrl));
        server.route("/sdk/user/login", params -> {
            String userId = StubServer.require(params, "user_id");
            // The platform's login (login_param): a login token the account server did not give
            // out, or an account name and union uid not of that token's account, is refused.
            String login = StubServer.require(params, "login_param");
            AccountRoutes.Account account = AccountRoutes.current.byToken(
                    Collections.singletonMap("token", StubServer.jsonString(login, "login_token")));
            if (!account.uid.equals(StubServer.jsonString(login, "union_uid"))
                    || !account.name.equals(StubServer.jsonString(login, "account"))) {
                throw new StubServer.StubError(1002, "login_param is not the login token's account");
            }
            synchronized (state) {
                boolean isNew = !state.tokens.containsKey(userId);
                String token = UUID.randomUUID().toString();
                state.tokens.put(userId, token);
                return StubServer.map("user_id", userId, "token", token, "is_new_user", isNew ? 1 : 0);
            }
        });
        server.route("/sdk/pay/request", params -> {
            long amount;
            try {
                amount = Long.parseLong(StubServer.require(params, "amount"));
            } catch (NumberFormatException e) {
                throw new StubServer.StubError(2001, "bad amount");
            }
            if (amount <= 0) {
                throw new StubServer.StubError(2001, "bad amount");
            }
            boolean thirdParty = state.openPay && !"1".equals(params.get("force_default_pay"));
            synchronized (state) {
                String orderId = "F" + (100000 + state.orders.size() + 1);
                state.orders.put(orderId, params);
                return StubServer.map("order_id", orderId, "check_pay", thirdParty ? "1" : "0",
                        "gold", amount, "ext", params.getOrDefault("extension", ""),
                        "config", StubServer.map("sku", params.getOrDefault("flag", "")));
            }
        });
        server.route("/sdk/role/collect", params -> {
            String key = StubServer.require(params, "server_id") + "/" + StubServer.require(params, "role_id");
            synchronized (state) {
                state.roles.put(key, params);
            }
            return StubServer.map("role_id", params.get("role_id"));
        });
        server.route("/sdk/user/online", params -> {
            String key = StubServer.require(params, "server_id") + "/" + StubServer.require(params, "role_id");
            long seconds;
            try {
                seconds = Long.parseLong(StubServer.require(params, "online_time"));
            } catch (NumberFormatException e) {
                throw new StubServer.StubError(2002, "bad online_time");
            }
            long total;
            synchronized (state) {
                total = state.onlineSeconds.getOrDefault(key, 0L) + seconds;
                state.onlineSeconds.put(key, total);
            }
            // Anti-addiction limits the play time of an account the account server has not certified.
            boolean limited = state.antiAddiction && AccountRoutes.current.accounts.values().stream()
                    .noneMatch(a -> a.certified && a.uid.equals(params.get("user_id")));
            long now = System.currentTimeMillis() / 1000;
            long limit = limited ? state.playLimit : 0;
            return StubServer.map("current_time", now, "online_time", total,
                    "limit_time", limit, "is_allow_online", !limited || total < limit ? 1 : 0,
                    "cert_msg", limited ? "Play time is limited to " + limit / 60 + " minutes until you certify your real name" : "",
                    "expire_time", limited ? now + Math.max(0, limit - total) : 0, "type", 0,
                    "is_refund_popup", FusionScreenRoutes.current.hasRefunds(params.get("user_id")) ? 1 : 0);
        });
        server.route("/pc/user/checkQrcode", params -> {
            String code = StubServer.require(params, "qrcode");
            synchronized (state) {
                if (!state.qrCodes.remove(code)) {
                    throw new StubServer.StubError(3001, "QR code unknown or expired");
                }
            }
            return null;
        });
        server.route("/sdk/user/redirect", params -> {
            String url = StubServer.require(params, "url");
            String token = state.tokens.get(params.get("user_id"));
            return StubServer.map("url", token == null ? url : url + (url.contains("?") ? "&" : "?") + "token=" + token);
        });
        server.route("/sdk/app/checkRebateFinish", params -> {
            String tk = StubServer.require(params, "rebate_tk");
            String type = StubServer.require(params, "type");
            List<Object> content = new ArrayList<>();
            long reached = 0;
            try {
                reached = Long.parseLong(params.getOrDefault("ext", "0"));
            } catch (NumberFormatException e) {
                throw new StubServer.StubError(2003, "bad ext");
            }
            // Level ("1") and total recharge ("2") rewards at fixed steps of the app's rebate activity.
            long[] steps = "1".equals(type) ? new long[]{10, 30} : "2".equals(type) ? new long[]{100, 500} : new long[0];
            for (long step : steps) {
                String id = type + "-" + step;
                // A reward claimed (FusionScreenRoutes' claim path) is not offered again.
                if (reached >= step && !FusionScreenRoutes.current.claimed.containsKey(tk + ":" + id)) {
                    content.add(StubServer.map("id", id, "desc", "Reward for " + step, "tk", tk + ":" + id));
                }
            }
            return StubServer.map("code", "0", "is_finish", content.isEmpty() ? "0" : "1", "content", content, "type", type);
        });
    }
}
