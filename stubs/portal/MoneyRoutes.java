/* Part of the portal stand-in (see PortalServer): the paths of the money screens (DMT, payout, settlement, UPI, gateway, fund requests).
 * Senders ("dmt-remitter"), their beneficiaries ("dmt-bene") and payout accounts ("payout-account") are kept as records;
 * a transfer checks its OTP, the sender's monthly bank limit and the wallet, debits amount + charge and is recorded
 * ("dmt", with the fields of the DMT report); settlements move AEPS money to the main wallet or to a bank account
 * ("aeps-settlement"); gateway orders ("pg-order") and UPI credits ("upi-received") stay unpaid until a test calls
 * Gateway, and each credit is recorded ("addbalance"); fund requests are recorded ("fundrequest"). Banks, payment
 * modes, the company's bank accounts, charges and limits come from portal-data.json ("money"). */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void register(PortalServer server) {
        // ---- money transfer (DMT)
        server.route("api-dmt-step-0-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String mobile = call.get("RemitterMobile");
            JSONObject sender = find(call.portal, "dmt-remitter", user, "mobile", mobile);
            JSONObject request = new JSONObject().put("RemitterMobile", mobile);
            JSONObject answer = new JSONObject().put("softResponse", "").put("softRequest", request).put("resp", "{}");
            if (!mobile.matches("[0-9]{10}")) {
                return answer.put("gCode", 0).put("RESP_MSG", "Enter a valid 10 digit mobile number");
            }
            if (sender != null) {
                JSONObject limits = new JSONObject();
                for (String bank : new String[]{"bank1", "bank2", "bank3"}) {
                    limits.put(bank + "_limit", Portal.money(limitLeft(call.portal, user, mobile, bank)));
                }
                request.put("RemitterFristName", sender.getString("fname")).put("RemitterLastName", sender.getString("lname"));
                return answer.put("gCode", 1).put("RESP_MSG", "Sender " + sender.getString("fname") + " found")
                        .put("resp", new JSONObject().put("data", limits).toString());
            }
            if (call.get("RemitterFristName").isEmpty()) {
                return answer.put("gCode", 0).put("RESP_MSG", "Enter the sender's name");
            }
            String reference = call.portal.newCode(6);
            call.portal.issueOtp("dmt-remitter:" + mobile + ":" + reference);
            request.put("RemitterFristName", call.get("RemitterFristName")).put("RemitterLastName", call.get("RemitterLastName"))
                    .put("stateresp", reference);
            return answer.put("gCode", 3).put("RESP_MSG", "New sender: OTP sent to " + mobile);
        });
        server.route("api-dmt-customer-registration-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String mobile = call.get("RemitterMobile");
            if (!call.portal.checkOtp("dmt-remitter:" + mobile + ":" + call.get("RESPONSE_CODE"), call.get("VerifyOtp"))) {
                return new JSONObject().put("status", "success").put("RESP_CODE", "0").put("RESP_MSG", "Invalid OTP");
            }
            call.portal.record("dmt-remitter", user, new JSONObject().put("mobile", mobile)
                    .put("fname", call.get("RemitterFristName")).put("lname", call.get("RemitterLastName")));
            return new JSONObject().put("status", "success").put("RESP_CODE", "1").put("RESP_MSG", "Sender registered");
        });
        server.route("dmt-bank-list-filter-pp", MoneyRoutes::banks);
        server.route("api-dmt-add-beneficiaries-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String mobile = call.get("RemitterMobile"), account = call.get("BANK_ACCOUNTNO");
            JSONObject bank = findIn(money(call.portal).getJSONArray("banks"), "label", call.get("BankName"));
            String problem = find(call.portal, "dmt-remitter", user, "mobile", mobile) == null ? "Register the sender first"
                    : bank == null ? "Choose the bank"
                    : !account.matches("[0-9]{9,18}") ? "Enter a valid account number"
                    : call.get("BENE_FNAME").isEmpty() ? "Enter the account holder's name" : null;
            for (Portal.Record bene : call.portal.records("dmt-bene", user)) {
                if (problem == null && bene.fields.getString("remitter").equals(mobile) && bene.fields.getString("accno").equals(account)) {
                    problem = "This beneficiary is already added";
                }
            }
            if (problem != null) {
                return new JSONObject().put("status", "failed").put("RESP_MSG", problem);
            }
            // Every beneficiary of a bank gets that bank's one IFSC from portal-data.json. A real
            // IFSC names one branch, so real beneficiaries of the same bank can have different
            // codes.
            Portal.Record bene = call.portal.record("dmt-bene", user, new JSONObject().put("remitter", mobile)
                    .put("name", (call.get("BENE_FNAME") + " " + call.get("BENE_LNAME")).trim())
                    .put("bankname", bank.getString("label")).put("accno", account).put("ifsc", bank.getString("ifsc")).put("verified", "1"));
            bene.fields.put("bene_id", number(bene));
            return new JSONObject().put("status", "success").put("RESP_MSG", "Beneficiary added");
        });
        server.route("api-dmt-app-search-remitter-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject sender = find(call.portal, "dmt-remitter", user, "mobile", call.get("RemitterMobile"));
            if (sender == null) {
                return new JSONObject().put("response_code", 0).put("fname", "").put("lname", "").put("mobile", "");
            }
            JSONArray data = new JSONArray();
            for (Portal.Record bene : call.portal.records("dmt-bene", user)) {
                if (bene.fields.getString("remitter").equals(sender.getString("mobile"))) {
                    data.put(bene.fields);
                }
            }
            return new JSONObject().put("response_code", 1).put("fname", sender.getString("fname"))
                    .put("lname", sender.getString("lname")).put("mobile", sender.getString("mobile")).put("data", data);
        });
        server.route("api-dmt-beneficiaries-generate-otp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String mobile = call.get("RemitterMobile");
            int reference = Integer.parseInt(call.portal.newCode(6));
            JSONObject answer = new JSONObject().put("softResponse", reference).put("softRequest", new JSONObject().put("RemitterMobile", mobile));
            if (find(call.portal, "dmt-remitter", user, "mobile", mobile) == null) {
                return answer.put("gCode", 0);
            }
            call.portal.issueOtp("dmt-bene:" + mobile + ":" + reference);
            return answer.put("gCode", 100);
        });
        server.route("api-dmt-beneficiaries-verify-otp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject bene = find(call.portal, "dmt-bene", user, "bene_id", call.get("BENE_ID"));
            if (bene == null || !call.portal.checkOtp("dmt-bene:" + call.get("RemitterMobile") + ":" + call.get("RESPONSE_CODE"), call.get("VerifyOtp"))) {
                return new JSONObject().put("status", "failed").put("RESP_MSG", "Invalid OTP");
            }
            bene.put("verified", "0");
            return new JSONObject().put("status", "success").put("RESP_MSG", "Beneficiary " + bene.getString("name") + " verified");
        });
        server.route("api-dmt-charge-check-pp", call -> {
            if (call.user() == null) {
                return Call.sessionOver();
            }
            double amount = call.amount("dmtAmt");
            if (amount <= 0) {
                return Call.failed("Enter a valid amount");
            }
            double charge = dmtCharge(call.portal, amount);
            return new JSONObject().put("status", "success").put("dmtCharge", Portal.money(charge)).put("dmtTotalAmt", Portal.money(amount + charge));
        });
        server.route("send-otp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            call.portal.issueOtp("dmt-transfer:" + user.userId + ":" + call.get("device"));
            return Call.ok("OTP sent to " + user.mobile);
        });
        server.route("api-dmt-money-transfer-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String mobile = call.get("Mobile"), bankType = call.get("banktp");
            JSONObject sender = find(call.portal, "dmt-remitter", user, "mobile", mobile);
            JSONObject bene = find(call.portal, "dmt-bene", user, "bene_id", call.get("BENE_ID2"));
            double amount = call.amount("PAYABLE_AMOUNT2");
            double charge = dmtCharge(call.portal, amount);
            String problem = !call.portal.checkOtp("dmt-transfer:" + user.userId + ":" + call.get("device"), call.get("otp")) ? "Invalid OTP"
                    : sender == null || bene == null || !bene.getString("remitter").equals(mobile) ? "Unknown sender or beneficiary"
                    : amount <= 0 ? "Enter a valid amount"
                    : !money(call.portal).getJSONObject("dmtLimits").has(bankType) ? "Choose the bank limit"
                    : amount > limitLeft(call.portal, user, mobile, bankType) ? "The sender's monthly limit on " + bankType + " is used up"
                    : amount + charge > user.mainWallet ? "Insufficient wallet balance" : null;
            if (problem != null) {
                return Call.failed(problem);
            }
            double before = user.mainWallet;
            user.mainWallet -= amount + charge;
            Portal.Record transfer = call.portal.record("dmt", user, new JSONObject()
                    .put("userName", user.userName).put("TransferId", bene.getString("bene_id"))
                    .put("TransferToName", bene.getString("name")).put("TransferToAcccountNo", bene.getString("accno"))
                    .put("TransferToBankName", bene.getString("bankname")).put("TransferToIfsc", bene.getString("ifsc"))
                    .put("TransferFromName", sender.getString("fname") + " " + sender.getString("lname"))
                    .put("TransferFromMobile", mobile).put("walletP", Portal.money(before)).put("amount", Portal.money(amount))
                    .put("charge", Portal.money(charge)).put("comm", Portal.money(call.portal.commission(user, "Money Transfer", "DMT", amount)))
                    .put("afterwallet", Portal.money(user.mainWallet)).put("adminStatus", "Success")
                    .put("source", "App").put("RRN", call.portal.newCode(12)).put("banktp", bankType)
                    .put("Remarks", call.get("Remarks2")));
            transfer.fields.put("txnNo", transfer.txnId).put("txnDateTime", transfer.date).put("TransferAckno", "ACK" + number(transfer));
            return new JSONObject().put("status", "success").put("RESP_MSG", "Transferred " + Portal.money(amount) + " to "
                    + bene.getString("name") + ", RRN " + transfer.fields.getString("RRN"));
        });
        server.route("api-dmt-app-list-transaction", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONArray rows = new JSONArray();
            for (Portal.Record t : between(call.portal.records("dmt", user), call.get("fromDate"), call.get("toDate"))) {
                JSONObject f = t.fields;
                if (f.getString("TransferFromMobile").equals(call.get("RemitterMobile"))) {
                    rows.put(new JSONObject().put("TXN_ID", Integer.parseInt(number(t))).put("EP_REFERENCE_NO", f.getString("TransferAckno"))
                            .put("BANK_REFERENCE_NO", f.getString("RRN")).put("CUSTOMER_REFERENCE_NO", t.txnId).put("BENE_MOBILENO", "")
                            .put("BENE_NAME", f.getString("TransferToName")).put("BENE_ID", Integer.parseInt(f.getString("TransferId")))
                            .put("BENE_NICKNAME", f.getString("TransferToName")).put("BENE_BANKNAME", f.getString("TransferToBankName"))
                            .put("BANK_ADDRESS", "").put("BANK_ACCOUNTNO", f.getString("TransferToAcccountNo"))
                            .put("BANKIFSC_CODE", f.getString("TransferToIfsc")).put("BENE_CODE", f.getString("TransferId"))
                            .put("BENE_STATUS", "Active").put("PAID_AMOUNT", f.getDouble("amount") + f.getDouble("charge"))
                            .put("TRANSFER_AMOUNT", f.getDouble("amount")).put("CHARGE_AMOUNT", f.getDouble("charge"))
                            .put("TRANSACTION_DATE", t.date).put("TRANSACTION_STATUS", f.getString("adminStatus")).put("ORDER_ID", t.txnId));
                }
            }
            return new JSONObject().put("RESP_CODE", 1).put("DATA", new JSONObject().put("TRANSACTION_DETAILS", rows));
        });
        server.route("view-report-dmt-view", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONArray rows = new JSONArray();
            for (Portal.Record t : between(call.portal.records("dmt", user), call.get("fromDate"), call.get("toDate"))) {
                if ((call.get("source").isEmpty() || call.get("source").equals(t.fields.getString("source")))
                        && (call.get("adminStatus").isEmpty() || call.get("adminStatus").equals(t.fields.getString("adminStatus")))) {
                    rows.put(t.fields);
                }
            }
            return new JSONObject().put("status", "success").put("main_array", rows);
        });
        server.route("api-dmt-transaction-refund-otp-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject transfer = find(call.portal, "dmt", user, "TransferAckno", call.get("TransferAckno"));
            if (transfer == null || !transfer.getString("adminStatus").equals("Failed")) {
                return new JSONObject().put("status", "success").put("RESP_CODE", "0").put("RESP_MSG", "Only a failed transfer can be refunded");
            }
            call.portal.issueOtp("dmt-refund:" + call.get("TransferAckno"));
            return new JSONObject().put("status", "success").put("RESP_CODE", "1")
                    .put("RESP_MSG", "OTP sent to " + transfer.getString("TransferFromMobile"));
        });
        server.route("api-dmt-transaction-refund-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject transfer = find(call.portal, "dmt", user, "TransferAckno", call.get("TransferAckno"));
            if (transfer == null || !transfer.getString("adminStatus").equals("Failed")
                    || !call.portal.checkOtp("dmt-refund:" + call.get("TransferAckno"), call.get("TransferOtp"))) {
                return new JSONObject().put("status", "success").put("RESP_CODE", "0").put("RESP_MSG", "Invalid OTP");
            }
            double refund = transfer.getDouble("amount") + transfer.getDouble("charge");
            user.mainWallet += refund;
            transfer.put("adminStatus", "Refunded");
            return new JSONObject().put("status", "success").put("RESP_CODE", "1")
                    .put("RESP_MSG", "Refunded " + Portal.money(refund) + " to your wallet");
        });

        // ---- payout accounts and AEPS settlement
        server.route("view-settlement-bank-details-view", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONArray accounts = new JSONArray();
            for (Portal.Record account : call.portal.records("payout-account", user)) {
                accounts.put(account.fields);
            }
            return new JSONObject().put("status", "success").put("main_array", accounts);
        });
        server.route("payout-bank-list-pprint-filter", MoneyRoutes::banks);
        server.route("insert-settlement-bank-pp", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String account = call.get("BankACNo"), holder = call.get("BankACName");
            String problem = findIn(money(call.portal).getJSONArray("banks"), "value", call.get("IIN")) == null ? "Choose the bank"
                    : !account.matches("[0-9]{9,18}") ? "Enter a valid account number"
                    : !call.get("IFSCCode").matches("[A-Z]{4}0[A-Z0-9]{6}") ? "Enter a valid IFSC code"
                    : holder.isEmpty() ? "Enter the account holder's name"
                    : find(call.portal, "payout-account", user, "account_no", account) != null ? "This account is already added" : null;
            if (problem != null) {
                return new JSONObject().put("status", "error").put("custAlt", problem).put("response_code", 0);
            }
            // an account in another name than the user's needs its document before money goes to it
            String status = holder.equalsIgnoreCase(user.name) ? "1" : "2";
            Portal.Record added = call.portal.record("payout-account", user, new JSONObject().put("account_holder", holder)
                    .put("account_no", account).put("bank_name", call.get("BankName")).put("ifsc", call.get("IFSCCode"))
                    .put("branch_name", "").put("Mobile", user.mobile).put("Email", user.email).put("status", status));
            added.fields.put("id", number(added)).put("BenId", "BEN" + number(added)).put("txnDateTime", added.date);
            return new JSONObject().put("status", "success").put("id", number(added)).put("response_code", Integer.parseInt(status))
                    .put("custAlt", status.equals("1") ? "Account added" : "Account added: upload its document to use it");
        });
        server.route("bank-doc-upload", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject account = find(call.portal, "payout-account", user, "id", call.get("id"));
            account = account != null ? account : find(call.portal, "payout-account", user, "BenId", call.get("id"));
            byte[] image;
            try {
                image = Base64.getDecoder().decode(call.get("image"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (account == null || image.length == 0) {
                return Call.failed(account == null ? "Unknown account" : "Choose a document image");
            }
            call.portal.uploads.put("payout_" + account.getString("id") + ".png", image);
            account.put("status", "1");
            return Call.ok("Document uploaded");
        });
        server.route("edit-settlement-bank-details", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject account = find(call.portal, "payout-account", user, "id", call.get("editId"));
            if (account == null || !call.get("BankACNo").matches("[0-9]{9,18}") || !call.get("IFSCCode").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
                return Call.failed("Check the account details");
            }
            account.put("account_no", call.get("BankACNo")).put("account_holder", call.get("BankACName")).put("ifsc", call.get("IFSCCode"))
                    .put("branch_name", call.get("BranchName")).put("bank_name", call.get("BankName"))
                    .put("Mobile", call.get("Mobile")).put("Email", call.get("Email"));
            return Call.ok("Bank details updated");
        });
        server.route("api-aeps-settlement-charge-check", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            double amount = call.amount("SettlementAmount");
            double charge = settlementCharge(call.portal, call.get("SettlementType"));
            String problem = settlementProblem(call.portal, user, amount, charge, charge > 0);
            if (problem != null) {
                return new JSONObject().put("status", "error").put("statusMsg", problem);
            }
            return new JSONObject().put("status", "success").put("SettlementCharge", Portal.money(charge))
                    .put("SettlementTotalAmount", Portal.money(amount + charge));
        });
        server.route("aeps-balance-settlement-request", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            double amount = call.amount("SettlementAmount");
            boolean toBank = call.get("SettlementType").equals("Settle to Bank");
            double charge = settlementCharge(call.portal, call.get("SettlementType"));
            JSONObject account = toBank ? find(call.portal, "payout-account", user, "id", call.get("bank_id")) : null;
            String problem = toBank && account == null ? "Choose the bank account"
                    : toBank && !account.getString("status").equals("1") ? "Upload the account's document first"
                    : settlementProblem(call.portal, user, amount, charge, toBank);
            if (problem != null) {
                return new JSONObject().put("status", "error").put("custAlt", problem).put("msg", problem);
            }
            user.aepsWallet -= amount + charge;
            if (!toBank) {
                user.mainWallet += amount;
            }
            Portal.Record settlement = call.portal.record("aeps-settlement", user, new JSONObject()
                    .put("settlementType", call.get("SettlementType")).put("amount", Portal.money(amount)).put("charge", Portal.money(charge))
                    .put("bank_name", toBank ? account.getString("bank_name") : "").put("account_holder", toBank ? account.getString("account_holder") : "")
                    .put("account_no", toBank ? account.getString("account_no") : "").put("ifsc", toBank ? account.getString("ifsc") : "")
                    .put("branch_name", toBank ? account.getString("branch_name") : "").put("adminStatus", toBank ? "On process" : "Success"));
            settlement.fields.put("txnNo", settlement.txnId).put("txnDateTime", settlement.date);
            return Call.ok("Settlement of " + Portal.money(amount) + " requested");
        });
        server.route("add-to-aeps", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            // the AEPS wallet is the settlement wallet: the micro-ATM and Aadhaar pay balances move into it
            String wallet = call.get("val");
            double amount = wallet.equals("microatm") ? user.microatmWallet : wallet.equals("aadharpay") ? user.aadharpayWallet : 0;
            if (amount <= 0) {
                return Call.failed("No balance to move to the settlement wallet");
            }
            if (wallet.equals("microatm")) {
                user.microatmWallet = 0;
            } else {
                user.aadharpayWallet = 0;
            }
            user.aepsWallet += amount;
            Portal.Record moved = call.portal.record("settlement-wallet", user, new JSONObject().put("wallet", wallet).put("amount", Portal.money(amount)));
            moved.fields.put("txnNo", moved.txnId).put("txnDateTime", moved.date);
            return Call.ok("Moved " + Portal.money(amount) + " to the settlement wallet");
        });

        // ---- UPI and the payment gateways
        server.route("api-upi-list", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject answer = new JSONObject().put("status", "success");
            JSONObject handles = money(call.portal).getJSONObject("upiHandles");
            for (java.util.Iterator<String> apps = handles.keys(); apps.hasNext(); ) {
                String app = apps.next();
                answer.put(app, Gateway.vpa(user, handles.getString(app)));
            }
            return answer;
        });
        server.route("add-balance-upi", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            String txnId = "";
            for (String part : call.get("Remarks").split("&")) {
                if (part.toLowerCase().startsWith("txnid=")) {
                    txnId = part.substring(6);
                }
            }
            JSONObject credit = find(call.portal, "upi-received", user, "txnId", txnId);
            if (txnId.isEmpty() || credit == null || credit.getBoolean("claimed") || credit.getDouble("amount") != call.amount("AddBalance")) {
                return new JSONObject().put("status", "failed").put("apiStatus", " not received");
            }
            credit.put("claimed", true);
            Gateway.credit(call.portal, user, call.amount("AddBalance"), call.get("payThrough") + " UPI " + txnId);
            return new JSONObject().put("status", "success").put("apiStatus", "Payment of " + Portal.money(call.amount("AddBalance")) + " added");
        });
        server.route("upigateway-transaction", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            Portal.Record order = Gateway.order(call, user, "UPI gateway");
            if (order == null) {
                return Call.failed("Enter a valid amount");
            }
            return new JSONObject().put("status", "success").put("req", base(call) + "/pg/upi-pay?order=" + order.fields.getString("orderId"));
        });
        server.route("upi-pay", Gateway::upiPage);
        server.route("cashfree-transaction", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            Portal.Record order = Gateway.order(call, user, "Cashfree");
            if (order == null) {
                return Call.failed("Enter a valid amount");
            }
            return new JSONObject().put("status", "success").put("orderId", order.fields.getString("orderId"))
                    .put("cftoken", order.fields.getString("token")).put("orderAmount", order.fields.getString("amount"))
                    .put("paymentLink", base(call) + "/pg/cashfree-order");
        });
        server.route("cashfree-order", Gateway::cashfreeOrder);

        // ---- fund (balance) requests
        server.route("all-payment-mode-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", money(call.portal).getJSONArray("paymentModes")));
        server.route("all-bank-name-filter", call -> call.user() == null ? Call.sessionOver()
                : new JSONObject().put("status", "success").put("main_array", money(call.portal).getJSONArray("companyBanks")));
        server.route("switch-bank-name-details", call -> {
            if (call.user() == null) {
                return Call.sessionOver();
            }
            JSONObject bank = findIn(money(call.portal).getJSONArray("companyBanks"), "id", call.get("bankId"));
            return bank == null ? Call.failed("Unknown bank") : new JSONObject(bank.toString()).put("status", "success");
        });
        server.route("balance-request", call -> {
            Portal.User user = call.user();
            if (user == null) {
                return Call.sessionOver();
            }
            JSONObject mode = findIn(money(call.portal).getJSONArray("paymentModes"), "id", call.get("paymentMode"));
            JSONObject bank = findIn(money(call.portal).getJSONArray("companyBanks"), "id", call.get("bankId"));
            double amount = call.amount("amount");
            String problem = mode == null || bank == null ? "Choose the payment mode and bank"
                    : amount <= 0 ? "Enter a valid amount"
                    : find(call.portal, "fundrequest", user, "traansaction_id", call.get("referenceNo")) != null ? "This reference is already requested" : null;
            if (problem != null) {
                return Call.failed(problem);
            }
            Portal.Record request = call.portal.record("fundrequest", user, new JSONObject().put("userName", user.userName)
                    .put("userType", userType(user)).put("amount", Portal.money(amount)).put("remarks", call.get("remarks"))
                    .put("adminTxnId", "").put("adminStatus", "Pending").put("requestTo", user.upline.isEmpty() ? "Admin" : user.upline)
                    .put("traansaction_id", call.get("referenceNo")).put("payment_mode", mode.getString("name"))
                    .put("bank_name", bank.getString("name")).put("ifsc", bank.getString("ifsc"))
                    .put("adminRemarks", "").put("uplineRemarks", ""));
            request.fields.put("txnNo", request.txnId).put("txnDate", request.date).put("txnDateTime", request.date)
                    .put("payment_date", request.date.substring(0, 10));
            return Call.ok("Fund request of " + Portal.money(amount) + " sent to " + request.fields.getString("requestTo"));
        });
    }

    static JSONObject money(Portal portal) throws JSONException {
        return portal.data.getJSONObject("money");
    }

    /** The banks whose name holds the "term" query parameter (all without one), as label/value pairs. */
    private static Object banks(Call call) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray banks = money(call.portal).getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            if (bank.getString("label").toLowerCase().contains(call.get("term").toLowerCase())) {
                found.put(new JSONObject().put("label", bank.getString("label")).put("value", bank.getString("value")));
            }
        }
        return found;
    }

    /** The fields of the user's first record of `kind` whose `field` is `value`, or null. */
    static JSONObject find(Portal portal, String kind, Portal.User user, String field, String value) {
        for (Portal.Record record : portal.records(kind, user)) {
            if (record.fields.optString(field).equals(value)) {
                return record.fields;
            }
        }
        return null;
    }

    static JSONObject findIn(JSONArray list, String field, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(field).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The number of a record's transaction id ("TXN100004" gives "100004"). */
    static String number(Portal.Record record) {
        return record.txnId.substring(3);
    }

    /** The records of the days from..to; each date is "yyyy-M-d" or "d-M-yyyy" (zero-padded or not). */
    static List<Portal.Record> between(List<Portal.Record> records, String from, String to) {
        List<Portal.Record> found = new ArrayList<>();
        for (Portal.Record record : records) {
            String day = record.date.substring(0, 10);
            if (day.compareTo(day(from)) >= 0 && day.compareTo(day(to)) <= 0) {
                found.add(record);
            }
        }
        return found;
    }

    private static String day(String date) {
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        boolean yearFirst = parts[0].length() == 4;
        return String.format("%s-%02d-%02d", yearFirst ? parts[0] : parts[2], Integer.parseInt(parts[1]),
                Integer.parseInt(yearFirst ? parts[2] : parts[0]));
    }

    private static double dmtCharge(Portal portal, double amount) throws JSONException {
        JSONObject charge = money(portal).getJSONObject("dmtCharge");
        return Math.max(charge.getDouble("minimum"), Math.round(amount * charge.getDouble("percent")) / 100.0);
    }

    /** What is left this month of the sender's limit on one of the three banks ("bank1".."bank3"). */
    private static double limitLeft(Portal portal, Portal.User user, String mobile, String bank) throws JSONException {
        double left = money(portal).getJSONObject("dmtLimits").optDouble(bank, 0);
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        for (Portal.Record t : portal.records("dmt", user)) {
            if (t.fields.getString("TransferFromMobile").equals(mobile) && t.fields.getString("banktp").equals(bank)
                    && t.date.startsWith(month) && !t.fields.getString("adminStatus").equals("Refunded")) {
                left -= t.fields.getDouble("amount");
            }
        }
        return left;
    }

    private static double settlementCharge(Portal portal, String type) throws JSONException {
        return type.equals("Settle to Bank") ? money(portal).getDouble("settlementCharge") : 0;
    }

    /** Why a settlement cannot be made, or null; the eligible minimum holds for settlements to a bank. */
    private static String settlementProblem(Portal portal, Portal.User user, double amount, double charge, boolean toBank) throws JSONException {
        return amount <= 0 ? "Enter a valid amount"
                : toBank && amount < money(portal).getDouble("settlementEligibleAmount") ? "The minimum settlement is " + money(portal).getString("settlementEligibleAmount")
                : amount + charge > user.aepsWallet ? "Insufficient settlement wallet balance" : null;
    }

    static String userType(Portal.User user) {
        return user.type.equals("5") ? "Retailer" : user.type.equals("4") ? "Distributor" : user.type;
    }

    /** The scheme and host the app called, for the links the answers carry. */
    private static String base(Call call) {
        return "http://" + call.exchange.getRequestHeaders().getFirst("Host");
    }
}
