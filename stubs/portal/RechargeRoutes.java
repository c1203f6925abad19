/* Part of the portal stand-in (see PortalServer): the paths of the recharge and bill-payment screens.
 * Operators, circles, plans, offers, DTH customers, billers and bills come from portal-data.json;
 * each payment checks its fields, debits the main wallet (failing when it is short) and is recorded
 * ("recharge": mobile and DTH, "bbps": bills and landline, "googleplay") with the fields the reports read
 * and the commission ("comm") that the payer's package gives. */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class RechargeRoutes {

    private RechargeRoutes() {
    }

    static void register(PortalServer server) {
        server.route("api-get-mobile-recharge-operator", call -> {
            if (call.user() == null) {
                return Call.sessionOver();
            }
            // a 10-digit number puts its series' operator and circle first
            JSONObject series = find(call.portal.data.getJSONArray("mobileSeries"), "prefix",
                    call.get("mobile").length() == 10 ? call.get("mobile").substring(0, 5) : "");
            JSONArray operators = call.portal.data.getJSONArray("mobileOperators");
            JSONArray circles = call.portal.data.getJSONArray("circles");
            return new JSONObject().put("status", "success")
                    .put("operator_array", first(operators, "value", series == null ? "" : series.getString("operator")))
                    .put("circle_array", first(circles, "value", series == null ? "" : series.getString("circle")))
                    .put("main_array", operators);
        });
        server.route("all-circle-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", call.portal.data.getJSONArray("circles")));
        server.route("all-operator-mplan-filter", call -> {
            JSONObject operator = mobileOperator(call.portal, call.get("operator"));
            return operator == null ? Call.failed("Unknown operator")
                    : new JSONObject().put("status", "success").put("mplan", operator.getString("mobmplan"));
        });
        server.route("mplan-mobile-offer-short", call -> {
            JSONObject operator = mobileOperator(call.portal, call.get("operator"));
            if (operator == null) {
                return Call.failed("Unknown operator");
            }
            JSONArray plans = new JSONArray();
            for (JSONObject plan : each(call.portal.data.getJSONArray("mobilePlans"))) {
                if (plan.getString("operator").equals(operator.getString("mobmplan")) && plan.getString("plan").equals(call.get("plan"))) {
                    plans.put(plan);
                }
            }
            return new JSONObject().put("status", "success").put("main_array", plans);
        });
        server.route("mplan-mobile-roffer", call -> {
            JSONObject operator = mobileOperator(call.portal, call.get("operator"));
            if (operator == null || !call.get("Mobile").matches("[0-9]{10}")) {
                return Call.failed("No offer for this number");
            }
            JSONArray offers = new JSONArray();
            for (JSONObject o : each(call.portal.data.getJSONArray("mobileOffers"))) {
                if (o.getString("operator").equals(operator.getString("mobmplan"))) {
                    offers.put(o);
                }
            }
            return offers.length() == 0 ? Call.failed("No offer for this number")
                    : new JSONObject().put("status", "success").put("main_array", offers);
        });
        server.route("api-mobile-prepaid-recharge", call -> {
            JSONObject operator = mobileOperator(call.portal, call.get("operator"));
            String problem = operator == null ? "Select a valid operator"
                    : find(call.portal.data.getJSONArray("circles"), "value", call.get("mCircle")) == null ? "Select a valid circle"
                    : !call.get("Mobile").matches("[0-9]{10}") ? "Enter a valid 10 digit mobile number" : null;
            return pay(call, "recharge", "Mobile Recharge", operator == null ? "" : operator.getString("mobmplan"), problem,
                    operator == null ? "" : operator.getString("name"), call.get("Mobile"), call.amount("Amount"),
                    "Success", "Failed", "Recharge of %s to " + call.get("Mobile") + " successful", new JSONObject());
        });
        server.route("all-operator-dth-recharge-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", call.portal.data.getJSONArray("dthOperators")));
        server.route("mplan-dth-customer-info", call -> {
            JSONObject operator = find(call.portal.data.getJSONArray("dthOperators"), "mplan", call.get("operator"));
            JSONObject customer = null;
            for (JSONObject c : each(call.portal.data.getJSONArray("dthCustomers"))) {
                if (operator != null && c.getString("operator").equals(operator.getString("name")) && c.getString("number").equals(call.get("Mobile"))) {
                    customer = c;
                }
            }
            if (customer == null) {
                return Call.failed("No customer with this number");
            }
            // the balance counts the recharges made since; it lasts balance / (monthly / 30) days
            double balance = customer.getDouble("Balance");
            for (Portal.Record record : call.portal.records) {
                if (record.kind.equals("recharge") && record.fields.getString("MobileNo").equals(call.get("Mobile"))
                        && record.fields.getString("operatorName").equals(operator.getString("name"))) {
                    balance += record.fields.getDouble("amount");
                }
            }
            long days = (long) (balance / (customer.getDouble("MonthlyRecharge") / 30));
            JSONObject info = new JSONObject().put("Balance", Portal.money(balance))
                    .put("customerName", customer.getString("customerName"))
                    .put("NextRechargeDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)))
                    .put("status", balance > 0 ? "Active" : "Deactive")
                    .put("planname", customer.getString("planname"))
                    .put("MonthlyRecharge", customer.getString("MonthlyRecharge"));
            return new JSONObject().put("status", "success").put("main_array", new JSONArray().put(info));
        });
        server.route("api-dth-recharge", call -> {
            JSONObject operator = find(call.portal.data.getJSONArray("dthOperators"), "name", call.get("operator4"));
            String problem = operator == null ? "Select a valid operator"
                    : !call.get("dthno").matches("[0-9]{6,12}") ? "Enter a valid customer id" : null;
            return pay(call, "recharge", "DTH Recharge", operator == null ? "" : operator.getString("value"), problem,
                    call.get("operator4"), call.get("dthno"), call.amount("dthAmount"),
                    "Success", "Failed", "DTH recharge of %s to " + call.get("dthno") + " successful", new JSONObject());
        });
        server.route("all-operator-electricity-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", call.portal.data.getJSONArray("electricityBoards")));
        server.route("all-bbps-operator-filter", call -> {
            if (call.user() == null) {
                return Call.sessionOver();
            }
            JSONArray billers = new JSONArray();
            for (JSONObject o : each(call.portal.data.getJSONArray("bbpsBillers"))) {
                if (o.getString("category").equals(call.get("code"))) {
                    billers.put(o);
                }
            }
            return billers.length() == 0 ? Call.failed("No biller") : new JSONObject().put("status", "success").put("main_array", billers);
        });
        server.route("bbps-View-bill", call -> {
            if (call.user() == null) {
                return Call.sessionOver().put("message", "Session expired, please login again");
            }
            JSONObject bill = dueBill(call);
            if (bill == null) {
                String message = "No bill due for consumer number " + call.get("canumber");
                return Call.failed(message).put("message", message);
            }
            return new JSONObject().put("status", "success").put("bill_fetch", billRef(call))
                    .put("name", bill.getString("name")).put("amount", bill.getString("amount"))
                    .put("billdate", bill.getString("billdate")).put("duedate", bill.getString("duedate"));
        });
        server.route("bbps-bill-payment", call -> {
            JSONObject bill = dueBill(call);
            String problem = bill == null ? "No bill due for consumer number " + call.get("canumber")
                    : !call.get("bill_fetch").equals(billRef(call)) ? "Fetch the bill first"
                    : call.amount("amount") != bill.getDouble("amount") ? "Amount does not match the bill" : null;
            JSONObject answer = pay(call, "bbps", "Bill Payment", call.get("name"), problem, call.get("name"), call.get("canumber"), call.amount("amount"),
                    "success", "Failed", "Bill of %s paid for consumer number " + call.get("canumber"), new JSONObject().put("billRef", billRef(call)));
            return answer.put("message", answer.getString("statusMsg"));
        });
        server.route("all-operator-landline-bill-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", call.portal.data.getJSONArray("landlineOperators")));
        server.route("api-landline-bill", call -> {
            JSONObject operator = find(call.portal.data.getJSONArray("landlineOperators"), "value", call.get("operator3"));
            String problem = operator == null ? "Select a valid operator"
                    : !call.get("landno").matches("[0-9]{6,12}") ? "Enter a valid number" : null;
            return pay(call, "bbps", "Landline", operator == null ? "" : operator.getString("name"), problem,
                    operator == null ? "" : operator.getString("name"), call.get("landno"), call.amount("landAmount"),
                    "success", "failed", "Bill of %s paid for " + call.get("landno"), new JSONObject());
        });
        server.route("api-google-play-recharge", call -> {
            String problem = call.get("Mobile").matches("[0-9]{10}") ? null : "Enter a valid 10 digit mobile number";
            JSONObject answer = pay(call, "googleplay", "Google Play", "Google Play", problem, "Google Play", call.get("Mobile"), call.amount("Amount"),
                    "Success", "Failed", "Google Play recharge of %s done", new JSONObject());
            return answer.has("redeemCode") ? answer.put("statusMsg", answer.getString("statusMsg") + ", redeem code " + answer.get("redeemCode")) : answer;
        });
    }

    /**
     * Pays `amount` from the caller's main wallet unless the session, `problem` or the balance
     * says no, records it under `kind` (with `fields` and those the reports read) and answers
     * `ok` or `failed` with a message (`done` takes the amount). It earns the commission of the payer's
     * package line for `service` and `provider`.
     */
    private static JSONObject pay(Call call, String kind, String service, String provider, String problem, String operator, String number, double amount,
                                  String ok, String failed, String done, JSONObject fields) throws JSONException {
        Portal.User user = call.user();
        if (user == null) {
            problem = "Session expired, please login again";
        } else if (problem == null && amount <= 0) {
            problem = "Enter a valid amount";
        } else if (problem == null && amount > user.mainWallet) {
            problem = "Insufficient balance in main wallet (" + Portal.money(user.mainWallet) + ")";
        }
        if (problem != null) {
            return new JSONObject().put("status", failed).put("statusMsg", problem);
        }
        double before = user.mainWallet;
        user.mainWallet -= amount;
        String code = call.portal.newCode(kind.equals("googleplay") ? 16 : 10);
        fields.put("operatorName", operator).put("apiOprID", code)
                .put("userName", user.userId).put("userType", user.type).put("MobileNo", number)
                .put("customerName", user.name).put("walletP", Portal.money(before)).put("amount", Portal.money(amount))
                .put("txnAmount", Portal.money(amount)).put("comm", Portal.money(call.portal.commission(user, service, provider, amount))).put("afterwallet", Portal.money(user.mainWallet))
                .put("adminStatus", "Success").put("source", "App");
        Portal.Record record = call.portal.record(kind, user, fields);
        fields.put("txnNo", record.txnId).put("txnDateTime", record.date);
        JSONObject answer = new JSONObject().put("status", ok).put("statusMsg", String.format(done, Portal.money(amount)) + ", txn " + record.txnId);
        return kind.equals("googleplay") ? answer.put("redeemCode", code) : answer;
    }

    /** The bill of the biller (`bbpsoperator`) and `canumber` in the data that no "bbps" record has paid yet. */
    private static JSONObject dueBill(Call call) throws JSONException {
        for (JSONObject bill : each(call.portal.data.getJSONArray("bills"))) {
            if (bill.getString("biller").equals(call.get("bbpsoperator")) && bill.getString("canumber").equals(call.get("canumber"))) {
                for (Portal.Record record : call.portal.records) {
                    if (record.kind.equals("bbps") && record.fields.optString("billRef").equals(billRef(call))) {
                        return null;
                    }
                }
                return bill;
            }
        }
        return null;
    }

    private static String billRef(Call call) {
        return "BILL-" + call.get("bbpsoperator") + "-" + call.get("canumber");
    }

    /** A mobile operator named by its value, name or plan-service code. */
    private static JSONObject mobileOperator(Portal portal, String any) throws JSONException {
        for (JSONObject operator : each(portal.data.getJSONArray("mobileOperators"))) {
            if (any.equals(operator.getString("value")) || any.equals(operator.getString("name")) || any.equals(operator.getString("mobmplan"))) {
                return operator;
            }
        }
        return null;
    }

    private static List<JSONObject> each(JSONArray list) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            items.add(list.getJSONObject(i));
        }
        return items;
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (JSONObject o : each(list)) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** `list` with the entry whose `key` is `value` moved to the front. */
    private static JSONArray first(JSONArray list, String key, String value) throws JSONException {
        JSONArray ordered = new JSONArray();
        JSONObject found = find(list, key, value);
        if (found != null) {
            ordered.put(found);
        }
        for (JSONObject o : each(list)) {
            if (o != found) {
                ordered.put(o);
            }
        }
        return ordered;
    }
}
