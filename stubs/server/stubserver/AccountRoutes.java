package stubserver;

/*
 * Stand-in for the account server's paths (official common.Constant.Api): app initialize with
 * its switches; accounts with passwords, guests per device, email and SMS codes (tests read them
 * from sentCodes), login tokens, the third-party token exchanges (tokens of the form
 * <provider>-token:<accountId>:<nonce>), certifications, roles, and web orders whose pay page
 * answers unpaid until a test marks the order paid (the order's script hands the page's status to
 * the app's pay hook, lnsdk.payResult). State lives in memory, per registration.
 */

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests (switches, sent codes, orders). */
    public static AccountRoutes current;

    private static final String BASE = "http://127.0.0.1:" + StubServer.PORT;
    public static final String PAY_PAGE = "/api/pay/page";

    /** The app's switches as the initialize answer gives them. */
    public boolean isLogin = true;
    public boolean isPay = true;
    public boolean antiAddiction;
    public String loginNotice = "";
    public String payNotice = "";
    public int loginSec;

    /** The last code sent to each email address or mobile number; a check uses it up. */
    public final Map<String, String> sentCodes = new LinkedHashMap<>();
    /** Accounts by name. */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Web orders by order number: what was ordered, and "paid" once a test marks it. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    /** Collected roles by "server_id/roleid". */
    public final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new LinkedHashMap<>();
    private final Map<String, Account> guests = new LinkedHashMap<>();
    private final Random random = new Random();

    /** An account: type 1 name, 2 mobile, 3 guest, 4 third party, 5 email. */
    public static class Account {
        public final String name;
        public final String uid = UUID.randomUUID().toString();
        public final int type;
        public String password = "";
        public String email;
        public String mobile;
        public boolean certified;
        /** True until its first login. */
        boolean fresh = true;

        Account(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    /** What only a payment would do: the order's pay page answers paid from now on. */
    public synchronized void markPaid(String orderNumber) {
        orders.get(orderNumber).put("paid", "1");
    }

    private Account create(String name, int type) throws StubServer.StubError {
        if (accounts.containsKey(name)) {
            throw new StubServer.StubError(-201, "account already exists");
        }
        Account account = new Account(name, type);
        accounts.put(name, account);
        return account;
    }

    private Account find(String name, int type) {
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account(name, type);
            accounts.put(name, account);
        }
        return account;
    }

    private void checkCode(String target, Map<String, String> params) throws StubServer.StubError {
        String code = StubServer.require(params, "code");
        if (!code.equals(sentCodes.get(target))) {
            throw new StubServer.StubError(-203, "wrong verification code");
        }
        sentCodes.remove(target);
    }

    Account byToken(Map<String, String> params) throws StubServer.StubError {
        Account account = tokens.get(StubServer.require(params, "token"));
        if (account == null) {
            throw new StubServer.StubError(-204, "login expired, please log in again");
        }
        return account;
    }

    private Account byContact(String field, String value) throws StubServer.StubError {
        for (Account account : accounts.values()) {
            if (value.equals("email".equals(field) ? account.email : account.mobile)) {
                return account;
            }
        }
        throw new StubServer.StubError(-205, "no account with this " + field);
    }

    /** Registers an account named by its email address or mobile number (field), after its code if asked. */
    private Map<String, Object> registerContact(Map<String, String> params, String field, int type, boolean withCode)
            throws StubServer.StubError {
        String contact = StubServer.require(params, field);
        if (withCode) {
            checkCode(contact, params);
        }
        Account account = create(contact, type);
        setContact(account, field, contact);
        account.password = StubServer.require(params, "password");
        return StubServer.map("account", account.name);
    }

    private static void setContact(Account account, String field, String contact) {
        if ("email".equals(field)) {
            account.email = contact;
        } else {
            account.mobile = contact;
        }
    }

    /** A login with the code sent to an email address or mobile number; its account is made on first use. */
    private Map<String, Object> codeLogin(Map<String, String> params, String field, int type) throws StubServer.StubError {
        String contact = StubServer.require(params, field);
        checkCode(contact, params);
        Account account = find(contact, type);
        setContact(account, field, contact);
        return login(account);
    }

    /** Binds the email address or mobile number the code was sent to, to the logged-in account. */
    private Map<String, Object> bindContact(Map<String, String> params, String field) throws StubServer.StubError {
        Account account = byToken(params);
        String contact = StubServer.require(params, field);
        checkCode(contact, params);
        setContact(account, field, contact);
        return StubServer.map("account", account.name);
    }

    /** A forgotten password: the code sent to the account's email address or mobile number sets a new one. */
    private Map<String, Object> resetPassword(Map<String, String> params, String field) throws StubServer.StubError {
        String contact = StubServer.require(params, field);
        checkCode(contact, params);
        Account account = byContact(field, contact);
        account.password = StubServer.require(params, "password");
        return StubServer.map("account", account.name);
    }

    /** Logs the account in: a fresh token (the old one ends) and the login answer. */
    private Map<String, Object> login(Account account) {
        tokens.values().remove(account);
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        boolean isReg = account.fresh;
        account.fresh = false;
        return StubServer.map("account", account.name, "token", token, "uid", account.uid,
                "passwd", Base64.getEncoder().encodeToString(account.password.getBytes(StandardCharsets.UTF_8)),
                "is_bind", account.mobile != null ? "1" : "0", "is_bind_email", account.email != null ? "1" : "0",
                "is_guest", account.type == 3 ? "1" : "0", "account_type", String.valueOf(account.type),
                "is_force_cert", antiAddiction ? "1" : "0", "force_cert_status", account.certified ? "1" : "0",
                "uc_url", BASE + "/api/page/usercenter?token=" + token, "show_float_type", "0",
                "is_reg", isReg ? "1" : "0");
    }

    /** The third-party exchange: a token of this provider logs its account in (made on first use). */
    private Map<String, Object> thirdLogin(String provider, Map<String, String> params) throws StubServer.StubError {
        String[] parts = StubServer.require(params, "token").split(":");
        if (parts.length != 3 || !parts[0].equals(provider + "-token") || parts[1].isEmpty()) {
            throw new StubServer.StubError(-206, "invalid " + provider + " token");
        }
        return login(find(provider + "_" + parts[1], 4));
    }

    private Map<String, Object> sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(target, code);
        return StubServer.map("sent", true);
    }

    private void route(StubServer server, String path, final StubServer.Route route) {
        server.route(path, params -> {
            synchronized (AccountRoutes.this) {
                return route.handle(params);
            }
        });
    }

    @Override
    public void register(StubServer server) {
        final AccountRoutes state = new AccountRoutes();
        current = state;
        state.route(server, "/api/app/initialize", params -> StubServer.map("skin", null, "faceBookOnline", true,
                "googleOnline", true, "login_notice", state.loginNotice, "is_login", state.isLogin, "is_pay", state.isPay,
                "pay_notice", state.payNotice, "login_sec", state.loginSec, "is_autologin", true, "isGuest", true,
                "isAntiAddiction", state.antiAddiction, "protocalUrl", BASE + "/api/page/protocol",
                "protocalVersion", "1"));
        state.route(server, "/api/user/register", params -> {
            Account account = state.create(StubServer.require(params, "account"), 1);
            account.password = StubServer.require(params, "password");
            return StubServer.map("account", account.name);
        });
        state.route(server, "/api/user/emailReg", params -> state.registerContact(params, "email", 5, false));
        state.route(server, "/api/user/mobileReg", params -> state.registerContact(params, "mobile", 2, true));
        state.route(server, "/api/email/register", params -> state.registerContact(params, "email", 5, true));
        state.route(server, "/api/email/findPassword", params -> state.resetPassword(params, "email"));
        state.route(server, "/api/user/forgotPassword", params -> state.resetPassword(params, "mobile"));
        state.route(server, "/api/user/autoLogin", params -> state.login(state.byToken(params)));
        state.route(server, "/api/user/guestLogin", params -> {
            String device = StubServer.require(params, "device_id");
            Account guest = state.guests.get(device);
            if (guest == null) {
                guest = state.create("guest" + (100000 + state.random.nextInt(900000)), 3);
                guest.password = UUID.randomUUID().toString().substring(0, 8);
                state.guests.put(device, guest);
            }
            return state.login(guest);
        });
        state.route(server, "/api/user/login", params -> {
            Account account = state.accounts.get(StubServer.require(params, "account"));
            if (account == null || account.password.isEmpty()
                    || !account.password.equals(StubServer.require(params, "password"))) {
                throw new StubServer.StubError(-202, "wrong account or password");
            }
            return state.login(account);
        });
        state.route(server, "/api/user/smsLogin", params -> state.codeLogin(params, "mobile", 2));
        state.route(server, "/api/email/login", params -> state.codeLogin(params, "email", 5));
        for (final String provider : new String[]{"google", "facebook", "naver", "kakao"}) {
            state.route(server, "/api/" + provider + "/login", params -> state.thirdLogin(provider, params));
        }
        state.route(server, "/api/user/bindMobile", params -> state.bindContact(params, "mobile"));
        state.route(server, "/api/user/bindEmail", params -> state.bindContact(params, "email"));
        state.route(server, "/api/email/sendCode", params -> state.sendCode(StubServer.require(params, "email")));
        state.route(server, "/api/sms/sendCode", params -> state.sendCode(StubServer.require(params, "mobile")));
        state.route(server, "/api/user/isBind", params -> {
            Account account = state.accounts.get(StubServer.require(params, "account"));
            if (account == null) {
                throw new StubServer.StubError(-205, "no such account");
            }
            return StubServer.map("is_bind", account.mobile != null ? "1" : "0",
                    "is_bind_email", account.email != null ? "1" : "0");
        });
        state.route(server, "/api/user/certification", params -> {
            Account account = state.byToken(params);
            StubServer.require(params, "realname");
            StubServer.require(params, "idnum");
            account.certified = true;
            return StubServer.map("force_cert_status", "1");
        });
        state.route(server, "/api/role/collect", params -> {
            state.byToken(params);
            state.roles.put(params.get("server_id") + "/" + StubServer.require(params, "roleid"), params);
            return StubServer.map("saved", true);
        });
        state.route(server, "/api/pay/webOrder", params -> {
            Account account = state.byToken(params);
            long amount;
            try {
                amount = Long.parseLong(StubServer.require(params, "amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) {
                throw new StubServer.StubError(-207, "invalid amount");
            }
            String number = "W" + System.nanoTime();
            Map<String, String> order = new LinkedHashMap<>(params);
            order.put("account", account.name);
            order.put("paid", "0");
            state.orders.put(number, order);
            return StubServer.map("order_number", number, "url", BASE + PAY_PAGE + "?order=" + number,
                    "hackjs", "lnsdk.payResult(document.getElementById('status').textContent, '" + number + "')");
        });
        state.route(server, PAY_PAGE, params -> {
            Map<String, String> order = state.orders.get(StubServer.require(params, "order"));
            if (order == null) {
                throw new StubServer.StubError(-208, "no such order");
            }
            boolean paid = "1".equals(order.get("paid"));
            return new StubServer.Page("<html><body><h1>Order " + params.get("order") + "</h1><p>Amount "
                    + order.get("amount") + "</p><p id=\"status\">" + (paid ? "paid" : "unpaid") + "</p></body></html>");
        });
        state.route(server, "/api/page/protocol", params -> new StubServer.Page(
                "<html><body><h1>User agreement</h1><p>Terms of use of the game account.</p></body></html>"));
    }
}
