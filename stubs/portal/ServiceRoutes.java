/* Part of the portal stand-in (see PortalServer): the paths of the other services (complaints, change
 * password, my package), the eKYC page and the e-shop (products, cart, delivery addresses, orders).
 * Cart lines, addresses, orders and complaints are kept as Portal records of the kinds "cart",
 * "address", "order" and "complain"; an order's total comes from the cart and the main wallet pays it. */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class ServiceRoutes {

    private static final Map<String, String> USER_TYPES = Map.of("1", "Admin", "3", "Master Distributor", "4", "Distributor", "5", "Retailer");
    private static final Map<String, String> ORDER_STATUS = Map.of("1", "Success", "0", "On Process", "-1", "Reject");

    private ServiceRoutes() {
    }

    interface UserRoute {
        Object answer(Call call, Portal.User user) throws Exception;
    }

    /** A route for a logged-in user: without a live session the answer says so. */
    private static PortalServer.Route session(UserRoute route) {
        return call -> {
            Portal.User user = call.user();
            return user == null ? Call.sessionOver() : route.answer(call, user);
        };
    }

    static void register(PortalServer server) {
        server.route("all-complain-type-filter", session((call, user) -> list(call.portal.data.getJSONArray("complainTypes"))));
        server.route("complain-request", session((call, user) -> {
            if (call.get("complainType").isEmpty() || call.get("complainSubject").isEmpty() || call.get("complainNotes").isEmpty()) {
                return Call.failed("Complain type, subject and notes are required");
            }
            JSONObject fields = new JSONObject();
            for (String field : new String[]{"complainTo", "complainType", "complainSubject", "complainNotes"}) {
                fields.put(field, call.get(field));
            }
            Portal.Record record = call.portal.record("complain", user, fields.put("adminStatus", "Processing").put("complainAdminNotes", ""));
            return Call.ok("Complain registered, TXN " + record.txnId);
        }));
        server.route("view-report-complain-view", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record record : call.portal.records("complain", user)) {
                if (inRange(record.date, call.get("fromDate"), call.get("toDate"))) {
                    rows.put(new JSONObject(record.fields.toString()).put("txnNo", record.txnId).put("txnDate", record.date)
                            .put("userName", user.name).put("userType", USER_TYPES.getOrDefault(user.type, user.type)));
                }
            }
            return list(rows);
        }));
        server.route("change-password", session((call, user) -> {
            if (!user.password.equals(call.get("OldPassword"))) {
                return Call.failed("Old password is wrong");
            }
            if (call.get("NewPassword").isEmpty()) {
                return Call.failed("Enter the new password");
            }
            user.password = call.get("NewPassword");
            return Call.ok("Password changed successfully");
        }));
        server.route("package-management-details-view", session((call, user) -> {
            JSONArray lines = call.portal.data.getJSONObject("packages").optJSONArray(user.type);
            return lines == null ? Call.failed("No package assigned") : list(lines);
        }));
        server.route("setup-kyc", ServiceRoutes::ekycPage);

        server.route("product-list", session((call, user) -> call.portal.data.getJSONArray("products")));
        server.route("api-temp-cart", session((call, user) -> {
            JSONObject product = product(call.portal, call.get("pid"));
            if (product == null) {
                return Call.failed("No such product");
            }
            for (Portal.Record line : call.portal.records("cart", user)) {
                if (line.fields.getString("pid").equals(call.get("pid"))) {
                    line.fields.put("qty", line.fields.getInt("qty") + 1);
                    return Call.ok(product.getString("pname") + " added to cart, quantity " + line.fields.getInt("qty"));
                }
            }
            withId(call.portal.record("cart", user, new JSONObject().put("pid", call.get("pid")).put("qty", 1)));
            return Call.ok(product.getString("pname") + " added to cart");
        }));
        server.route("api-view-temp-cart", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record line : call.portal.records("cart", user)) {
                JSONObject product = product(call.portal, line.fields.getString("pid"));
                int qty = line.fields.getInt("qty");
                rows.put(new JSONObject().put("id", line.fields.getString("id")).put("pname", product.getString("pname"))
                        .put("pdetails", product.getString("pdetails")).put("amount", product.getString("amount"))
                        .put("img", product.getString("img_path")).put("qty", String.valueOf(qty))
                        .put("total", Portal.money(qty * product.getDouble("amount"))));
            }
            return list(rows).put("total", Portal.money(cartTotal(call.portal, user)));
        }));
        server.route("api-temp-cart-update", session((call, user) -> {
            Portal.Record line = find(call.portal, "cart", user, call.get("id"));
            int qty = (int) call.amount("val");
            if (line == null || qty < 1) {
                return Call.failed(line == null ? "No such cart item" : "Quantity must be at least 1");
            }
            line.fields.put("qty", qty);
            return Call.ok("Quantity updated to " + qty);
        }));
        server.route("api-delete-temp-cart", session((call, user) ->
                call.portal.records.remove(find(call.portal, "cart", user, call.get("id"))) ? Call.ok("Item removed from cart") : Call.failed("No such cart item")));

        server.route("api-view-address", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record address : call.portal.records("address", user)) {
                rows.put(new JSONObject(address.fields.toString()).put("id", Integer.parseInt(address.fields.getString("id"))).put("dttm", address.date));
            }
            return list(rows);
        }));
        server.route("api-add-address", session((call, user) -> {
            JSONObject fields = addressFields(call);
            if (fields == null) {
                return Call.failed("Name, mobile, pin and address are required");
            }
            withId(call.portal.record("address", user, fields));
            return Call.ok("Address saved");
        }));
        server.route("api-update-address", session((call, user) -> {
            Portal.Record address = find(call.portal, "address", user, call.get("id"));
            JSONObject fields = addressFields(call);
            if (address == null || fields == null) {
                return Call.failed(address == null ? "No such address" : "Name, mobile, pin and address are required");
            }
            for (String field : new String[]{"name", "mobile", "pin", "address"}) {
                address.fields.put(field, fields.getString(field));
            }
            return Call.ok("Address updated");
        }));
        server.route("api-del-address", session((call, user) ->
                call.portal.records.remove(find(call.portal, "address", user, call.get("address"))) ? Call.ok("Address deleted") : Call.failed("No such address")));

        server.route("api-order-product", session(ServiceRoutes::placeOrder));
        server.route("order-list", session((call, user) -> {
            JSONArray rows = new JSONArray();
            for (Portal.Record order : call.portal.records("order", user)) {
                if (order.fields.getString("status").equals(call.get("AdminStatus")) && inRange(order.date, call.get("frm_dt"), call.get("to_dt"))) {
                    JSONObject row = new JSONObject(order.fields.toString()).put("txnNo", order.txnId).put("date_time", order.date);
                    rows.put(row.put("status", ORDER_STATUS.get(order.fields.getString("status"))));
                }
            }
            return list(rows);
        }));
    }

    /** Places the cart's lines for delivery to an address: the cart's total is paid from the main wallet. */
    private static Object placeOrder(Call call, Portal.User user) throws JSONException {
        Portal.Record address = find(call.portal, "address", user, call.get("address"));
        double total = cartTotal(call.portal, user);
        if (address == null) {
            return Call.failed("Choose a delivery address");
        }
        if (call.portal.records("cart", user).isEmpty()) {
            return Call.failed("Your cart is empty");
        }
        if (user.mainWallet < total) {
            return Call.failed("Insufficient wallet balance: the order costs \u20B9" + Portal.money(total)
                    + ", the wallet holds \u20B9" + Portal.money(user.mainWallet));
        }
        JSONArray items = new JSONArray();
        for (Portal.Record line : call.portal.records("cart", user)) {
            items.put(new JSONObject().put("pid", line.fields.getString("pid")).put("qty", line.fields.getInt("qty")));
            call.portal.records.remove(line);
        }
        user.mainWallet -= total;
        JSONObject fields = new JSONObject().put("user_id", user.userId).put("price", Portal.money(total)).put("remarks", "")
                .put("status", "0").put("items", items).put("txnType", "E-Shop Order").put("txnAmount", Portal.money(total))
                .put("wallet", Portal.money(user.mainWallet));
        for (String field : new String[]{"name", "mobile", "pin", "address"}) {
            fields.put(field, address.fields.getString(field));
        }
        Portal.Record order = call.portal.record("order", user, fields);
        fields.put("order_id", "OD" + order.txnId.substring(3));
        return Call.ok("Order " + fields.getString("order_id") + " placed: \u20B9" + Portal.money(total)
                + " paid from your wallet, balance \u20B9" + Portal.money(user.mainWallet));
    }

    /** The eKYC page: the user's KYC state and, until it is done, a form for the Aadhaar and PAN numbers. */
    private static Object ekycPage(Call call) {
        Portal.User user = null;
        for (Portal.User candidate : call.portal.users.values()) {
            if (candidate.userName.equals(call.get("userName"))) {
                user = candidate;
            }
        }
        if (user == null) {
            return "<html><body><h3>eKYC</h3><p>No user " + html(call.get("userName")) + "</p></body></html>";
        }
        if (!call.get("aadharNumber").isEmpty() && !call.get("panNumber").isEmpty() && !user.kycStatus.equals("Success")) {
            user.details.put("aadharNumber", call.get("aadharNumber"));
            user.details.put("panNumber", call.get("panNumber"));
            user.kycStatus = "On process";
        }
        StringBuilder page = new StringBuilder("<html><body><h3>eKYC of ").append(html(user.userName)).append(" (")
                .append(user.userId).append(")</h3><p>KYC status: ").append(html(user.kycStatus)).append("</p>");
        if (user.kycStatus.equals("Not Uploaded") || user.kycStatus.equals("Failed")) {
            page.append("<form method=\"post\"><input type=\"hidden\" name=\"userName\" value=\"").append(html(user.userName))
                    .append("\">Aadhaar number <input name=\"aadharNumber\"> PAN <input name=\"panNumber\"> <input type=\"submit\" value=\"Submit\"></form>");
        }
        return page.append("</body></html>").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject list(JSONArray rows) throws JSONException {
        return new JSONObject().put("status", "success").put("main_array", rows);
    }

    private static JSONObject product(Portal portal, String id) throws JSONException {
        JSONArray products = portal.data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    private static double cartTotal(Portal portal, Portal.User user) throws JSONException {
        double total = 0;
        for (Portal.Record line : portal.records("cart", user)) {
            total += line.fields.getInt("qty") * product(portal, line.fields.getString("pid")).getDouble("amount");
        }
        return total;
    }

    /** Gives a new cart line or address the number the app sends back for it. */
    private static void withId(Portal.Record record) throws JSONException {
        record.fields.put("id", record.txnId.substring(3));
    }

    private static Portal.Record find(Portal portal, String kind, Portal.User user, String id) {
        for (Portal.Record record : portal.records(kind, user)) {
            if (record.fields.optString("id").equals(id)) {
                return record;
            }
        }
        return null;
    }

    private static JSONObject addressFields(Call call) throws JSONException {
        JSONObject fields = new JSONObject();
        for (String field : new String[]{"name", "mobile", "pin", "address"}) {
            if (call.get(field).isEmpty()) {
                return null;
            }
            fields.put(field, call.get(field));
        }
        return fields;
    }

    /** True when a record's date ("yyyy-MM-dd HH:mm:ss") lies between the two days asked (an empty one is open). */
    private static boolean inRange(String date, String from, String to) {
        try {
            DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-M-d");
            LocalDate when = LocalDate.parse(date.substring(0, 10));
            return (from.isEmpty() || !when.isBefore(LocalDate.parse(from, day))) && (to.isEmpty() || !when.isAfter(LocalDate.parse(to, day)));
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
