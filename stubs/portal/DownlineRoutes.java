/*
 * Part of the portal stand-in (see PortalServer): the paths of the downline user and fund screens.
 * A user's downline is every user below them through the upline chain. Adding a user charges the
 * joining fee of the new user's type ("userJoiningFees" in portal-data.json, record kind
 * "joining-fee"). A balance transfer moves main-wallet money from the upline to a downline user and
 * makes one "balance-transfer" record for each side (txnTypeSub "Debit" for the sender, "Credit"
 * for the receiver, each naming the other in userName and the other record in relTxnNo). The
 * upline approves or rejects the "fundrequest" records (MoneyRoutes) sent to them (requestTo); an
 * approval is paid as such a transfer. The downline recharge report lists the "recharge" and "bbps" records.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DownlineRoutes {

    static final Map<String, String> USER_TYPES = Map.of("3", "Master Distributor", "4", "Distributor", "5", "Retailer");
    static final String FUND_REQUEST = "fundrequest";
    private static final int PAGE = 15;

    private DownlineRoutes() {
    }

    interface UserRoute {
        Object answer(Call call, Portal.User user) throws Exception;
    }

    private static PortalServer.Route session(UserRoute route) {
        return call -> {
            Portal.User user = call.user();
            return user == null ? Call.sessionOver() : route.answer(call, user);
        };
    }

    static void register(PortalServer server) {
        server.route("view-add-user-joining-fee", session((call, user) -> {
            String fee = call.portal.data.getJSONObject("userJoiningFees").optString(call.get("userType"), null);
            return fee == null ? Call.failed("You can not add users").put("charge", "")
                    : Call.ok("Joining fee").put("charge", fee);
        }));
        server.route("add-user", session(DownlineRoutes::addUser));
        server.route("my-user-type-filter", session((call, user) -> {
            JSONArray types = new JSONArray();
            for (int type = Integer.parseInt(user.type) + 1; type <= 5; type++) {
                types.put(new JSONObject().put("name", USER_TYPES.get(String.valueOf(type))).put("value", String.valueOf(type)));
            }
            return types.length() == 0 ? Call.failed("No downline user types") : Call.ok("User types").put("main_array", types);
        }));
        server.route("view-user-view", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.User u : downline(call.portal, user)) {
                if ((call.get("UserType").isEmpty() || u.type.equals(call.get("UserType"))) && u.mobile.contains(call.get("Mobile"))) {
                    rows.put(new JSONObject().put("Name", u.name).put("Mobile", u.mobile).put("Email", u.email)
                            .put("UserType", USER_TYPES.getOrDefault(u.type, u.type))
                            .put("Address", String.join(", ", u.details.getOrDefault("address", ""), u.details.getOrDefault("city_or_village", ""),
                                    u.details.getOrDefault("state", ""), u.details.getOrDefault("pincode", "")).replaceAll("^(, )+|(, )+$", ""))
                            .put("UplineId", u.upline).put("DateAndTime", u.details.getOrDefault("joined", ""))
                            .put("Status", u.blocked ? "Block" : "Active")
                            .put("MainWallet", Portal.money(u.mainWallet)).put("ShoppingWallet", Portal.money(u.shoppingWallet)));
                }
            }
            return Call.ok(rows.length() + " users").put("main_array", rows);
        }));
        server.route("user-filter-downline", session((call, user) -> {
            JSONArray hits = new JSONArray();
            for (Portal.User u : downline(call.portal, user)) {
                if (matches(u, call.get("search"))) {
                    hits.put(new JSONObject().put("U", u.userId).put("N", u.name).put("W", Portal.money(u.mainWallet)));
                }
            }
            return Call.ok(hits.length() + " users").put("data", hits);
        }));
        server.route("balance-transfer-downline", session((call, user) -> {
            Portal.User to = call.portal.users.get(call.get("UserProfileId"));
            if (to == null || !downline(call.portal, user).contains(to)) {
                return Call.failed("No user " + call.get("UserProfileId") + " in your downline");
            }
            double amount = call.amount("AddBalance");
            if (amount <= 0) {
                return Call.failed("Enter a valid amount");
            }
            String problem = transfer(call.portal, user, to, amount, call.get("Remarks"));
            return problem != null ? Call.failed(problem)
                    : Call.ok("\u20b9" + Portal.money(amount) + " transferred to " + to.userId);
        }));
        server.route("downline-user-current-balance-view-report", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.User u : downline(call.portal, user)) {
                rows.put(new JSONObject().put("userName", u.userId).put("fullName", u.name)
                        .put("mobileNo", u.mobile).put("wallet", Portal.money(u.mainWallet)));
            }
            return Call.ok(rows.length() + " users").put("main_array", rows);
        }));
        server.route("view-report-balance-transfer-view", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record record : call.portal.records("balance-transfer", user)) {
                Portal.User other = call.portal.users.get(record.fields.getString("userName"));
                if (inDates(call, record) && (other == null || matches(other, call.get("UserAlter")))) {
                    rows.put(new JSONObject(record.fields.toString()).put("txnNo", record.txnId).put("txnDateTime", record.date));
                }
            }
            return Call.ok(rows.length() + " transfers").put("main_array", rows);
        }));
        server.route("view-report-balance-request-view-downline", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record record : call.portal.records) {
                if (record.kind.equals(FUND_REQUEST) && record.fields.optString("requestTo").equals(user.userId)) {
                    String status = record.fields.optString("adminStatus");
                    rows.put(new JSONObject(record.fields.toString()).put("txnId", record.txnId)
                            .put("adminStatus", status.equals("Success") || status.equals("Failed") ? status : "On process"));
                }
            }
            return Call.ok(rows.length() + " requests").put("main_array", rows);
        }));
        server.route("switch-api-upline-report-balance-status", session((call, user) -> {
            Portal.Record request = downlineRequest(call, user);
            if (request == null) {
                return Call.failed("No such request from your downline");
            }
            String status = request.fields.optString("adminStatus");
            if (status.equals("Success") || status.equals("Failed")) {
                return Call.failed("The request is already " + status);
            }
            if (call.get("cfVal").equals("Success")) {
                double amount = Double.parseDouble(request.fields.getString("amount"));
                String problem = transfer(call.portal, user, call.portal.users.get(request.userId), amount, "Fund request " + request.txnId);
                if (problem != null) {
                    return Call.failed(problem);
                }
                List<Portal.Record> sent = call.portal.records("balance-transfer", user);
                request.fields.put("adminTxnId", sent.get(sent.size() - 1).txnId);
            } else if (!call.get("cfVal").equals("Failed")) {
                return Call.failed("Choose Success or Failed");
            }
            request.fields.put("adminStatus", call.get("cfVal"));
            return Call.ok("Request " + request.txnId + " " + call.get("cfVal"));
        }));
        server.route("switch-fund-request-upline-remarks", session((call, user) -> {
            Portal.Record request = downlineRequest(call, user);
            if (request == null) {
                return Call.failed("No such request from your downline");
            }
            request.fields.put("uplineRemarks", call.get("cfVal"));
            return Call.ok("Remark saved");
        }));
        server.route("view-report-recharge-downline-view-pgn", session(DownlineRoutes::downlineRecharges));
    }

    private static Object addUser(Call call, Portal.User user) throws JSONException {
        String type = String.valueOf(Integer.parseInt(user.type) + 1);
        String fee = call.portal.data.getJSONObject("userJoiningFees").optString(type, null);
        String mobile = call.get("Mobile");
        if (call.portal.byMobile(mobile) != null) {
            return new JSONObject().put("status", "already");
        }
        String problem = fee == null ? "You can not add users"
                : !mobile.matches("[0-9]{10}") ? "Enter a valid 10 digit mobile number"
                : Double.parseDouble(fee) > user.mainWallet ? "Low balance for the joining fee of \u20b9" + fee : null;
        if (problem != null) {
            return new JSONObject().put("status", "error").put("statusMsg", problem);
        }
        Portal.User added = new Portal.User();
        added.userId = mobile;
        added.mobile = mobile;
        added.password = call.portal.newCode(6);
        added.name = call.get("YourName");
        added.userName = call.get("BusinessName");
        added.email = call.get("Email");
        added.type = type;
        added.upline = user.userId;
        added.details.put("address", call.get("Address"));
        added.details.put("pincode", call.get("PIN"));
        added.details.put("state", call.get("State"));
        added.details.put("city_or_village", call.get("City"));
        user.mainWallet -= Double.parseDouble(fee);
        Portal.Record record = call.portal.record("joining-fee", user, new JSONObject().put("txnAmount", fee)
                .put("userName", added.userId).put("userType", type).put("remarks", "Joining fee of " + added.userId));
        added.details.put("joined", record.date);
        call.portal.users.put(added.userId, added);
        System.out.println("portal stand-in: user id " + added.userId + ", password " + added.password);
        return Call.ok("User " + added.userId + " added");
    }

    /** Moves `amount` from `from`'s main wallet to `to`'s; null when done, else what is wrong. */
    private static String transfer(Portal portal, Portal.User from, Portal.User to, double amount, String remarks) throws JSONException {
        if (amount > from.mainWallet) {
            return "Low Balance: main wallet has \u20b9" + Portal.money(from.mainWallet);
        }
        from.mainWallet -= amount;
        to.mainWallet += amount;
        Portal.Record debit = portal.record("balance-transfer", from, side(to, amount, remarks, "Debit", from.mainWallet));
        Portal.Record credit = portal.record("balance-transfer", to, side(from, amount, remarks, "Credit", to.mainWallet));
        debit.fields.put("relTxnNo", credit.txnId);
        credit.fields.put("relTxnNo", debit.txnId);
        return null;
    }

    private static JSONObject side(Portal.User other, double amount, String remarks, String sub, double after) throws JSONException {
        return new JSONObject().put("userName", other.userId).put("userType", other.type).put("txnAmount", Portal.money(amount))
                .put("remarks", remarks).put("txnType", "Balance Transfer").put("txnTypeSub", sub)
                .put("trnsStatus", "Success").put("adminStatus", "Success").put("afterwallet", Portal.money(after));
    }

    /** The fund request `cntVal` made to `user` (its requestTo), or null. */
    private static Portal.Record downlineRequest(Call call, Portal.User user) {
        for (Portal.Record record : call.portal.records) {
            if (record.kind.equals(FUND_REQUEST) && record.txnId.equals(call.get("cntVal"))
                    && record.fields.optString("requestTo").equals(user.userId)) {
                return record;
            }
        }
        return null;
    }

    private static Object downlineRecharges(Call call, Portal.User user) throws JSONException {
        List<Portal.User> users = new ArrayList<>();
        for (Portal.User u : downline(call.portal, user)) {
            String type = call.get("downlineUserType");
            if ((type.isEmpty() || type.equals("0") || type.equals(u.type)) && matches(u, call.get("UserAlter"))
                    && matches(u, call.get("UserAlterSuperDistributor")) && matches(u, call.get("UserAlterRetailer"))) {
                users.add(u);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        double total = 0;
        for (Portal.Record record : call.portal.records) {
            if ((record.kind.equals("recharge") || record.kind.equals("bbps")) && users.contains(call.portal.users.get(record.userId))
                    && inDates(call, record)) {
                JSONObject row = new JSONObject(record.fields.toString()).put("txnNo", record.txnId).put("txnDateTime", record.date);
                rows.add(row);
                total += Double.parseDouble(row.getString("amount"));
            }
        }
        int page = call.get("PegNo").isEmpty() ? 0 : Integer.parseInt(call.get("PegNo"));
        JSONArray shown = new JSONArray();
        for (int i = page * PAGE; i < Math.min(rows.size(), (page + 1) * PAGE); i++) {
            shown.put(rows.get(i));
        }
        return Call.ok(shown.length() + " recharges").put("amt", Portal.money(total))
                .put("arreyBlank", (page + 1) * PAGE >= rows.size() ? "1" : "0").put("main_array", shown);
    }

    /** Every user below `user` through the upline chain. */
    static List<Portal.User> downline(Portal portal, Portal.User user) {
        List<Portal.User> found = new ArrayList<>();
        for (Portal.User u : portal.users.values()) {
            for (Portal.User up = portal.users.get(u.upline); up != null && !found.contains(u); up = portal.users.get(up.upline)) {
                if (up == user) {
                    found.add(u);
                }
            }
        }
        return found;
    }

    /** True when `filter` is empty or found in the user's id, name or mobile. */
    private static boolean matches(Portal.User u, String filter) {
        String f = filter.toLowerCase();
        return u.userId.toLowerCase().contains(f) || u.name.toLowerCase().contains(f) || u.mobile.contains(f);
    }

    /** True when the record's day lies in fromDate..toDate (either may be empty; the app sends 2024-3-5). */
    private static boolean inDates(Call call, Portal.Record record) {
        LocalDate day = LocalDate.parse(record.date.substring(0, 10));
        LocalDate from = date(call.get("fromDate")), to = date(call.get("toDate"));
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
