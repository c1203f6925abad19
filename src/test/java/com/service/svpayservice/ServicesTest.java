/*
 * Robolectric tests that log in as portal user RT1001 and drive the services hub, its screens and
 * the eKYC page, checking both what the screens show and what the in-process portal held by the
 * PortalRule field has stored. login types the credentials and clicks. home first registers
 * PortalRule.DEVICE on the user, then follows the finished login to the activity it started.
 * service goes on from there to the hub opened from the drawer and taps one tile by position.
 * Assertions read toasts, dialogs and started intents through Robolectric shadows, and read the
 * portal's users and records directly.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import portal.Portal;

/** The services hub and what it opens: complaints, change password, contact us, my package; eKYC. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own PortalRule
     * from this initializer.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Returns the login activity itself rather than what it opens, so the caller chooses what to
     * wait for: the activity finishing on success, or a toast with the activity still open on
     * refusal.
     */
    private Activity login(String password) throws Exception {
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private Activity home() throws Exception {
        // The device is put on the portal's user before the login click, so it is already there
        // when the login reaches the portal.
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = login("1234");
        // A successful login shows as the login activity finishing; follow then yields the
        // activity it started.
        app.waitFor("home", login::isFinishing);
        return app.follow(login);
    }

    /** Opens the services hub from the drawer and taps its tile `tile`; waits for the view `shows`. */
    private Activity service(int tile, int shows) throws Exception {
        Activity main = home();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_services, 0);
        app.waitFor("the hub", () -> main.findViewById(R.id.rv_profile_view) != null);
        // Tiles are picked by position; in these tests 0 opens change password, 1 the complaint
        // form, 2 the complaint history, 3 contact us and 5 my package, and shows names a view on
        // that screen to wait for.
        PortalRule.tapRow(main.findViewById(R.id.rv_profile_view), tile);
        app.waitFor("the screen", () -> main.findViewById(shows) != null);
        return main;
    }

    private static View row(RecyclerView rows, int position) {
        // Width is fixed at 480 and height left unspecified so the layout manager gets unbounded
        // height and lays out rows beyond the first screen; without this measure and layout,
        // findViewByPosition returns null for a row that was never laid out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Activity main, int view) {
        return PortalRule.text(main.findViewById(view));
    }

    @Test
    public void aComplaintIsRaisedFromTheHubAndListedInItsHistory() throws Exception {
        Activity main = home();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_services, 0);
        // The hub counts as loaded only once the wallet reads ₹5000.00, RT1001's balance at the
        // start of each test, and the news widget shows text containing "open 24x7".
        app.waitFor("wallet and news", () -> main.findViewById(R.id.mywidget) != null
                && text(main, R.id.main_wallet_amount).equals("Wallet\n\u20B95000.00\n") && text(main, R.id.mywidget).contains("open 24x7"));
        PortalRule.tapRow(main.findViewById(R.id.rv_profile_view), 1);
        // The test never picks a complaint type, so the complainType checked below is whatever the
        // spinner holds once its adapter is set; submitting before that could send no type.
        app.waitFor("the complain types", () -> main.findViewById(R.id.complainSpn) != null
                && ((Spinner) main.findViewById(R.id.complainSpn)).getAdapter() != null);
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.complain_subject, "Recharge not credited");
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.complain_details, "Airtel 9876500001 for 199 debited, not received");
        // recharge_btn is the complaint form's submit button.
        main.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(PortalRule.text(dialog.getWindow().getDecorView()).contains("Complain Registered!!"));
        dialog.findViewById(R.id.buttonOk).performClick();
        // get(0) is the only complaint filed in this test; its txnId is looked for in the history
        // row further down.
        Portal.Record complaint = app.portal.records("complain", app.portal.users.get("RT1001")).get(0);
        // Neither value is entered by the test, so both come from the app.
        assertEquals("UPLINE", complaint.fields.getString("complainTo"));
        assertEquals("Recharge Complain", complaint.fields.getString("complainType"));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_services, 0);
        app.waitFor("the hub", () -> main.findViewById(R.id.rv_profile_view) != null);
        PortalRule.tapRow(main.findViewById(R.id.rv_profile_view), 2);
        app.waitFor("the history", () -> main.findViewById(R.id.rv_complain) != null
                && ((RecyclerView) main.findViewById(R.id.rv_complain)).getAdapter() != null);
        String row = PortalRule.text(row(main.findViewById(R.id.rv_complain), 0));
        assertTrue(row, row.contains("TXN No. :" + complaint.txnId) && row.contains("Complain Subject :Recharge not credited")
                && row.contains("Processing"));
    }

    @Test
    public void aComplaintWithoutSubjectOrDetailsIsNotSent() throws Exception {
        Activity main = service(1, R.id.recharge_btn);
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.complain_subject, "Recharge not credited");
        main.findViewById(R.id.recharge_btn).performClick();
        // The toast is read straight after the click with no wait, so the empty-field check runs
        // before any request; the still-enabled button and the empty complaint list show that
        // nothing was sent.
        assertEquals("Field is Empty", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.recharge_btn).isEnabled());
        assertTrue(app.portal.records("complain", app.portal.users.get("RT1001")).isEmpty());
    }

    @Test
    public void afterAPasswordChangeOnlyTheNewPasswordLogsIn() throws Exception {
        Activity main = service(0, R.id.change_btn);
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.old_password, "1234");
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.new_password, "4321");
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.confirm_password, "4321");
        main.findViewById(R.id.change_btn).performClick();
        app.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Password changed successfully"));

        // A second login with the old password while the main activity stays open; the refusal
        // shows as a toast with the login activity not finishing, and a null next started activity
        // confirms no home screen was opened.
        Activity old = login("1234");
        app.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null && !old.isFinishing());
        assertEquals(null, shadowOf(old).getNextStartedActivity());
        Activity fresh = login("4321");
        app.waitFor("home", fresh::isFinishing);
        assertTrue(app.follow(fresh) instanceof MainActivity);
    }

    @Test
    public void aWrongOldPasswordOrAMismatchedConfirmationChangesNothing() throws Exception {
        Activity main = service(0, R.id.change_btn);
        // Both faults at once: the old password 9999 is wrong, and the confirmation 4322 differs
        // from 4321.
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.old_password, "9999");
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.new_password, "4321");
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.confirm_password, "4322");
        main.findViewById(R.id.change_btn).performClick();
        // The mismatch is reported first and without waiting, so the confirmation check runs
        // locally before the old password is sent. Fixing the confirmation then lets the request
        // reach the portal, which refuses 9999.
        assertEquals("New Password and Confirm Password do not match", ShadowToast.getTextOfLatestToast());
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.confirm_password, "4321");
        main.findViewById(R.id.change_btn).performClick();
        app.waitFor("the refusal", () -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the portal still stores the original 1234.
        assertEquals("1234", app.portal.users.get("RT1001").password);
    }

    @Test
    public void contactUsDialsSupport() throws Exception {
        Activity main = service(3, R.id.contact_mobile);
        assertTrue(text(main, R.id.contentPanel).contains("support@svpayservice.example"));
        main.findViewById(R.id.contact_mobile).performClick();
        // Robolectric records the started intent instead of opening a dialer, so the test reads it
        // back here.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876500000", dial.getDataString());
    }

    @Test
    public void myPackageListsTheCommissionOfEachService() throws Exception {
        Activity main = service(5, R.id.rv_package);
        // The package view exists before its list arrives, hence the extra wait for the adapter.
        app.waitFor("the package", () -> ((RecyclerView) main.findViewById(R.id.rv_package)).getAdapter() != null);
        RecyclerView rows = main.findViewById(R.id.rv_package);
        // The package has four service lines. Position 2 is the DTH line, with 3.50 given as a
        // percent.
        assertEquals(4, rows.getAdapter().getItemCount());
        String row = PortalRule.text(row(rows, 2));
        assertTrue(row, row.contains("DTH Recharge") && row.contains("Tata Play") && row.contains("3.50") && row.contains("Percent"));
    }

    @Test
    public void ekycLoadsTheStandInPageForTheUser() throws Exception {
        Activity main = home();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_ekyc, 0);
        app.waitFor("the page", () -> main.findViewById(R.id.ekyc_web) != null);
        // The shadow only records the URL the WebView was asked to load and fetches nothing, so
        // the test opens the URL itself below. In userName, each space of the name becomes %20.
        String url = shadowOf((WebView) main.findViewById(R.id.ekyc_web)).getLastLoadedUrl();
        assertEquals(System.getProperty("svpay.portal") + "/dashboard/setup-kyc?userName=Verma%20Mobile%20Point", url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // With the user's KYC status at Success, the page reports it and carries no form.
        assertTrue(page, page.contains("eKYC of Verma Mobile Point (RT1001)") && page.contains("KYC status: Success"));
        assertFalse(page.contains("<form"));
        // a failed KYC is offered the form again
        app.portal.users.get("RT1001").kycStatus = "Failed";
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<form"));
        }
    }
}
