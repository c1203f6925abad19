/*
 * Drives the app from its launcher under Robolectric against the portal model held by the
 * PortalRule, through the add-money, fund-request, settlement and payout screens. Screens are
 * opened through DmtTest.home or a dashboard tile. Gateway calls stand in for the bank or payment
 * gateway confirming a payment, so a test can check the app before and after the money arrives.
 * Replies reach the screens asynchronously, so every step that depends on one polls with waitFor
 * before asserting. Each test checks both the shown text and the portal's state, such as RT1001's
 * wallets and its records, which start with a main wallet of 5000 and a settlement wallet of 1500
 * as the assertions show.
 */
package com.service.svpayservice;

import static com.service.svpayservice.DmtTest.confirmSweet;
import static com.service.svpayservice.DmtTest.home;
import static com.service.svpayservice.DmtTest.row;
import static com.service.svpayservice.DmtTest.tap;
import static com.service.svpayservice.DmtTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Fragment.UPIWEBVIEW;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.pedant.SweetAlert.SweetAlertDialog;
import portal.Gateway;
import portal.Portal;

/** Adding money (UPI apps, the UPI gateway, Cashfree), fund requests, settlement and payout, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * JUnit applies the rule around each test, and every helper below reaches the app and its
     * portal model through this field.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /** Opens a UPI screen, asks to pay `amount` with Google Pay and answers as the UPI app does. */
    private Activity payWithGooglePay(int entry, String amount, String upiAppAnswer) throws Exception {
        Activity main = home(app, entry);
        // Waits for the loaded balance before typing, so the amount goes into a screen that has
        // finished its first exchange with the portal.
        app.waitFor("the wallet", () -> ((TextView) main.findViewById(R.id.wallet_balance)).getText().toString().equals("Wallet Balance :5000.00"));
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount, amount);
        main.findViewById(R.id.btn_submit).performClick();
        Dialog apps = waitDialog(app, R.id.gpay);
        // A one-element array, because the waitFor lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // The Google Pay button is clicked again on every poll until a started intent has a
        // non-empty pa parameter, since the portal's UPI id arrives asynchronously and an earlier
        // click can start an intent without it.
        app.waitFor("the portal's UPI id", () -> {
            apps.findViewById(R.id.gpay).performClick();
            asked[0] = shadowOf(main).getNextStartedActivityForResult();
            return asked[0] != null && !asked[0].intent.getData().getQueryParameter("pa").isEmpty();
        });
        Uri upi = asked[0].intent.getData();
        // The payee must be the id the portal supplied, and the amount must be exactly the typed
        // text.
        assertEquals("svpay.rt1001@okaxis", upi.getQueryParameter("pa"));
        assertEquals(amount, upi.getQueryParameter("am"));
        // Simulates the UPI app returning RESULT_OK with its key=value&… answer in the response
        // extra, which the screen then checks with the portal.
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().putExtra("response", upiAppAnswer));
        return main;
    }

    @Test
    public void aUpiAppPaymentTheBankReportedIsAddedToTheWallet() throws Exception {
        // Registers the bank-side credit for transaction UPI555 before paying, so the app's check
        // with the portal finds it.
        Gateway.receiveUpi(app.portal, "RT1001", "UPI555", 500);
        Activity main = payWithGooglePay(R.id.nav_upi_pyment_home, "500", "txnId=UPI555&responseCode=00&Status=SUCCESS&txnRef=25584584");
        // The 500 is added to the starting 5000, giving the 5500 checked in the model and on
        // screen.
        assertEquals("Payment of 500.00 added", confirmSweet(app));
        assertEquals(5500.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        app.waitFor("the new balance", () -> ((TextView) main.findViewById(R.id.wallet_balance)).getText().toString().equals("Wallet Balance :5500.00"));
        // The addbalance remark joins the UPI app's name with the transaction id from the answer.
        assertEquals("GooglePay UPI UPI555", app.portal.records("addbalance", app.portal.users.get("RT1001")).get(0).fields.getString("remarks"));
    }

    @Test
    public void aUpiPaymentTheBankDidNotReportAddsNothing() throws Exception {
        // No receiveUpi call is made for UPI556, so even a SUCCESS answer from the UPI app must
        // leave the wallet at 5000 and create no addbalance record.
        payWithGooglePay(R.id.nav_upi_other_service, "500", "txnId=UPI556&responseCode=00&Status=SUCCESS&txnRef=261433");
        app.waitFor("the refusal", () -> "UPI Payment not received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertTrue(app.portal.records("addbalance", app.portal.users.get("RT1001")).isEmpty());
    }
    /** Opens a DashBoard tile's screen. */
    private Activity tile(int tile) throws Exception {
        Activity main = home(app, R.id.nav_home);
        // Waits for the tile to exist, clicks it, then waits for it to disappear, because the
        // tile's view leaving is the sign that its screen has replaced the dashboard.
        app.waitFor("the dashboard", () -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        app.waitFor("the tile's screen", () -> main.findViewById(tile) == null);
        return main;
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Reads the balance straight from the portal model, not from the screen, so it checks what was
     * actually credited.
     */
    private double wallet() {
        return app.portal.users.get("RT1001").mainWallet;
    }

    @Test
    public void aCashfreeOrderIsCreditedOnlyOnceTheGatewaySaysPaid() throws Exception {
        Activity main = tile(R.id.shop_wallet);
        // An empty amount is refused with the required-field toast before any order is made.
        main.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please,Input Required Field..", ShadowToast.getTextOfLatestToast());
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount, "1000");
        main.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the order", () -> main.findViewById(R.id.btn_check_status).getVisibility() == View.VISIBLE);
        String order = text(main, R.id.order_details);
        // The order id is the text between the "Order Id : " prefix and the first newline; for
        // example, "Order Id : A7\nAmount : …" yields "A7".
        String orderId = order.substring("Order Id : ".length(), order.indexOf('\n'));
        assertTrue(order, order.contains("Amount : \u20B91000.00"));

        // A status check before the gateway has been paid shows the pending dialog and leaves the
        // wallet at 5000.
        main.findViewById(R.id.btn_check_status).performClick();
        Dialog unpaid = waitDialog(app, R.id.pending_msg);
        assertEquals("Payment not received yet for order " + orderId, ((TextView) unpaid.findViewById(R.id.pending_msg)).getText().toString());
        unpaid.findViewById(R.id.buttonOk).performClick();
        assertEquals(5000.0, wallet(), 0.001);

        // Once the gateway marks the order paid, the same check credits 1000, taking the wallet
        // from 5000 to 6000.
        Gateway.pay(app.portal, orderId);
        main.findViewById(R.id.btn_check_status).performClick();
        Dialog paid = waitDialog(app, R.id.retun_msg);
        assertEquals("Payment received: 1000.00 added to your wallet", ((TextView) paid.findViewById(R.id.retun_msg)).getText().toString());
        assertEquals(6000.0, wallet(), 0.001);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8, and try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theUpiGatewayPageTellsTheAppOnceTheOrderIsPaid() throws Exception {
        Activity main = tile(R.id.main_wallet);
        // An amount of 299 creates no pg-order record, while the 500 below opens the payment page.
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount, "299");
        main.findViewById(R.id.btn_submit).performClick();
        assertTrue(app.portal.records.isEmpty() || app.portal.records.stream().noneMatch(r -> r.kind.equals("pg-order")));

        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount, "500");
        main.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the payment page", () -> main.findViewById(R.id.upi_view) != null);
        WebView page = main.findViewById(R.id.upi_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The WebView must load the portal's /pg/upi-pay page, whose base comes from the
        // svpay.portal system property, for an order id starting with ORD.
        assertTrue(url, url.startsWith(System.getProperty("svpay.portal") + "/pg/upi-pay?order=ORD"));
        String orderId = Uri.parse(url).getQueryParameter("order");
        // Before payment, the page only shows that it is waiting.
        assertTrue(fetch(url).contains("waiting for payment"));

        Gateway.pay(app.portal, orderId);
        String paidPage = fetch(url);
        // After payment, the page embeds a script call
        // Interface.paymentResponse('order','payment'); the payment id is the text from the end of
        // that prefix up to the next "');", so "…paymentResponse('ORD1','P9');" yields "P9".
        String call = "Interface.paymentResponse('" + orderId + "','";
        assertTrue(paidPage, paidPage.contains(call));
        String paymentId = paidPage.substring(paidPage.indexOf(call) + call.length(), paidPage.indexOf("');", paidPage.indexOf(call)));
        // what the page's script does in the WebView
        ((UPIWEBVIEW.WebviewInterface) shadowOf(page).getJavascriptInterface("Interface")).paymentResponse(orderId, paymentId);
        // Calling the registered JavaScript interface credits 500 to the starting 5000.
        assertEquals("Payment has been Done.", ShadowToast.getTextOfLatestToast());
        assertEquals(5500.0, wallet(), 0.001);
    }

    @Test
    public void aFundRequestIsSentOnceForItsReference() throws Exception {
        Activity main = tile(R.id.add_money);
        // Waits until the bank's details have loaded, so the form's later state does not race with
        // that reply.
        app.waitFor("the bank's details", () -> text(main, R.id.bank_details).contains("Account No. : 39876543210"));
        // Submitting the empty form is refused with the required-field toast.
        main.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please,Input Required Field..", ShadowToast.getTextOfLatestToast());

        // Selecting spinner position 1 gives the NEFT payment mode, as the stored request shows.
        View screen = main.findViewById(R.id.contentPanel);
        ((Spinner) screen.findViewById(R.id.spn_payment_mode)).setSelection(1);
        PortalRule.type(screen, R.id.amount, "2000");
        PortalRule.type(screen, R.id.reference_no, "UTR123");
        main.findViewById(R.id.submit_btn).performClick();
        Dialog sent = waitDialog(app, R.id.retun_msg);
        // The request goes to DT1001, the account that RT1001's fund requests are sent to.
        assertEquals("Fund request of 2000.00 sent to DT1001", ((TextView) sent.findViewById(R.id.retun_msg)).getText().toString());
        sent.findViewById(R.id.buttonOk).performClick();
        JSONObject request = app.portal.records("fundrequest", app.portal.users.get("RT1001")).get(0).fields;
        // Joins four stored fields into one string, so a single assertion checks mode, bank,
        // amount and the Pending status.
        assertEquals("NEFT State Bank of India 2000.00 Pending", request.getString("payment_mode") + " " + request.getString("bank_name")
                + " " + request.getString("amount") + " " + request.getString("adminStatus"));

        // Resubmits on the same screen with the same reference, UTR123, which the portal refuses
        // because a request already uses it.
        PortalRule.type(screen, R.id.amount, "2000");
        PortalRule.type(screen, R.id.reference_no, "UTR123");
        main.findViewById(R.id.submit_btn).performClick();
        Dialog refused = waitDialog(app, R.id.retun_msg_error);
        assertEquals("This reference is already requested", ((TextView) refused.findViewById(R.id.retun_msg_error)).getText().toString());
    }

    private static int sweetType(PortalRule app, Dialog after) throws Exception {
        // Waits for a SweetAlertDialog other than `after`, so a dialog still left from an earlier
        // step is not taken as the new answer; passing null accepts any.
        app.waitFor("an answer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != after);
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType();
    }

    @Test
    public void theSettlementWalletTakesTheMposBalanceAndSettlesToTheMainWallet() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        // Puts 250 into the micro ATM wallet directly in the model before the screen loads, so the
        // screen shows it as the mpos balance.
        user.microatmWallet = 250;
        Activity main = tile(R.id.settlement_money);
        app.waitFor("the wallets", () -> text(main, R.id.mpos_wall_amt).equals("\u20B9250.00"));
        // The aeps_pay button gets an error-type answer, which is dismissed before the mpos
        // transfer.
        main.findViewById(R.id.aeps_pay).performClick();
        assertEquals(SweetAlertDialog.ERROR_TYPE, sweetType(app, null));
        Dialog refused = ShadowDialog.getLatestDialog();
        refused.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        main.findViewById(R.id.mpos_pay).performClick();
        // The earlier error dialog is passed in, so only a new answer counts.
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, sweetType(app, refused));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Moving the mpos balance gives 1500 + 250 = 1750 in the settlement wallet and leaves 0 in
        // mpos.
        app.waitFor("the moved balance", () -> text(main, R.id.aeps_wall_amt).equals("\u20B91750.00") && text(main, R.id.mpos_wall_amt).equals("\u20B90.00"));

        main.findViewById(R.id.submit_btn).performClick();
        app.waitFor("the settlement request", () -> main.findViewById(R.id.radio_wallet) != null
                && text(main, R.id.aeps_wallet_amount).equals("\u20B91750.00"));
        main.findViewById(R.id.radio_wallet).performClick();
        // 2000 is more than the 1750 settlement balance, so the transfer is refused.
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount_input, "2000");
        main.findViewById(R.id.submit_btn).performClick();
        Dialog tooMuch = waitDialog(app, R.id.retun_msg_error);
        assertEquals("Insufficient settlement wallet balance", ((TextView) tooMuch.findViewById(R.id.retun_msg_error)).getText().toString());
        tooMuch.findViewById(R.id.buttonOk).performClick();

        // 500 moves to the main wallet: the settlement wallet drops from 1750 to 1250 and the main
        // wallet rises from 5000 to 5500.
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount_input, "500");
        main.findViewById(R.id.submit_btn).performClick();
        Dialog done = waitDialog(app, R.id.retun_msg);
        assertEquals("Successfully Transfer!", ((TextView) done.findViewById(R.id.retun_msg)).getText().toString());
        assertEquals(1250.0, user.aepsWallet, 0.001);
        assertEquals(5500.0, user.mainWallet, 0.001);
    }

    /** From the settlement wallet to the payout accounts (Settle to Bank). */
    private Activity payoutAccounts() throws Exception {
        // The settlement request screen offers two targets; radio_bank leads to the payout-account
        // list and its more_fragment add button.
        Activity main = tile(R.id.settlement_money);
        main.findViewById(R.id.submit_btn).performClick();
        app.waitFor("the settlement request", () -> main.findViewById(R.id.radio_bank) != null);
        main.findViewById(R.id.radio_bank).performClick();
        app.waitFor("the payout accounts", () -> main.findViewById(R.id.more_fragment) != null);
        return main;
    }

    @Test
    public void aPayoutAccountInAnotherNameIsUsableOnceItsDocumentIsUploaded() throws Exception {
        Activity main = payoutAccounts();
        main.findViewById(R.id.more_fragment).performClick();
        app.waitFor("the account form", () -> main.findViewById(R.id.spnbank_edttext) != null);
        // The bank field opens a search dialog; typing "state" filters the list, and tapping row 0
        // fills in the bank name.
        main.findViewById(R.id.spnbank_edttext).performClick();
        Dialog search = waitDialog(app, R.id.rv_search);
        PortalRule.type(search.getWindow().getDecorView(), R.id.search_edttext, "state");
        tap(app, search, R.id.rv_search, 0);
        assertEquals("State Bank of India", text(main, R.id.spnbank_edttext));
        View form = main.findViewById(R.id.contentPanel);
        PortalRule.type(form, R.id.ac_number, "30001234567");
        PortalRule.type(form, R.id.ac_ifsc, "SBIN0001234");
        PortalRule.type(form, R.id.ac_bene, "Kiran Rao");
        main.findViewById(R.id.btn_submit).performClick();
        // The form answers with an AlertDialog telling the user that the new account needs its
        // document before it can be used.
        app.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog added = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(PortalRule.text(added.getWindow().getDecorView()).contains("Account added: upload its document to use it"));
        added.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.waitFor("the upload button", () -> main.findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btn_upload).performClick();
        app.waitFor("the upload screen", () -> main.findViewById(R.id.choose_doc) != null);
        // The document chooser is started for a result; the content URI gets a three-byte stream
        // so the app can read it, and the result returns that URI.
        main.findViewById(R.id.choose_doc).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/7");
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        app.waitFor("the payout list", () -> main.findViewById(R.id.rv_payoutlist) != null
                && ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getAdapter() != null);
        assertEquals("Document uploaded", ShadowToast.getTextOfLatestToast());
        app.waitFor("the row", () -> ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getLayoutManager().findViewByPosition(0) != null);
        View account = ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getLayoutManager().findViewByPosition(0);
        assertTrue(PortalRule.text(account).contains("Account holder :Kiran Rao\nAccount Number :30001234567\nBank Name :State Bank of India"));
        // After the upload the account shows status 1, and its upload button is gone.
        assertTrue(PortalRule.text(account).contains("Status :1"));
        assertEquals(View.GONE, account.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void aSettlementToAPayoutAccountChecksTheMinimumAndDebitsAmountAndCharge() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        // Adds a payout account straight into the model with status "1", which the previous test
        // shows is the state of a usable account.
        Portal.Record account = app.portal.record("payout-account", user, new JSONObject().put("id", "9").put("BenId", "BEN9")
                .put("account_holder", "Asha Verma").put("account_no", "30001234567").put("bank_name", "State Bank of India")
                .put("ifsc", "SBIN0001234").put("branch_name", "").put("Mobile", user.mobile).put("Email", user.email)
                .put("txnDateTime", "2024-01-05 10:00:00").put("status", "1"));
        Activity main = payoutAccounts();
        app.waitFor("the row", () -> ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getLayoutManager() != null
                && ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getLayoutManager().findViewByPosition(0) != null);
        ((RecyclerView) main.findViewById(R.id.rv_payoutlist)).getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_transfer).performClick();
        // The allocated settlement amount is shown as ₹1500, RT1001's starting settlement wallet.
        app.waitFor("the settlement to the bank", () -> main.findViewById(R.id.amount_input) != null
                && text(main, R.id.aeps_alocated_amount).equals("\u20B91500"));
        View screen = main.findViewById(R.id.contentPanel);
        app.waitFor("the bank list", () -> ((RecyclerView) main.findViewById(R.id.rv_bank_list)).getLayoutManager() != null
                && ((RecyclerView) main.findViewById(R.id.rv_bank_list)).getLayoutManager().findViewByPosition(0) != null);
        assertTrue(PortalRule.text(main.findViewById(R.id.rv_bank_list)).contains("Account Holder :Asha Verma"));
        // Edits the branch through the update dialog; the record's own fields change, because the
        // portal updates the stored record in place.
        main.findViewById(R.id.update_bank).performClick();
        Dialog edit = waitDialog(app, R.id.update);
        app.waitFor("the account's details", () -> ((TextView) edit.findViewById(R.id.ac_no_bank)).getText().toString().equals("30001234567"));
        PortalRule.type(edit.getWindow().getDecorView(), R.id.ac_branch_bank, "Hazratganj");
        edit.findViewById(R.id.update).performClick();
        app.waitFor("the update", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hazratganj", account.fields.getString("branch_name"));
        edit.findViewById(R.id.backpress_device).performClick();

        // 50 is below the minimum of 100, so an inline error is shown instead of a charge.
        PortalRule.type(screen, R.id.amount_input, "50");
        main.findViewById(R.id.confirm_btn).performClick();
        app.waitFor("the refusal", () -> main.findViewById(R.id.error_massage).getVisibility() == View.VISIBLE);
        assertEquals("The minimum settlement is 100", text(main, R.id.error_massage));

        // For 1000 the total with charge is 1010.00, so a charge of 10 is added.
        PortalRule.type(screen, R.id.amount_input, "1000");
        main.findViewById(R.id.confirm_btn).performClick();
        app.waitFor("the charge", () -> main.findViewById(R.id.submit_btn).getVisibility() == View.VISIBLE);
        assertEquals("1010.00", text(main, R.id.amount_settelement_total));
        main.findViewById(R.id.submit_btn).performClick();
        Dialog done = waitDialog(app, R.id.retun_msg);
        assertEquals("Successfully Transfer!", ((TextView) done.findViewById(R.id.retun_msg)).getText().toString());
        // The settlement wallet is debited both the amount and the charge: 1500 − 1010 = 490.
        assertEquals(490.0, user.aepsWallet, 0.001);
        JSONObject settlement = app.portal.records("aeps-settlement", user).get(0).fields;
        // The settlement record stores the type, the chosen account and an On process status until
        // the portal processes it.
        assertEquals("Settle to Bank 30001234567 On process", settlement.getString("settlementType") + " "
                + settlement.getString("account_no") + " " + settlement.getString("adminStatus"));
    }
}
