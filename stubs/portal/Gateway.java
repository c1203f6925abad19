/*
 * Part of the portal stand-in (see PortalServer): stands in for the payment gateways the money screens
 * use, which can't be had: the UPI gateway's payment page, Cashfree's order API, and the bank that
 * reports UPI payments made from a UPI app. An order ("pg-order") stays unpaid and a UPI app payment
 * is not known until a test says it was paid (pay, receiveUpi): nothing here pays by itself. A paid
 * order is credited to the user's main wallet and recorded ("addbalance", the add balance report's fields).
 */
package portal;

import org.json.JSONException;
import org.json.JSONObject;

public final class Gateway {

    private Gateway() {
    }

    /** Called by tests only: the customer paid gateway order `orderId`; its amount goes to the wallet. */
    public static void pay(Portal portal, String orderId) throws JSONException {
        synchronized (portal) {
            Portal.Record order = order(portal, orderId);
            if (order == null || !order.fields.getString("status").equals("ACTIVE")) {
                throw new IllegalArgumentException("no unpaid order " + orderId);
            }
            order.fields.put("status", "PAID").put("paymentId", "PAY" + portal.newCode(10));
            credit(portal, portal.users.get(order.userId), order.fields.getDouble("amount"),
                    order.fields.getString("gateway") + " order " + orderId);
        }
    }

    /** Called by tests only: the bank reports a UPI payment `txnId` of `amount` to the user's UPI ids. */
    public static void receiveUpi(Portal portal, String userId, String txnId, double amount) throws JSONException {
        synchronized (portal) {
            portal.record("upi-received", portal.users.get(userId), new JSONObject().put("txnId", txnId)
                    .put("amount", amount).put("claimed", false));
        }
    }

    static String vpa(Portal.User user, String handle) {
        return "svpay." + user.userId.toLowerCase() + handle;
    }

    /** A new unpaid order for the "Amount" of the call, or null when it is no amount. */
    static Portal.Record order(Call call, Portal.User user, String gateway) throws JSONException {
        if (call.amount("Amount") <= 0) {
            return null;
        }
        // Orders here stay ACTIVE until a test calls pay; Cashfree orders also expire after their
        // expiry time.
        Portal.Record order = call.portal.record("pg-order", user, new JSONObject().put("amount", Portal.money(call.amount("Amount")))
                .put("status", "ACTIVE").put("gateway", gateway).put("token", call.portal.newCode(16)));
        order.fields.put("orderId", "ORD" + MoneyRoutes.number(order));
        return order;
    }

    static void credit(Portal portal, Portal.User user, double amount, String remarks) throws JSONException {
        user.mainWallet += amount;
        Portal.Record added = portal.record("addbalance", user, new JSONObject().put("userName", user.userName)
                .put("userType", MoneyRoutes.userType(user)).put("txnAmount", Portal.money(amount)).put("remarks", remarks));
        added.fields.put("txnNo", added.txnId).put("txnDate", added.date);
    }

    private static Portal.Record order(Portal portal, String orderId) {
        for (Portal.Record record : portal.records) {
            if (record.kind.equals("pg-order") && record.fields.optString("orderId").equals(orderId)) {
                return record;
            }
        }
        return null;
    }

    /** The UPI gateway's payment page for ?order=: unpaid, it offers the UPI link and looks again
     * every few seconds; paid, it tells the app's JavaScript interface (UPIWEBVIEW). */
    static Object upiPage(Call call) throws JSONException {
        Portal.Record order = order(call.portal, call.get("order"));
        if (order == null) {
            return "<html><body><p>No such order</p><script>Interface.errorResponse();</script></body></html>";
        }
        JSONObject f = order.fields;
        String link = "upi://pay?pa=" + vpa(call.portal.users.get(order.userId), "@upi") + "&pn=SV%20Pay&am=" + f.getString("amount")
                + "&tr=" + f.getString("orderId") + "&cu=INR";
        boolean paid = f.getString("status").equals("PAID");
        return "<html><body><h3>Pay " + f.getString("amount") + " INR</h3><p>Order " + f.getString("orderId") + ": "
                + (paid ? "PAID" : "waiting for payment") + "</p>"
                + (paid ? "<script>Interface.paymentResponse('" + f.getString("orderId") + "','" + f.getString("paymentId") + "');</script>"
                : "<p><a href=\"" + link + "\">Pay with a UPI app</a></p><script>setTimeout(function(){location.reload();},3000);</script>")
                + "</body></html>";
    }

    /** Cashfree's order API: the state of order "orderId" for the order token sent in "x-order-token". */
    static Object cashfreeOrder(Call call) throws JSONException {
        Portal.Record order = order(call.portal, call.get("orderId"));
        if (order == null || !order.fields.getString("token").equals(call.exchange.getRequestHeaders().getFirst("x-order-token"))) {
            return new JSONObject().put("orderId", call.get("orderId")).put("orderStatus", "FAILED").put("txMsg", "Invalid order or token");
        }
        boolean paid = order.fields.getString("status").equals("PAID");
        return new JSONObject().put("orderId", order.fields.getString("orderId")).put("orderStatus", order.fields.getString("status"))
                .put("orderAmount", order.fields.getString("amount"))
                .put("txMsg", paid ? "Payment received: " + order.fields.getString("amount") + " added to your wallet"
                        : "Payment not received yet for order " + order.fields.getString("orderId"));
    }
}
