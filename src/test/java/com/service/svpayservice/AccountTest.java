/*
 * Drives the login, device-OTP, KYC, sign-up and forgot-password screens under Robolectric against
 * the in-process portal supplied by PortalRule. Each test sets up a case by changing
 * app.portal.users or reading app.portal.otps. It then starts from app.launch(), waits with
 * app.waitFor for each asynchronous answer, and moves to the next screen with app.follow.
 * Assertions cover both the views and the user state the portal stores. Dialogs are found by a
 * view they contain through dialogWith.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import portal.Portal;

/** Log in (directly, by device OTP, to the KYC dialog), sign up, forgot password, KYC upload. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The rule supplies app.portal, launch, waitFor, follow and the static type and DEVICE used
     * throughout.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /** The newest dialog on screen that holds the view `id`, or null. */
    private static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end so the most recently shown match wins, and skips dialogs that are no
        // longer showing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Types the credentials and taps login, then returns at once without waiting for the answer.
     */
    private Activity login(String userId, String password) throws Exception {
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, userId);
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void aTrustedDeviceLogsInToHome() throws Exception {
        // Registering the test device on the user beforehand means the login needs no device OTP.
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = login("RT1001", "1234");
        app.waitFor("home", login::isFinishing);
        assertTrue(login.isFinishing());
        Activity home = app.follow(login);
        assertTrue(home instanceof MainActivity);
        // The login must have saved the user id and the login code that the portal issued into the
        // preferences the fragments read.
        assertEquals("RT1001", home.getSharedPreferences("Register Details", 0).getString("USER_ID", ""));
        assertEquals(app.portal.users.get("RT1001").loginCode,
                home.getSharedPreferences("Register Details", 0).getString("LOGIN_CODE", ""));
    }

    @Test
    public void aWrongPasswordStaysOnLoginWithTheFailureToast() throws Exception {
        Activity login = login("RT1001", "9999");
        app.waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login leaves the user without a login code on the portal.
        assertNull(app.portal.users.get("RT1001").loginCode);
    }

    /**
     * A field rather than a local so that a test calling deviceDialog can still reach the login
     * activity in its lambdas afterwards.
     */
    private Activity login;

    private Dialog deviceDialog() throws Exception {
        login = login("RT1001", "1234");
        app.waitFor("the OTP dialog", () -> dialogWith(R.id.otp_view) != null);
        return dialogWith(R.id.otp_view);
    }

    private static void typeOtp(Dialog dialog, String otp) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.otp_view)).getChildAt(0)).setText(otp);
        dialog.findViewById(R.id.recharge_btn2).performClick();
    }

    @Test
    public void aNewDeviceLogsInWithTheOtpTheStandInSent() throws Exception {
        Dialog dialog = deviceDialog();
        // The portal stores device codes under "device:<user id>:<device>".
        String otp = app.portal.otps.get("device:RT1001:" + PortalRule.DEVICE);
        assertNotNull(otp);
        typeOtp(dialog, otp);
        app.waitFor("home", login::isFinishing);
        assertTrue(app.portal.users.get("RT1001").devices.contains(PortalRule.DEVICE));
        assertTrue(app.follow(login) instanceof MainActivity);
    }

    @Test
    public void aWrongOtpIsRefused() throws Exception {
        Dialog dialog = deviceDialog();
        // Chooses a code that differs from the issued one: "0000", or "1111" when "0000" is the
        // issued code.
        typeOtp(dialog, "0000".equals(app.portal.otps.get("device:RT1001:" + PortalRule.DEVICE)) ? "1111" : "0000");
        app.waitFor("the refusal", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.portal.users.get("RT1001").devices.contains(PortalRule.DEVICE));
        // the sign-in spinner closes with the OTP dialog
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void kycNotUploadedShowsTheDocumentDialogAndTheUploadRunsToTheNewStatus() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        user.devices.add(PortalRule.DEVICE);
        // With the device already trusted, this status alone decides that the document dialog
        // appears after login.
        user.kycStatus = "Not Uploaded";
        Activity login = login("RT1001", "1234");
        // Waits for both the dialog and its title, since the title text may be filled after the
        // dialog shows.
        app.waitFor("the document dialog", () -> dialogWith(R.id.admstatus) != null
                && "Not Uploaded".equals(((TextView) dialogWith(R.id.admstatus).findViewById(R.id.title)).getText().toString()));
        Dialog documents = dialogWith(R.id.admstatus);
        assertEquals(View.VISIBLE, documents.findViewById(R.id.link_btn).getVisibility());
        documents.findViewById(R.id.link_btn).performClick();

        Activity upload = app.follow(login);
        assertTrue(upload instanceof UploadKYC);
        app.waitFor("the status", () -> ((TextView) upload.findViewById(R.id.kyc_status)).getText().toString().contains("Not Uploaded"));
        upload.findViewById(R.id.submit_kyc).performClick();
        // Submitting before any file or number is given must give the required-field toast.
        assertEquals("Please,Input Required Field..", ShadowToast.getTextOfLatestToast());

        // For each choose button, the test captures the chooser intent, registers a three-byte
        // stream at a content Uri and returns that Uri as the chosen file.
        for (int button : new int[]{R.id.choose_aadhar, R.id.choose_pan}) {
            upload.findViewById(button).performClick();
            Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
            // The button id goes into the Uri, so the two files get different Uris.
            Uri picture = Uri.parse("content://media/external/images/" + button);
            shadowOf(upload.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        }
        app.waitFor("both files", () -> ((TextView) upload.findViewById(R.id.pan_file)).getText().length() > 0
                && ((TextView) upload.findViewById(R.id.aadhar_file)).getText().length() > 0);
        PortalRule.type(upload.getWindow().getDecorView(), R.id.aadhar_number, "123412341234");
        PortalRule.type(upload.getWindow().getDecorView(), R.id.pan_number, "ABCDE1234F");
        upload.findViewById(R.id.submit_kyc).performClick();
        app.waitFor("the submit", () -> upload.isFinishing());
        // The submit changes the stored status on the portal itself, not only on screen.
        assertEquals("On process", user.kycStatus);

        Activity status = app.follow(upload);
        app.waitFor("the new status", () -> "On process".equals(((TextView) status.findViewById(R.id.title)).getText().toString()));
        // Once the status is "On process", the upload link is hidden.
        assertEquals(View.GONE, status.findViewById(R.id.link_btn).getVisibility());
        status.findViewById(R.id.proceed).performClick();
        assertTrue(app.follow(status) instanceof MainActivity);
    }

    @Test
    public void aFailedKycShowsTheRemarkOnTheStatusPage() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        user.devices.add(PortalRule.DEVICE);
        Activity login = login("RT1001", "1234");
        app.waitFor("home", login::isFinishing);
        Activity home = app.follow(login);
        // The status is changed after login, so the status page must read it fresh from the
        // portal.
        user.kycStatus = "Failed";
        user.kycRemarks = "PAN card unreadable";
        home.startActivity(new Intent(home, ActivityUploadDoc.class));
        Activity status = app.follow(home);
        app.waitFor("the remark", () -> "Failed".equals(((TextView) status.findViewById(R.id.title)).getText().toString()));
        assertEquals("PAN card unreadable", ((TextView) status.findViewById(R.id.admstatus)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.link_btn).getVisibility());
    }

    @Test
    public void signUpThenTheNewUserLogsIn() throws Exception {
        Activity login = app.launch();
        login.findViewById(R.id.sign).performClick();
        Activity signup = app.follow(login);
        View form = signup.getWindow().getDecorView();
        ((Spinner) signup.findViewById(R.id.spnUserType)).setSelection(3);
        // Submitting with only the user type chosen must flag the empty name field.
        signup.findViewById(R.id.recharge_btn2).performClick();
        assertNotNull(((TextView) signup.findViewById(R.id.user_name)).getError());

        String[][] fields = {{"user_name", "Meena Shah"}, {"business_name", "Shah Telecom"}, {"mobile_number", "9811122233"},
                {"email_add", "meena@example.com"}, {"address", "12 Market Road"}, {"pin_code", "400001"},
                {"state", "Maharashtra"}, {"city", "Mumbai"}, {"distric", "Mumbai"}};
        for (String[] field : fields) {
            // Field names are turned into view ids with getIdentifier, so the list above holds
            // only names.
            PortalRule.type(form, signup.getResources().getIdentifier(field[0], "id", signup.getPackageName()), field[1]);
        }
        signup.findViewById(R.id.btn_otp).performClick();
        app.waitFor("the OTP field", () -> signup.findViewById(R.id.lay_otp).getVisibility() == View.VISIBLE);
        // Sign-up codes are stored under "signup:<mobile number>".
        PortalRule.type(form, R.id.otptxt, app.portal.otps.get("signup:9811122233"));
        signup.findViewById(R.id.recharge_btn2).performClick();
        app.waitFor("the new user", () -> dialogWith(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        dialogWith(cn.pedant.SweetAlert.R.id.confirm_button).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(app.follow(signup) instanceof Login);

        // The portal keys the new user by the mobile number given at sign-up.
        Portal.User user = app.portal.users.get("9811122233");
        assertEquals("Meena Shah", user.name);
        user.devices.add(PortalRule.DEVICE);
        Activity again = login("9811122233", user.password);
        // The new user's login stops at the KYC dialog, so the login screen stays open.
        app.waitFor("the KYC dialog of the new user", () -> dialogWith(R.id.admstatus) != null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgotPasswordSendsItAndReturnsToLogin() throws Exception {
        Activity login = app.launch();
        login.findViewById(R.id.forget_password).performClick();
        Activity forget = app.follow(login);
        // An unknown number must produce the custom toast with "Somthing Wrong..." and keep the
        // screen open.
        PortalRule.type(forget.getWindow().getDecorView(), R.id.mob_num, "1111111111");
        forget.findViewById(R.id.send_btn).performClick();
        app.waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Somthing Wrong...", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString());

        // A registered number sends the password and returns to the login screen.
        PortalRule.type(forget.getWindow().getDecorView(), R.id.mob_num, "9876500001");
        forget.findViewById(R.id.send_btn).performClick();
        app.waitFor("Login again", () -> forget.isFinishing());
        assertTrue(app.follow(forget) instanceof Login);
    }
}
