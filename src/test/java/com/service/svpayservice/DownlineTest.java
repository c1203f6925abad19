/*
 * Drives the app under Robolectric through distributor and retailer flows against the in-memory
 * portal held by the rule, then checks both what the screens show and the portal's wallets and
 * records. Each test starts with login, which registers the test device on the user, clicks
 * through the login screen and keeps the activity that follows in main. The helpers hub, report
 * and service then open a drawer entry and tap a tile, and screen returns the content panel after
 * flushing fragment transactions. The assertions take DT1001 as starting with 20000 and RT1001
 * with 5000, so every expected balance is one of those plus or minus the amount moved.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import portal.Portal;

/** Downline users and their funds: view users, fund transfer and requests, the downline reports. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    /**
     * JUnit only applies a rule held in a public field; this one supplies the portal plus the
     * launch, follow and waitFor calls every test depends on.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Set by login and replaced by each later login, so every helper below needs a login first and
     * works on the activity of whoever logged in last.
     */
    private AppCompatActivity main;

    /** Logs in from the launcher on a trusted device; the home screen opens. */
    private void login(String userId, String password) throws Exception {
        // The device goes on the user before the login click, because the login is checked against
        // the portal's user record when the button is pressed.
        app.portal.users.get(userId).devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, userId);
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        // Following the login activity only after it finishes makes main the home activity it
        // started, not the login screen itself.
        app.waitFor("home", login::isFinishing);
        main = (AppCompatActivity) app.follow(login);
    }

    private View screen() {
        // A tap commits its fragment change asynchronously; running pending transactions first
        // means the lookup finds the new fragment's views instead of the previous ones or null.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.findViewById(R.id.contentPanel);
    }

    /** Opens a hub from the drawer and taps its tile `position`. */
    private View hub(int entry, int grid, int position) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // The grid's adapter arrives after a load, so the tile is tapped only once one is set;
        // tapping earlier finds no rows.
        RecyclerView tiles = screen().findViewById(grid);
        app.waitFor("the tiles", () -> tiles.getAdapter() != null);
        PortalRule.tapRow(tiles, position);
        // The panel is looked up again after the tap, so the caller gets the screen the tile
        // opened.
        return screen();
    }

    /** A Reports tile: 0 downline recharges, 1 downline transfers, 2 downline requests, 4 downline wallets. */
    private View report(int position) throws Exception {
        // Both the Reports and Services hubs go through the same drawer-then-tile path and differ
        // only in menu entry and grid id.
        return hub(R.id.nav_history, R.id.rv_history, position);
    }

    /** A Services tile (not a retailer): 4 add user, 5 view users, 6 fund transfer, 7 fund request. */
    private View service(int position) throws Exception {
        return hub(R.id.nav_services, R.id.rv_profile_view, position);
    }

    /** The rows a list shows, laid out as on a screen. */
    private static String rows(RecyclerView list) {
        // Robolectric runs no layout pass on its own; measuring at 480 pixels wide with an
        // unbounded height and then laying out makes the layout manager bind rows, so the text
        // reflects what a screen would list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return PortalRule.text(list);
    }

    /**
     * Waits for the adapter and lays the list out once, which later calls such as
     * findViewByPosition(0) need to get a row view rather than null.
     */
    private RecyclerView loaded(View screen, int id) throws Exception {
        RecyclerView list = screen.findViewById(id);
        app.waitFor("the list " + id, () -> list.getAdapter() != null);
        rows(list);
        return list;
    }

    /**
     * Reads whichever dialog was shown most recently, so it must be called before anything else
     * opens a dialog.
     */
    private static String dialogText() {
        return PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Fills every field of the add-user form with fixed values, varying only the mobile so the
     * same path can add a new number or an existing one, and returns with the joining-fee
     * confirmation showing.
     */
    private View addUserForm(String mobile) throws Exception {
        View form = service(4);
        PortalRule.type(form, R.id.user_name, "Meena Rao");
        PortalRule.type(form, R.id.business_name, "Rao Telecom");
        PortalRule.type(form, R.id.mobile_number, mobile);
        PortalRule.type(form, R.id.email_add, "meena@example.com");
        PortalRule.type(form, R.id.address, "12 Market Road");
        PortalRule.type(form, R.id.pin_code, "110001");
        PortalRule.type(form, R.id.state, "Delhi");
        PortalRule.type(form, R.id.city, "New Delhi");
        form.findViewById(R.id.recharge_btn).performClick();
        // The confirmation is an AlertDialog; the caller accepts it to send the request.
        app.waitFor("the joining fee", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return form;
    }

    @Test
    public void theDistributorAddsARetailerWhoCanLogIn() throws Exception {
        login("DT1001", "5678");
        addUserForm("9876500077");
        assertTrue(dialogText().contains("Charge deducted from Wallet \u20b9100.00 ?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog is recognised by its retun_msg view, which the fee confirmation lacks.
        app.waitFor("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.retun_msg) != null);
        assertTrue(dialogText().contains("User added successfully!!"));
        // The 100 fee shown in the confirmation comes out of the distributor's main wallet: 20000
        // − 100 = 19900.
        assertEquals(19900, app.portal.users.get("DT1001").mainWallet, 0.001);
        // The portal keys the new user by the mobile number entered and records DT1001, the one
        // who added them, as upline.
        Portal.User added = app.portal.users.get("9876500077");
        assertEquals("DT1001", added.upline);

        // The new user logs in with the password the portal generated for them; success is read
        // from the login code set on the user and the USER_TYPE "5" stored in the app's "Register
        // Details" preferences, the same key the next test removes from the fee table.
        added.devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "9876500077");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, added.password);
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("the new user's session", () -> added.loginCode != null
                && "5".equals(login.getSharedPreferences("Register Details", 0).getString("USER_TYPE", "")));
    }

    @Test
    public void addUserAsksForEachFieldAndRefusesAKnownMobile() throws Exception {
        login("DT1001", "5678");
        View form = service(4);
        // With every field empty the first field gets its error straight away, before any request
        // is made.
        form.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Field is Required", ((TextView) form.findViewById(R.id.user_name)).getError().toString());

        // 9876500001 is already RT1001's mobile, as the user list in the next test shows; the
        // portal refuses it after confirmation and the wallet stays at 20000, so a refusal charges
        // no fee.
        View filled = addUserForm("9876500001");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor("the refusal", () -> "Mobile Number Exist...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20000, app.portal.users.get("DT1001").mainWallet, 0.001);

        // a type with no joining fee, then a fee that can't be had: the form says so and can be sent again
        app.portal.data.getJSONObject("userJoiningFees").remove("5");
        // The already filled form is sent again each time; the button must be enabled again after
        // every failure or the next click would do nothing.
        filled.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the fee refusal", () -> "Something Wrong...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(filled.findViewById(R.id.recharge_btn).isEnabled());
        // Removing the whole fee table instead of one entry makes the fee lookup fail outright,
        // which shows a different toast from the missing-entry case.
        app.portal.data.remove("userJoiningFees");
        filled.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the fee failure", () -> "Unable to get the charge, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(filled.findViewById(R.id.recharge_btn).isEnabled());
    }

    @Test
    public void theDistributorListsTheRetailersOfTheirDownline() throws Exception {
        login("DT1001", "5678");
        // DT1001 has exactly one downline user, so the wait also proves the list holds only that
        // row.
        RecyclerView list = service(5).findViewById(R.id.rv_view_user);
        app.waitFor("the user list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String shown = rows(list);
        assertTrue(shown, shown.contains("Name :Asha Verma") && shown.contains("Mobile :9876500001")
                && shown.contains("User Type :Retailer") && shown.contains("Upline Id:DT1001") && shown.contains("Active"));

        // Typing part of a mobile number filters the list; the matching row shows RT1001's 5000.00
        // main wallet.
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.spnOperator_serch_mobile, "98765");
        app.waitFor("the search", () -> rows((RecyclerView) screen().findViewById(R.id.rv_view_user)).contains("MainWallet Balance :\u20b95000.00"));
    }

    @Test
    public void fundsGoFromTheWalletReportToTheRetailerAndTheTransferIsListed() throws Exception {
        login("DT1001", "5678");
        // The downline wallet report (tile 4) lists RT1001 at 5000.00 in its first row, whose
        // add-fund button opens a transfer form filled with that user.
        RecyclerView wallets = loaded(report(4), R.id.rv_downline_wallet);
        assertTrue(rows(wallets).contains("5000.00"));
        wallets.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_add_fund).performClick();
        View form = screen();
        assertTrue(PortalRule.text(form).contains("User Name :RT1001"));
        PortalRule.type(form, R.id.amount_transfer, "700");
        form.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the transfer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(dialogText().contains("\u20b9700.00 transferred to RT1001"));
        // 700 moves across: 20000 − 700 = 19300 for the distributor, 5000 + 700 = 5700 for the
        // retailer.
        assertEquals(19300, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(5700, app.portal.users.get("RT1001").mainWallet, 0.001);
        // Confirming goes back to the wallet report, which loads again and now shows 5700.00.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(rows(loaded(screen(), R.id.rv_downline_wallet)).contains("5700.00"));

        // The transfers report (tile 1) lists the same 700 as a Debit, seen from the distributor's
        // side.
        String shown = rows(loaded(report(1), R.id.rv_funddownline));
        assertTrue(shown, shown.contains("User Name :RT1001") && shown.contains("TXN AMOUNT :700.00") && shown.contains("Debit"));

        // a filter that finds no one, then today's dates picked and searched: the cleared filter is not sent again
        View transfers = screen();
        RecyclerView list = transfers.findViewById(R.id.rv_funddownline);
        PortalRule.type(transfers, R.id.search_for_user_name_mobile, "nobody");
        transfers.findViewById(R.id.search_btn_filter).performClick();
        app.waitFor("the filtered search", () -> !rows(list).contains("RT1001"));
        // Accepting each picker's default picks today; idling the main looper runs the date-set
        // callback before the next field is clicked.
        for (int date : new int[]{R.id.from_date, R.id.to_date}) {
            transfers.findViewById(date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        transfers.findViewById(R.id.search_btn).performClick();
        app.waitFor("today's transfers", () -> rows(list).contains("User Name :RT1001"));
    }

    @Test
    public void theFundTransferScreenFindsTheRetailerAndPaysThem() throws Exception {
        login("DT1001", "5678");
        View form = service(6);
        // The user field opens a search dialog rather than a dropdown; rows appear once the typed
        // name has been looked up.
        form.findViewById(R.id.spnOperator_user_type).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        PortalRule.type(search.findViewById(android.R.id.content), R.id.search_edttext, "asha");
        RecyclerView hits = loaded(search.findViewById(android.R.id.content), R.id.rv_search);
        assertTrue(rows(hits).contains("RT1001 (Asha Verma)"));
        PortalRule.tapRow(hits, 0);
        // After a row is picked the field shows the user's id, name and current balance.
        assertEquals("RT1001(Asha Verma)/5000.00)", ((TextView) form.findViewById(R.id.spnOperator_user_type)).getText().toString());
        PortalRule.type(form, R.id.ac_holder_addbalance, "1500");
        PortalRule.type(form, R.id.remarks, "stock");
        form.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the transfer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // 20000 − 1500 = 18500 for the distributor and 5000 + 1500 = 6500 for the retailer.
        assertEquals(18500, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(6500, app.portal.users.get("RT1001").mainWallet, 0.001);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the dialog leaves the app on the screen holding the reports grid.
        assertTrue(screen().findViewById(R.id.rv_history) != null);
    }

    @Test
    public void aTransferNeedsAnAmountWithinTheWallet() throws Exception {
        login("DT1001", "5678");
        RecyclerView wallets = loaded(report(4), R.id.rv_downline_wallet);
        wallets.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_add_fund).performClick();
        View form = screen();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Field is Required", ((TextView) form.findViewById(R.id.amount_transfer)).getError().toString());

        // 25000 is more than the distributor's 20000, so the portal refuses it and neither wallet
        // moves.
        PortalRule.type(form, R.id.amount_transfer, "25000");
        form.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(dialogText().contains("Low Balance: main wallet has \u20b920000.00"));
        assertEquals(20000, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(5000, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void theDistributorApprovesTheRetailersFundRequest() throws Exception {
        // The retailer sends the request first; for a retailer the Services tile at 4 is Fund
        // Request, whereas for a distributor it is Add User.
        login("RT1001", "1234");
        View request = hub(R.id.nav_services, R.id.rv_profile_view, 4); // a retailer's Fund Request tile
        // The payment mode and bank spinners fill from separate loads; submitting before both have
        // entries would send the request without them.
        app.waitFor("the payment modes and banks", () -> ((Spinner) request.findViewById(R.id.spn_payment_mode)).getCount() > 0
                && ((Spinner) request.findViewById(R.id.spn_bank)).getCount() > 0);
        PortalRule.type(request, R.id.amount, "1000");
        PortalRule.type(request, R.id.reference_no, "IMPS778812");
        request.findViewById(R.id.submit_btn).performClick();
        app.waitFor("the request", () -> !app.portal.records("fundrequest", app.portal.users.get("RT1001")).isEmpty());

        // The second login replaces main, so everything below acts as the distributor.
        login("DT1001", "5678");
        RecyclerView requests = loaded(report(2), R.id.rv_downline_fund_request);
        assertTrue(rows(requests).contains("Transaction Id:IMPS778812"));
        // The row's status button opens a dialog; choosing the second entry and idling the looper
        // lets the spinner's listener run before submit.
        requests.getLayoutManager().findViewByPosition(0).findViewById(R.id.stus_btn).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        ((Spinner) status.findViewById(R.id.spnOperatorPackage)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        status.findViewById(R.id.sub_btn).performClick();
        app.waitFor("the approval", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // Approving pays the request from the distributor: 20000 − 1000 = 19000, and 5000 + 1000 =
        // 6000 for the retailer.
        assertEquals(19000, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(6000, app.portal.users.get("RT1001").mainWallet, 0.001);
        app.waitFor("the list again", () -> rows(requests).contains("Success"));
    }

    @Test
    public void theRetailersRechargeIsInTheDownlineRechargeReport() throws Exception {
        login("RT1001", "1234");
        RecyclerView tiles = screen().findViewById(R.id.rv_item);
        app.waitFor("the dashboard", () -> tiles.getAdapter() != null);
        PortalRule.tapRow(tiles, 1);
        View form = screen();
        app.waitFor("the operators", () -> ((Spinner) form.findViewById(R.id.spnOperator)).getSelectedItem() != null);
        PortalRule.type(form, R.id.txtSearch, "7021012345");
        // The check box becomes visible only once the typed number's operator has been looked up,
        // so the amount is entered after that.
        app.waitFor("the number's operator", () -> form.findViewById(R.id.simpleCheckBox).getVisibility() == View.VISIBLE);
        PortalRule.type(form, R.id.amt_text, "239");
        form.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the recharge", () -> !app.portal.records("recharge", app.portal.users.get("RT1001")).isEmpty());

        login("DT1001", "5678");
        View report = report(0);
        // The recharge report lists nothing until its search button is pressed.
        report.findViewById(R.id.search_btn).performClick();
        String shown = rows(loaded(report, R.id.rv_dowmlinerch_history));
        assertTrue(shown, shown.contains("User Id :RT1001") && shown.contains(" Operator Number : 7021012345")
                && shown.contains("Recharge Amount : \u20b9 239.00"));
        // The total sums the listed rows, here the single 239 recharge.
        assertTrue(PortalRule.text(report).contains("Total Amount :\u20b9239.00"));
    }
}
