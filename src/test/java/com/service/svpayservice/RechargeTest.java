/*
 * Runs retailer RT1001, starting from a 5000 main wallet, through each recharge and bill payment
 * screen of the app under Robolectric against the in-memory portal of the rule. Every test logs
 * in, reaches its form through a dashboard tile or a drawer entry, fills and submits it, then
 * reads the outcome from the result dialog, a toast or a sweet-alert dialog. Each success is also
 * checked on the portal side: the wallet falls by the amount paid and a record appears under the
 * kind that service uses. The dialog helpers cope with progress dialogs that may show over the one
 * being looked for.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.service.svpayservice.Model.CircleModel;
import com.service.svpayservice.Model.OperatorModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import portal.Portal;

/**
 * Recharges and bill payments from the launcher: mobile (dashboard tile and operator grid), DTH, Google
 * Play, landline, electricity (tile), broadband, loan EMI and LPG (drawer).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public PortalRule app = new PortalRule();

    private AppCompatActivity main;

    /** Logs RT1001 in from the launcher on a trusted device. */
    private void login() throws Exception {
        // The device goes on the user before the login click, because the login is checked against
        // the portal's user record when the button is pressed.
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, "1234");
        login.findViewById(R.id.login_btn).performClick();
        // Following the login only after it finishes makes main the home activity it started.
        app.waitFor("home", login::isFinishing);
        main = (AppCompatActivity) app.follow(login);
    }

    private View screen() {
        // Runs fragment commits from the last tap now, so the lookup finds the newly opened
        // screen.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.findViewById(R.id.contentPanel);
    }

    /** Taps a tile of the home dashboard (0 Google Play, 1 mobile, 2 DTH, 3 electricity) and returns its screen. */
    private View tile(int position) throws Exception {
        RecyclerView tiles = screen().findViewById(R.id.rv_item);
        // The dashboard tiles appear after a load; tapping before an adapter is set finds no rows.
        app.waitFor("the tiles", () -> tiles.getAdapter() != null);
        PortalRule.tapRow(tiles, position);
        return screen();
    }

    /**
     * Unlike tile this does not wait, so each caller waits for the widgets of the screen it
     * opened.
     */
    private View drawer(int entry) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        return screen();
    }

    /** The result dialog (success, fail or pending layout) once it shows, as its text. */
    private String result() throws Exception {
        // The result layouts alone have buttonOk, which tells the result apart from a progress or
        // confirmation dialog that may be latest while the request runs.
        app.waitFor("the result dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
        return PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The last dialog shown that holds the view `id` (a progress dialog may show over it). */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog backwards, so a progress dialog on top is skipped;
        // the test fails if no shown dialog has the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /**
     * Returns null until the spinner's adapter is filled, which is why callers wait on it before
     * typing.
     */
    private static Object selected(View screen, int spinner) {
        return ((Spinner) screen.findViewById(spinner)).getSelectedItem();
    }

    @Test
    public void mobileRechargeFromTheTileFindsTheOperatorDebitsTheWalletAndIsListed() throws Exception {
        login();
        View form = tile(1);
        // The operator list must be loaded first so the number lookup has an entry to select.
        app.waitFor("the operators", () -> selected(form, R.id.spnOperator) != null);
        PortalRule.type(form, R.id.txtSearch, "7021012345");
        // A full ten-digit number triggers the lookup that selects the expected operator and
        // circle and shows the check box for that operator.
        app.waitFor("the number's operator and circle", () -> "RELIANCE JIO".equals(((OperatorModel) selected(form, R.id.spnOperator)).getName())
                && "Maharashtra".equals(((CircleModel) selected(form, R.id.spnCircle)).getName())
                && form.findViewById(R.id.simpleCheckBox).getVisibility() == View.VISIBLE);
        PortalRule.type(form, R.id.amt_text, "239");
        form.findViewById(R.id.recharge_btn).performClick();
        assertTrue(result().contains("Recharge of 239.00 to 7021012345 successful"));
        // 5000 − 239 = 4761.
        assertEquals(4761, app.portal.users.get("RT1001").mainWallet, 0.001);
        List<Portal.Record> done = app.portal.records("recharge", app.portal.users.get("RT1001"));
        assertEquals("RELIANCE JIO", done.get(0).fields.getString("operatorName"));

        // Closing the result dialog returns to the dashboard, whose wallet line then shows the new
        // balance.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        app.waitFor("the dashboard's wallet", () -> PortalRule.text(screen()).contains("Wallet\n\u20B94761.00"));
    }

    @Test
    public void mobileRechargeChecksTheNumberAndTheWallet() throws Exception {
        login();
        View form = tile(1);
        // A five-digit number is refused with a toast before any request is made.
        PortalRule.type(form, R.id.txtSearch, "98765");
        form.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Not Less Than 10 Digits", ShadowToast.getTextOfLatestToast());

        app.waitFor("the operators", () -> selected(form, R.id.spnCircle) != null);
        PortalRule.type(form, R.id.txtSearch, "9876543210");
        app.waitFor("the circle", () -> "Delhi NCR".equals(((CircleModel) selected(form, R.id.spnCircle)).getName()));
        // the STV box is offered for Jio alone
        assertEquals(View.GONE, form.findViewById(R.id.simpleCheckBox).getVisibility());
        // 6000 is above the 5000 wallet, so the portal refuses it and the balance stays unchanged.
        PortalRule.type(form, R.id.amt_text, "6000");
        form.findViewById(R.id.recharge_btn).performClick();
        assertTrue(result().contains("Insufficient balance in main wallet (5000.00)"));
        assertEquals(5000, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void operatorGridOpensTheFormWhosePlanAndOfferFillTheAmount() throws Exception {
        login();
        View grid = drawer(R.id.nav_oparatorgridview);
        RecyclerView operators = grid.findViewById(R.id.rv_oparator);
        app.waitFor("the operator grid", () -> operators.getAdapter() != null);
        // The first operator in the grid opens the same mobile form as the dashboard tile.
        PortalRule.tapRow(operators, 0);
        View form = screen();
        app.waitFor("the circles", () -> selected(form, R.id.spnCircle) != null);
        PortalRule.type(form, R.id.txtSearch, "9876543210");

        // The plan dialog's list holds one plan in its first category; tapping it copies the
        // plan's 100 into the amount field.
        form.findViewById(R.id.view_plan).performClick();
        RecyclerView planList = dialogWith(R.id.rv_subcategory).findViewById(R.id.rv_subcategory);
        app.waitFor("the TOPUP plans", () -> planList.getAdapter() != null && planList.getAdapter().getItemCount() == 1);
        PortalRule.tapRow(planList, 0);
        assertEquals("100", ((TextView) form.findViewById(R.id.amt_text)).getText().toString());
        form.findViewById(R.id.view_plan).performClick();
        // Opened again, the dialog shows nine category tabs; it is dismissed so later lookups do
        // not find it.
        assertEquals(9, ((TabLayout) dialogWith(R.id.tab_cat).findViewById(R.id.tab_cat)).getTabCount());
        dialogWith(R.id.tab_cat).dismiss();

        // Tapping the first offer replaces the amount with 179, which is what gets recharged: 5000
        // − 179 = 4821.
        form.findViewById(R.id.offer).performClick();
        RecyclerView offers = dialogWith(R.id.offer_list).findViewById(R.id.offer_list);
        app.waitFor("the offers", () -> offers.getAdapter() != null);
        PortalRule.tapRow(offers, 0);
        assertEquals("179", ((TextView) form.findViewById(R.id.amt_text)).getText().toString());

        form.findViewById(R.id.recharge_btn).performClick();
        assertTrue(result().contains("Recharge of 179.00 to 9876543210 successful"));
        assertEquals(4821, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void dthTileShowsTheCustomerAndRecharges() throws Exception {
        login();
        RecyclerView operators = tile(2).findViewById(R.id.rv_dthoperator);
        app.waitFor("the DTH operators", () -> operators.getAdapter() != null);
        PortalRule.tapRow(operators, 0);
        View form = screen();
        PortalRule.type(form, R.id.txtSearch, "1122334455");
        // Asks the portal for the customer behind the typed id and shows name, balance and plan in
        // a dialog.
        form.findViewById(R.id.customer_details_2).performClick();
        app.waitFor("the customer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.customer_name) != null);
        String customer = PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(customer, customer.contains("Meena Joshi") && customer.contains("\u20B9 150.00") && customer.contains("Hindi Smart Basic"));
        ShadowDialog.getLatestDialog().dismiss();

        // the dialogs tell the outcome: over the wallet it fails, then it succeeds
        PortalRule.type(form, R.id.amt_text, "6000");
        form.findViewById(R.id.recharge_btn).performClick();
        assertTrue(result().startsWith("Failed"));
        ShadowDialog.getLatestDialog().dismiss();
        // The id is entered again so the second attempt does not depend on what the failed one
        // left in the field.
        PortalRule.type(form, R.id.txtSearch, "1122334455");
        PortalRule.type(form, R.id.amt_text, "300");
        form.findViewById(R.id.recharge_btn).performClick();
        assertTrue(result().startsWith("Success"));
        // 5000 − 300 = 4700, and the record keeps the customer id under MobileNo.
        assertEquals(4700, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertEquals("1122334455", app.portal.records("recharge", app.portal.users.get("RT1001")).get(0).fields.getString("MobileNo"));
    }

    @Test
    public void dthOperatorsThatFailToLoadAreToldToTheUser() throws Exception {
        login();
        // Removed after login but before the tile is opened, so only the DTH operator load fails.
        app.portal.data.remove("dthOperators");
        tile(2);
        app.waitFor("the failure", () -> "Unable to load DTH operators, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void googlePlayTileBuysARedeemCode() throws Exception {
        login();
        View form = tile(0);
        PortalRule.type(form, R.id.txtSearch, "9876500001");
        // With no amount the form stops at a toast before any request.
        form.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Amount Field Is Required", ShadowToast.getTextOfLatestToast());

        PortalRule.type(form, R.id.amt_text, "500");
        form.findViewById(R.id.recharge_btn).performClick();
        String shown = result();
        // The redeem code in the dialog must equal the apiOprID the portal stored for the
        // purchase; 5000 − 500 = 4500.
        String code = app.portal.records("googleplay", app.portal.users.get("RT1001")).get(0).fields.getString("apiOprID");
        assertTrue(shown, shown.contains("Google Play recharge of 500.00 done") && shown.contains("redeem code " + code));
        assertEquals(4500, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void landlineBillIsPaidAndAnEmptyAmountIsRefused() throws Exception {
        login();
        View form = drawer(R.id.nav_land_line_recharge);
        app.waitFor("the operators", () -> selected(form, R.id.spnOperator) != null);
        // No amount is typed, so the attempt is refused in a sweet-alert dialog saying it failed.
        PortalRule.type(form, R.id.landline_number, "02224567890");
        form.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(PortalRule.text(refusal.getWindow().getDecorView()).contains("failed"));
        refusal.dismiss();

        PortalRule.type(form, R.id.amount_landline, "450");
        form.findViewById(R.id.recharge_btn).performClick();
        // Waiting for a dialog other than the refusal is needed because the refusal would still be
        // the latest one.
        app.waitFor("the receipt", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog() != refusal);
        assertTrue(PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("success"));
        // 5000 − 450 = 4550, and the payment is stored under the bbps kind with the operator's
        // name.
        assertEquals(4550, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertEquals("BSNL Landline", app.portal.records("bbps", app.portal.users.get("RT1001")).get(0).fields.getString("operatorName"));
    }

    /** Fetches the bill of `number` with the biller the spinner shows first and returns the screen's text. */
    private String fetch(View form, String number) throws Exception {
        // The biller spinner must be loaded before the bill is fetched, and the bill panel becomes
        // visible only once the fetch returns.
        app.waitFor("the billers", () -> selected(form, R.id.spnoperator) != null);
        PortalRule.type(form, R.id.txtSearch_postpaid_number, number);
        form.findViewById(R.id.fetchbill_btn).performClick();
        app.waitFor("the bill", () -> form.findViewById(R.id.fetch_bill_details).getVisibility() == View.VISIBLE);
        return PortalRule.text(form);
    }

    /** Pays the fetched bill through the confirmation dialog and returns the result dialog's text. */
    private String pay(View form) throws Exception {
        // Drawer bill screens ask for confirmation in an AlertDialog before paying; accepting it
        // sends the payment.
        form.findViewById(R.id.pay_proceed).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return result();
    }

    @Test
    public void electricityTileFetchesTheBoardsBillAndPaysItOnce() throws Exception {
        login();
        View form = tile(3);
        // Fetching with no board selected is refused with a toast.
        form.findViewById(R.id.fetchbill_btn).performClick();
        assertEquals("Select Your Electricity Board", ShadowToast.getTextOfLatestToast());

        RecyclerView boards = form.findViewById(R.id.rv_electric_operator);
        app.waitFor("the boards", () -> boards.getAdapter() != null);
        PortalRule.tapRow(boards, 0);
        PortalRule.type(form, R.id.txtSearch_postpaid_number, "170020030041");
        form.findViewById(R.id.fetchbill_btn).performClick();
        app.waitFor("the bill", () -> form.findViewById(R.id.fetch_bill_details).getVisibility() == View.VISIBLE);
        assertTrue(PortalRule.text(form).contains("Sunil Patil\n2026-11-28\n2026-12-20\n640.00"));
        // The electricity tile pays straight away, with no confirmation dialog before the result.
        form.findViewById(R.id.pay_proceed).performClick();
        assertTrue(result().contains("Bill of 640.00 paid for consumer number 170020030041"));
        // 5000 − 640 = 4360.
        assertEquals(4360, app.portal.users.get("RT1001").mainWallet, 0.001);
        // no package line for bills: no commission
        assertEquals("0.00", app.portal.records("bbps", app.portal.users.get("RT1001")).get(0).fields.getString("comm"));
        // the paid bill's panel closes, so the same bill can't be paid twice
        assertEquals(View.GONE, form.findViewById(R.id.fetch_bill_details).getVisibility());

        // The bill was marked paid, so fetching it again brings a "no bill due" toast instead of a
        // second bill.
        PortalRule.tapRow(boards, 0);
        PortalRule.type(form, R.id.txtSearch_postpaid_number, "170020030041");
        form.findViewById(R.id.fetchbill_btn).performClick();
        app.waitFor("the refusal", () -> "No bill due for consumer number 170020030041".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void broadbandBillIsFetchedAndPaid() throws Exception {
        login();
        View form = drawer(R.id.nav_broadband);
        assertTrue(fetch(form, "1045678").contains("Priya Nair"));
        assertTrue(pay(form).contains("Bill of 706.82 paid for consumer number 1045678"));
        assertEquals(View.GONE, form.findViewById(R.id.fetch_bill_details).getVisibility());
        // 5000 − 706.82 = 4293.18.
        assertEquals(4293.18, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertEquals("ACT Fibernet", app.portal.records("bbps", app.portal.users.get("RT1001")).get(0).fields.getString("operatorName"));
    }

    @Test
    public void emiLargerThanTheWalletFailsWithThePortalsMessage() throws Exception {
        login();
        View form = drawer(R.id.nav_emi);
        // Lowered after login, so only the payment sees 1000; the 3250 due is more than that, so
        // nothing is debited.
        app.portal.users.get("RT1001").mainWallet = 1000;
        assertTrue(fetch(form, "4060BL55112").contains("3250.00"));
        assertTrue(pay(form).contains("Insufficient balance in main wallet (1000.00)"));
        assertEquals(1000, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void lpgBookingAsksTheBillersExtraFieldAndPays() throws Exception {
        login();
        View form = drawer(R.id.nav_lpg_gas_book);
        assertTrue(fetch(form, "7788990011").contains("Anita Desai"));
        // This biller asks for one extra value; its field shows with the hint the biller supplies
        // and must be filled before paying.
        assertEquals(View.VISIBLE, form.findViewById(R.id.extra_layer).getVisibility());
        assertEquals("Distributor Code", ((TextView) form.findViewById(R.id.extra_number)).getHint().toString());
        PortalRule.type(form, R.id.extra_number, "HP-1021");
        assertTrue(pay(form).contains("Bill of 903.00 paid for consumer number 7788990011"));
        // 5000 − 903 = 4097.
        assertEquals(4097, app.portal.users.get("RT1001").mainWallet, 0.001);
    }
}
