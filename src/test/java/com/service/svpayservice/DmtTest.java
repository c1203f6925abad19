/*
 * Robolectric tests of money transfer: finding or registering a sender, adding and verifying a
 * beneficiary by OTP, transferring with a charge and an OTP, and the transfer report with its
 * detail view, status search and OTP refund. The static helpers home, dialogWith, waitDialog,
 * confirmSweet, row and tap are package-visible so other tests can reuse them. Most steps happen
 * in stacked dialogs, so each step waits for the dialog that holds a known view id and then works
 * inside it. Portal data is seeded with app.portal.record and checked afterwards through records
 * and the user's mainWallet; OTPs are read back from app.portal.otps by key prefix.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import portal.Portal;

/** Money transfer (DMRFragment) and the DMT report with its refund (DMRExpressReport), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DmtTest {

    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Logs in as RT1001 from a pre-registered device, then opens the drawer entry given by its
     * menu id in MainActivity and returns that activity.
     */
    static Activity home(PortalRule app, int entry) throws Exception {
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, "1234");
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("home", login::isFinishing);
        Activity main = app.follow(login);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        // The condition is already true, so this passes at once; it gives waitFor one pass before
        // the caller looks at the new screen.
        app.waitFor("the screen", () -> true);
        return main;
    }

    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static Dialog waitDialog(PortalRule app, int id) throws Exception {
        // The label carries the numeric view id, since a label is all waitFor is given to describe
        // what it waited for.
        app.waitFor("a dialog with " + id, () -> dialogWith(id) != null);
        return dialogWith(id);
    }

    /** Waits for a shown SweetAlert and returns its title after pressing its confirm button. */
    static String confirmSweet(PortalRule app) throws Exception {
        Dialog sweet = waitDialog(app, cn.pedant.SweetAlert.R.id.confirm_button);
        // The title is read before the click, because confirming may dismiss the dialog.
        String title = ((TextView) sweet.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
        sweet.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        return title;
    }

    /**
     * OTP keys end in parts a test doesn't know in advance, so a prefix is enough. If several keys
     * match, the first in the map's iteration order wins; if none match, the test fails with
     * AssertionError.
     */
    String otp(String purpose) {
        for (Map.Entry<String, String> issued : app.portal.otps.entrySet()) {
            if (issued.getKey().startsWith(purpose)) {
                return issued.getValue();
            }
        }
        throw new AssertionError("no OTP for " + purpose);
    }

    static View row(PortalRule app, Dialog dialog, int list, int position) throws Exception {
        // A row exists only after the layout manager has laid it out, so both the manager and the
        // view at that position are waited for.
        app.waitFor("row " + position, () -> {
            RecyclerView rows = dialog.findViewById(list);
            return rows.getLayoutManager() != null && rows.getLayoutManager().findViewByPosition(position) != null;
        });
        return ((RecyclerView) dialog.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /** A tap on a list row, as RecyclerTouchListener sees it. */
    static void tap(PortalRule app, Dialog dialog, int list, int position) throws Exception {
        View row = row(app, dialog, list, position);
        RecyclerView rows = dialog.findViewById(list);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP go to the list at 2 px inside the row's top-left corner, so the point lands
        // on that row and not on its edge or a neighbour. The UP comes 20 ms later, a short press
        // rather than a long one.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 2, row.getTop() + 2, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, row.getLeft() + 2, row.getTop() + 2, 0));
    }

    private void findSender(Activity main, String mobile, String first) {
        View screen = main.findViewById(R.id.contentPanel);
        PortalRule.type(screen, R.id.mobile_number, mobile);
        PortalRule.type(screen, R.id.remitter_first, first);
        PortalRule.type(screen, R.id.remitter_last, "Shah");
        // An empty first name makes this a lookup of an existing sender; with a name given, an
        // unknown mobile is treated as a new sender and gets an OTP.
        screen.findViewById(R.id.btn_submit).performClick();
    }

    private Portal.Record seedSender() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        // Seeds a sender with one unverified beneficiary under RT1001, so the transfer tests can
        // skip registration.
        app.portal.record("dmt-remitter", user, new JSONObject().put("mobile", "9123456780").put("fname", "Ravi").put("lname", "Shah"));
        Portal.Record bene = app.portal.record("dmt-bene", user, new JSONObject().put("remitter", "9123456780").put("name", "Meena Iyer")
                .put("bankname", "HDFC Bank").put("accno", "123456789012").put("ifsc", "HDFC0000123").put("verified", "0"));
        // bene_id is the record's txnId without its first three characters; the transfer screens
        // use this field to identify the beneficiary.
        bene.fields.put("bene_id", bene.txnId.substring(3));
        return bene;
    }

    /** From the sender's mobile to the beneficiary list. */
    private Dialog beneficiaries() throws Exception {
        Activity main = home(app, R.id.nav_dmr);
        findSender(main, "9123456780", "");
        // Finding the seeded sender confirms with a SweetAlert and then opens the beneficiary list
        // dialog.
        assertEquals("Sender Ravi found", confirmSweet(app));
        return waitDialog(app, R.id.rv_beneficiaryall);
    }

    /** The transfer dialog of the first beneficiary, its charge checked and its OTP typed. */
    private Dialog transferDialog(Dialog beneficiaries, String amount) throws Exception {
        // Tapping the first beneficiary first asks a question in an AlertDialog; the positive
        // button opens the transfer dialog.
        tap(app, beneficiaries, R.id.rv_beneficiaryall, 0);
        app.waitFor("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog transfer = waitDialog(app, R.id.btn_submit_tr_money);
        assertEquals("Meena Iyer", ((TextView) transfer.findViewById(R.id.b_name)).getText().toString());
        PortalRule.type(transfer.getWindow().getDecorView(), R.id.b_amount_num, amount);
        // Confirming the amount fetches the charge and reveals total_section; the OTP can be
        // requested only after that.
        transfer.findViewById(R.id.confm_btn).performClick();
        app.waitFor("the charge", () -> transfer.findViewById(R.id.total_section).getVisibility() == View.VISIBLE);
        transfer.findViewById(R.id.sendotp_btn).performClick();
        app.waitFor("the OTP field", () -> transfer.findViewById(R.id.layer_otp).getVisibility() == View.VISIBLE);
        // The typed OTP is the one issued under dmt-transfer:RT1001:, read from the portal.
        PortalRule.type(transfer.getWindow().getDecorView(), R.id.otp_remark, otp("dmt-transfer:RT1001:"));
        return transfer;
    }

    @Test
    public void aNewSenderIsVerifiedByOtpAndGetsAVerifiedBeneficiary() throws Exception {
        Activity main = home(app, R.id.nav_dmr);
        findSender(main, "9123456780", "Ravi");
        // An unknown mobile with a first name is answered with an OTP to that mobile before the
        // sender is stored.
        assertEquals("New sender: OTP sent to 9123456780", confirmSweet(app));
        Dialog otpBox = waitDialog(app, R.id.otp_text);
        PortalRule.type(otpBox.getWindow().getDecorView(), R.id.otp_text, otp("dmt-remitter:9123456780:"));
        otpBox.findViewById(R.id.recharge_btn).performClick();

        Dialog add = waitDialog(app, R.id.btn_submit_add_beni);
        assertEquals("Sender registered", ShadowToast.getTextOfLatestToast());
        // The bank field opens a searchable bank list when clicked; the picked bank's name is
        // written back into it.
        add.findViewById(R.id.mobile_number_beni).performClick();
        Dialog search = waitDialog(app, R.id.rv_search);
        PortalRule.type(search.getWindow().getDecorView(), R.id.search_edttext, "hdfc");
        app.waitFor("the filtered banks", () -> ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter() != null);
        // Searching hdfc leaves exactly one bank in the list.
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        tap(app, search, R.id.rv_search, 0);
        assertEquals("HDFC Bank", ((TextView) add.findViewById(R.id.mobile_number_beni)).getText().toString());
        PortalRule.type(add.getWindow().getDecorView(), R.id.ac_number, "123456789012");
        PortalRule.type(add.getWindow().getDecorView(), R.id.ac_holder_fname, "Meena");
        PortalRule.type(add.getWindow().getDecorView(), R.id.ac_holder_lname, "Iyer");
        add.findViewById(R.id.btn_submit_add_beni).performClick();

        View bene = row(app, add, R.id.rv_beneficiaryall, 0);
        // A new beneficiary is listed with a Verify button until its own OTP is confirmed.
        assertTrue(PortalRule.text(bene).contains("Account Name:Meena Iyer\nBank Name:HDFC Bank\nAccount Number:123456789012\nVerify"));
        bene.findViewById(R.id.otp_verify_btn).performClick();
        Dialog beneOtp = waitDialog(app, R.id.otp_text);
        PortalRule.type(beneOtp.getWindow().getDecorView(), R.id.otp_text, otp("dmt-bene:9123456780:"));
        beneOtp.findViewById(R.id.recharge_btn).performClick();
        assertEquals("Beneficiary Meena Iyer verified", confirmSweet(app));
        // Only the list text is checked, because the row is redrawn after verification.
        app.waitFor("the verified row", () -> PortalRule.text(add.findViewById(R.id.rv_beneficiaryall)).contains("Verified"));
    }

    @Test
    public void aWrongSenderOtpIsRefused() throws Exception {
        Activity main = home(app, R.id.nav_dmr);
        findSender(main, "9123456780", "Ravi");
        confirmSweet(app);
        Dialog otpBox = waitDialog(app, R.id.otp_text);
        // A wrong code is chosen so that it never equals the issued one.
        PortalRule.type(otpBox.getWindow().getDecorView(), R.id.otp_text, "0000".equals(otp("dmt-remitter:")) ? "1111" : "0000");
        otpBox.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // The OTP dialog stays open after a refusal, so the user can retry in the same box.
        assertTrue(otpBox.isShowing());
        // A refused OTP stores no sender for RT1001.
        assertTrue(app.portal.records("dmt-remitter", app.portal.users.get("RT1001")).isEmpty());
    }

    @Test
    public void aTransferWithOtpDebitsAmountAndChargeAndIsListed() throws Exception {
        seedSender();
        Dialog list = beneficiaries();
        Dialog transfer = transferDialog(list, "1000");
        // A transfer of 1000 carries a charge of 10.00, so the total debited is 1000 + 10 =
        // 1010.00.
        assertEquals("10.00", ((TextView) transfer.findViewById(R.id.dmt_charge)).getText().toString());
        assertEquals("1010.00", ((TextView) transfer.findViewById(R.id.dmt_total)).getText().toString());
        transfer.findViewById(R.id.btn_submit_tr_money).performClick();
        String done = confirmSweet(app);
        assertTrue(done, done.startsWith("Transferred 1000.00 to Meena Iyer, RRN "));
        // The wallet starts at 5000 and is debited the total: 5000 − 1010 = 3990.
        assertEquals(3990.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        JSONObject recorded = app.portal.records("dmt", app.portal.users.get("RT1001")).get(0).fields;
        assertEquals("Success", recorded.getString("adminStatus"));
        // afterwallet stores the balance after the debit, matching the wallet itself.
        assertEquals("3990.00", recorded.getString("afterwallet"));
        // the charge is the agent's; the package's flat 5.00 on money transfer is the commission earned
        assertEquals("10.00 5.00", recorded.getString("charge") + " " + recorded.getString("comm"));

        // the next transfer dialog lists today's transfer of this sender
        Dialog again = transferDialog(list, "100");
        View recent = row(app, again, R.id.rv_beneficiary, 0);
        // The recent-transfer list shows the amount as a double, so 1000.00 appears as 1000.0.
        assertTrue(PortalRule.text(recent).contains("TRANSFER AMOUNT :1000.0"));
        // a new amount hides the earlier charge until it is confirmed again
        PortalRule.type(again.getWindow().getDecorView(), R.id.b_amount_num, "200");
        // Only typing is done; no confirm, which is why the section stays hidden and the old total
        // cannot be sent with the new amount.
        assertEquals(View.GONE, again.findViewById(R.id.total_section).getVisibility());
    }

    @Test
    public void aTransferOverTheWalletIsRefusedWithTheStandInsMessage() throws Exception {
        seedSender();
        // 500 is below the 1010 total of a 1000 transfer, so the submit is refused before any
        // debit.
        app.portal.users.get("RT1001").mainWallet = 500;
        Dialog transfer = transferDialog(beneficiaries(), "1000");
        transfer.findViewById(R.id.btn_submit_tr_money).performClick();
        assertEquals("Insufficient wallet balance", confirmSweet(app));
        assertEquals(500.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        // The refused transfer leaves the wallet at 500 and writes no transfer record.
        assertTrue(app.portal.records("dmt", app.portal.users.get("RT1001")).isEmpty());
    }

    private Portal.Record seedTransfer(String status) throws Exception {
        Portal.Record t = app.portal.record("dmt", app.portal.users.get("RT1001"), new JSONObject().put("userName", "Verma Mobile Point")
                .put("TransferId", "100002").put("TransferToName", "Meena Iyer").put("TransferToAcccountNo", "123456789012")
                .put("TransferToBankName", "HDFC Bank").put("TransferToIfsc", "HDFC0000123").put("TransferFromName", "Ravi Shah")
                .put("TransferFromMobile", "9123456780").put("walletP", "5000.00").put("amount", "1000.00").put("charge", "10.00").put("comm", "5.00")
                .put("afterwallet", "3990.00").put("adminStatus", status).put("source", "App").put("RRN", "123456789012").put("banktp", "bank1"));
        // txnNo and txnDateTime copy the record's own id and date; the refund OTP is keyed by
        // TransferAckno, here ACK77.
        t.fields.put("txnNo", t.txnId).put("txnDateTime", t.date).put("TransferAckno", "ACK77");
        return t;
    }

    @Test
    public void aFailedTransferOfTheReportIsRefundedWithItsOtp() throws Exception {
        Portal.Record failed = seedTransfer("Failed");
        // The wallet is set to the balance after the failed debit, so the refund of amount plus
        // charge, 3990 + 1010, must bring it back to 5000.
        app.portal.users.get("RT1001").mainWallet = 3990;
        Activity main = home(app, R.id.nav_dmr_express_report);
        // The report's total adds up the listed amounts; the one seeded transfer of 1000.00 shows
        // as 1000.0.
        app.waitFor("the report", () -> ((TextView) main.findViewById(R.id.total_amount)).getText().toString().equals("Total Amount :₹1000.0"));
        RecyclerView rows = main.findViewById(R.id.rv_dmrreport);
        app.waitFor("the row", () -> rows.getLayoutManager().findViewByPosition(0) != null);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertTrue(PortalRule.text(row).contains("Transaction Id : " + failed.txnId));

        row.findViewById(R.id.refund_status).performClick();
        Dialog otpBox = waitDialog(app, R.id.otp_text);
        PortalRule.type(otpBox.getWindow().getDecorView(), R.id.otp_text, "0000".equals(otp("dmt-refund:ACK77")) ? "1111" : "0000");
        otpBox.findViewById(R.id.recharge_btn).performClick();
        // A refusal opens a new dialog over the OTP box, so the wait ends once the newest dialog
        // is no longer otpBox.
        app.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != otpBox);
        assertTrue(PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Invalid OTP"));

        // The same OTP box is reused for the right code after the refusal.
        PortalRule.type(otpBox.getWindow().getDecorView(), R.id.otp_text, otp("dmt-refund:ACK77"));
        otpBox.findViewById(R.id.recharge_btn).performClick();
        // A refund changes the record's adminStatus to Refunded; optString gives an empty string
        // while the field is unset.
        app.waitFor("the refund", () -> failed.fields.optString("adminStatus").equals("Refunded"));
        app.waitFor("the message", () -> PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Refunded 1010.00 to your wallet"));
        assertEquals(5000.0, app.portal.users.get("RT1001").mainWallet, 0.001);
    }
    @Test
    public void theReportShowsATransfersDetailsAndSearchesByStatus() throws Exception {
        seedTransfer("Failed");
        Activity main = home(app, R.id.nav_dmr_express_report);
        RecyclerView rows = main.findViewById(R.id.rv_dmrreport);
        app.waitFor("the row", () -> rows.getLayoutManager() != null && rows.getLayoutManager().findViewByPosition(0) != null);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.details_status).performClick();
        Dialog details = waitDialog(app, R.id.thankyou);
        // The details dialog shows status, beneficiary and amount from the seeded record, each as
        // a label, colon and value.
        assertTrue(PortalRule.text(details.getWindow().getDecorView()).contains("Status:   Failed\nBeneficiary :   Meena Iyer\nTransfer Amount :   1000.00"));
        details.findViewById(R.id.thankyou).performClick();
        // The thankyou button starts a chooser intent, which Robolectric records instead of
        // showing.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // The from and to fields take today's date in yyyy-M-d, without leading zeros on month and
        // day.
        String today = new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date());
        ((Spinner) main.findViewById(R.id.spnStatus)).setSelection(1);
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.from_date, today);
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.to_date, today);
        app.waitFor("the chosen status", () -> true);
        main.findViewById(R.id.search_btn).performClick();
        // The seeded Failed transfer does not match the status at position 1, so the search
        // empties the list and the total falls to 0.0.
        app.waitFor("the search", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("Total Amount :\u20B90.0", ((TextView) main.findViewById(R.id.total_amount)).getText().toString());
    }
}
