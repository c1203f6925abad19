/* Part of the portal stand-in (see PortalServer): the paths of the report and invoice screens.
 * Reports list the caller's Portal records (those the other areas make: "recharge", "bbps",
 * "googleplay", fund requests, transfers, ...; and "aeps", "aadharpay", "ministatement",
 * "microatm", "addbalance", "revertbalance", which no screen of the app makes: some are seeded from portal-data.json) within the
 * fromDate..toDate the screen sends (yyyy-M-d; an empty end is open), newest first, each row being
 * the record's fields plus its txnNo and date under the names the screen reads; "amt" is the total
 * of the amounts listed. A record that moved the main wallet carries "afterwallet" (the balance
 * after) and shows in the all-transactions ledger; one with "comm" above 0 shows in the commission and TDS
 * reports. A user's "balance-transfer" records marked "Credit" are the balance added to them. The receipt PDFs the AEPS and micro-ATM invoices download are written here from the record.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ReportRoutes {

    /** Rows a page of the paged reports ("PegNo"). */
    static final int PAGE = 15;
    /** Kinds of the fund (balance) requests the user raised. */
    static final String FUND_REQUEST = "fundrequest";
    /** The all-transactions ledger's "txnType" of each record kind (else the kind itself). */
    private static final Map<String, String> LEDGER = Map.of("recharge", "Recharge", "bbps", "Recharge", "googleplay", "Recharge",
            "addbalance", "Fund", "revertbalance", "Fund", "balance-transfer", "Balance Transfer", "dmt", "Money Transfer");
    /** The commission services ("get-services", sent back as "serv") and the TDS report's groups ("comt"). */
    private static final Map<String, String> SERVICES = Map.of("recharge", "Recharge", "bbps", "BBPS", "googleplay", "Google Play",
            "aeps", "AEPS", "aadharpay", "Aadhar Pay", "ministatement", "AEPS", "microatm", "MicroATM", "dmt", "Money Transfer");
    private static final Map<String, List<String>> TDS_GROUPS = Map.of("1", List.of("recharge", "bbps", "googleplay"),
            "2", List.of("aeps", "aadharpay", "ministatement"), "3", List.of("microatm"));
    private static final String[] AEPS_ROW = {"MobileNo", "walletP", "amount", "comm", "afterwallet", "adminStatus", "source", "txnAmount",
            "reqOP", "txnType", "RESP_CODE", "RESP_MSG", "reqAID", "reqAadharNumber"};

    private ReportRoutes() {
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
        server.route("view-profile", session((call, user) -> new JSONObject().put("status", "success")
                .put("YourName", user.name).put("BusinessName", user.userName).put("MobileNumber", user.mobile).put("Email", user.email)
                .put("Address", user.details.getOrDefault("address", "")).put("State", user.details.getOrDefault("state", ""))
                .put("City", user.details.getOrDefault("city_or_village", "")).put("PIN", user.details.getOrDefault("pincode", ""))));

        String[] rechargeRow = {"operatorName", "apiOprID", "userName", "userType", "MobileNo", "amount", "comm", "adminStatus"};
        server.route("view-report-recharge-view-pgn", session((call, user) ->
                paged(call, rows(call, user, List.of("recharge", "bbps"), rechargeRow), "amount")));
        server.route("view-report-bbps-view", session((call, user) ->
                paged(call, rows(call, user, List.of("bbps"), rechargeRow), "amount")));
        server.route("view-google-play-recharge-view", session((call, user) -> list(rows(call, user, List.of("googleplay"),
                "userName", "userType", "MobileNo", "customerName", "walletP", "amount", "comm", "afterwallet", "operatorName",
                "apiOprID", "adminStatus", "source", "txnAmount"), "amount")));
        server.route("view-report-balance-request-view", session((call, user) -> {
            List<JSONObject> requests = rows(call, user, List.of(FUND_REQUEST), "userName", "userType", "amount", "remarks", "adminTxnId", "adminStatus");
            for (JSONObject row : requests) {
                row.put("remark", row.optString("remark", row.getString("remarks")));
            }
            return list(requests, "amount");
        }));
        for (String[] report : new String[][]{{"view-report-add-balance-view", "addbalance", "Credit"}, {"view-report-revert-balance-view", "revertbalance", "Revert"}}) {
            server.route(report[0], session((call, user) -> {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject row : rows(call, user, List.of(report[1], "balance-transfer"), "userName", "userType", "txnAmount", "remarks")) {
                    if (!row.has("txnTypeSub") || row.getString("txnTypeSub").equals(report[2])) {
                        found.add(row);
                    }
                }
                return list(found, "txnAmount");
            }));
        }
        server.route("view-report-transaction-view-pgn", session((call, user) -> {
            List<JSONObject> ledger = new ArrayList<>();
            for (Portal.Record record : mine(call, user, null)) {
                if (record.fields.has("afterwallet")) {
                    JSONObject row = row(record, user, "MobileNo", "adminStatus", "source");
                    double amount = Double.parseDouble(record.fields.optString("txnAmount", record.fields.optString("amount", "0")));
                    double after = record.fields.getDouble("afterwallet");
                    row.put("walletP", record.fields.optString("walletP", Portal.money(record.fields.optString("txnTypeSub").equals("Credit") ? after - amount : after + amount)))
                            .put("txnType", record.fields.optString("txnType", LEDGER.getOrDefault(record.kind, record.kind)))
                            .put("txnAmount", record.fields.optString("txnAmount", record.fields.optString("amount")))
                            .put("wallet", record.fields.optString("wallet", record.fields.optString("afterwallet")))
                            .put("relTxnDtl", record.fields.optString("relTxnDtl", (record.fields.optString("operatorName") + " "
                                    + record.fields.optString("MobileNo") + " " + record.fields.optString("remarks")).trim()));
                    if (matches(call, row, "MobileNo", "txnNo", "txnType", "AdminStatus")) {
                        ledger.add(row);
                    }
                }
            }
            return paged(call, ledger, "txnAmount");
        }));
        server.route("get-services", session((call, user) -> {
            JSONArray services = new JSONArray();
            for (String service : new java.util.TreeSet<>(SERVICES.values())) {
                services.put(new JSONObject().put("relCom", service));
            }
            return new JSONObject().put("status", "success").put("main_array", services);
        }));
        server.route("view-report-commission-view", session((call, user) -> {
            List<JSONObject> commissions = new ArrayList<>();
            for (Portal.Record record : mine(call, user, null)) {
                double comm = record.fields.optDouble("comm", 0);
                if (comm > 0 && (call.get("serv").isEmpty() || call.get("serv").equals(SERVICES.get(record.kind)))
                        && (call.get("txnType").isEmpty() || call.get("txnType").equals("Commission"))) {
                    commissions.add(new JSONObject().put("txnNo", "C" + record.txnId).put("userName", user.userId)
                            .put("userType", user.type).put("serviceCode", record.fields.optString("operatorName", SERVICES.getOrDefault(record.kind, record.kind)))
                            .put("amount", Portal.money(comm)).put("txnDateTime", record.date).put("relTxnNo", record.txnId)
                            .put("txnType", "Commission"));
                }
            }
            return list(commissions, "amount");
        }));
        server.route("view-report-tds-view", session((call, user) -> {
            List<JSONObject> tds = new ArrayList<>();
            for (Portal.Record record : mine(call, user, TDS_GROUPS.getOrDefault(call.get("comt"), List.of()))) {
                double comm = record.fields.optDouble("comm", 0);
                if (comm > 0) {
                    // TDS on commission (5%) unless the record says what was withheld
                    double withheld = record.fields.optDouble("TDS", Math.round(comm * 5) / 100.0);
                    tds.add(new JSONObject().put("txnNo", "T" + record.txnId).put("userName", user.userId).put("txnType", "Commission")
                            .put("txnAmount", Portal.money(comm)).put("tds", Portal.money(withheld)).put("total", Portal.money(comm - withheld))
                            .put("txnDateTime", record.date).put("relTxnNo", record.txnId));
                }
            }
            return list(tds, "tds");
        }));
        server.route("view-report-aadharpay-view", session((call, user) ->
                list(filtered(call, rows(call, user, List.of("aadharpay"), AEPS_ROW), "AdminStatus", "SettlementStatus"), "amount")));
        server.route("view-report-ministatement-view", session((call, user) ->
                list(filtered(call, rows(call, user, List.of("ministatement"), AEPS_ROW), "AdminStatus"), "amount")));
        server.route("view-report-microatm-view-pgn", session((call, user) -> {
            List<JSONObject> found = filtered(call, rows(call, user, List.of("microatm"), "userName", "MobileNo", "walletP", "amount",
                    "wallet", "userCharge", "userGST", "comm", "TDS", "afterwallet", "adminStatus", "source", "txnAmount", "BalanceAmount",
                    "bank", "txnType", "txnTypeSub", "RESP_CODE", "RRN", "RESP_MSG", "reqAID", "relTxnNo", "details"), "AdminStatus", "txnType");
            // this report's caller reads status "1"
            return list(found, "amount").put("status", "1");
        }));
        for (String receipt : new String[]{"withdrawal-balanceinfo-pp", "withdrawal-balanceinfo-pp.php", "ministatement-pp", "microatm-pp"}) {
            server.route(receipt, call -> receipt(call));
        }
    }

    /** The caller's records of `kinds` (all kinds when null) dated within fromDate..toDate, newest first. */
    private static List<Portal.Record> mine(Call call, Portal.User user, List<String> kinds) {
        List<Portal.Record> found = new ArrayList<>();
        for (Portal.Record record : call.portal.records) {
            if (record.userId.equals(user.userId) && (kinds == null || kinds.contains(record.kind))
                    && inRange(record.date, call.get("fromDate"), call.get("toDate"))) {
                found.add(record);
            }
        }
        Collections.reverse(found);
        return found;
    }

    private static List<JSONObject> rows(Call call, Portal.User user, List<String> kinds, String... keys) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Portal.Record record : mine(call, user, kinds)) {
            rows.add(row(record, user, keys));
        }
        return rows;
    }

    /** The record's fields, its number and date under each name the screens read, and "" for any of `keys` it lacks. */
    private static JSONObject row(Portal.Record record, Portal.User user, String... keys) throws JSONException {
        JSONObject row = new JSONObject(record.fields.toString()).put("txnNo", record.txnId)
                .put("txnDateTime", record.date).put("txnDate", record.date);
        for (String key : keys) {
            if (!row.has(key)) {
                row.put(key, key.equals("userName") ? user.userId : key.equals("userType") ? user.type : "");
            }
        }
        return row;
    }

    /** The rows whose fields equal each filter the screen sent (form name; the row's key is the same or lower-camel). */
    private static List<JSONObject> filtered(Call call, List<JSONObject> rows, String... filters) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject row : rows) {
            if (matches(call, row, filters)) {
                kept.add(row);
            }
        }
        return kept;
    }

    private static boolean matches(Call call, JSONObject row, String... filters) {
        for (String filter : filters) {
            String wanted = call.get(filter);
            String key = row.has(filter) ? filter : Character.toLowerCase(filter.charAt(0)) + filter.substring(1);
            if (!wanted.isEmpty() && !wanted.equalsIgnoreCase(row.optString(key))) {
                return false;
            }
        }
        return true;
    }

    private static JSONObject list(List<JSONObject> rows, String amountKey) throws JSONException {
        double total = 0;
        for (JSONObject row : rows) {
            total += row.optDouble(amountKey, 0);
        }
        return new JSONObject().put("status", "success").put("amt", Portal.money(total)).put("main_array", new JSONArray(rows));
    }

    /** Page "PegNo" of the rows; "arreyBlank" is "1" when no page follows. */
    private static JSONObject paged(Call call, List<JSONObject> rows, String amountKey) throws JSONException {
        int page = Math.max(0, (int) call.amount("PegNo"));
        JSONObject answer = list(rows.subList(Math.min(rows.size(), page * PAGE), Math.min(rows.size(), (page + 1) * PAGE)), amountKey);
        return answer.put("amt", list(rows, amountKey).getString("amt")).put("arreyBlank", (page + 1) * PAGE >= rows.size() ? "1" : "0");
    }

    /** True when a record's date ("yyyy-MM-dd HH:mm:ss") lies between the two days asked (an empty one is open). */
    static boolean inRange(String date, String from, String to) {
        try {
            DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-M-d");
            LocalDate when = LocalDate.parse(date.substring(0, 10));
            return (from.isEmpty() || !when.isBefore(LocalDate.parse(from, day))) && (to.isEmpty() || !when.isAfter(LocalDate.parse(to, day)));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The receipt of record "txnNo" of the user whose name is "userName", as a one-page PDF of its fields. */
    private static Object receipt(Call call) throws JSONException {
        for (Portal.Record record : call.portal.records) {
            Portal.User user = call.portal.users.get(record.userId);
            if (record.txnId.equals(call.get("txnNo")) && (user.userName.equals(call.get("userName")) || user.userId.equals(call.get("userName")))) {
                List<String> lines = new ArrayList<>(Arrays.asList(user.userName, user.name + ", " + user.mobile, "",
                        "Transaction Id : " + record.txnId, "Date : " + record.date));
                for (String key : record.fields.keySet()) {
                    lines.add(key + " : " + record.fields.get(key));
                }
                return pdf(lines);
            }
        }
        return Call.failed("No such transaction");
    }

    /** A one-page PDF (A4, Helvetica 11pt) showing `lines`, with its cross-reference table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
