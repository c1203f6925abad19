package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.service.svpayservice.Fragment.AddFundRequest;
import com.service.svpayservice.Fragment.DownLineFundRequestReport;
import com.service.svpayservice.Fragment.DownLineMultipleFundTransfer;
import com.service.svpayservice.Fragment.DownlineFundTranferReport;
import com.service.svpayservice.Fragment.ViewUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Downline users and their funds: view users, fund transfer, the downline reports. */
@RunWith(RobolectricTestRunner.class)
public class DownlineTest {

    @Rule
    public PortalRule app = new PortalRule();

    /** Logs in from the launcher on a trusted device and returns the home screen. */
    private AppCompatActivity login(String userId, String password) throws Exception {
        app.portal.users.get(userId).devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, userId);
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("home", login::isFinishing);
        return (AppCompatActivity) app.follow(login);
    }

    private View open(AppCompatActivity main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, screen).commitNow();
        return screen.getView();
    }

    /** The rows a list shows, laid out as on a screen. */
    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return PortalRule.text(list);
    }

    private static RecyclerView list(View screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theDistributorListsTheRetailersOfTheirDownline() throws Exception {
        View screen = open(login("DT1001", "5678"), new ViewUser());
        RecyclerView users = list(screen, R.id.rv_view_user);
        app.waitFor("the user list", () -> users.getAdapter() != null && users.getAdapter().getItemCount() == 1);
        String shown = rows(users);
        assertTrue(shown, shown.contains("Name :Asha Verma") && shown.contains("Mobile :9876500001")
                && shown.contains("User Type :Retailer") && shown.contains("Upline Id:DT1001") && shown.contains("Active"));
    }

    @Test
    public void fundsGoFromTheWalletReportToTheRetailerAndTheTransferIsListed() throws Exception {
        AppCompatActivity main = login("DT1001", "5678");
        View screen = open(main, new DownLineMultipleFundTransfer());
        RecyclerView wallets = list(screen, R.id.rv_downline_wallet);
        app.waitFor("the wallet list", () -> wallets.getAdapter() != null);
        assertTrue(rows(wallets).contains("5000.00"));
        wallets.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_add_fund).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View form = main.findViewById(R.id.contentPanel);
        assertTrue(PortalRule.text(form).contains("User Name :RT1001"));
        PortalRule.type(form, R.id.amount_transfer, "700");
        form.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the transfer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(19300, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(5700, app.portal.users.get("RT1001").mainWallet, 0.001);

        screen = open(main, new DownlineFundTranferReport());
        RecyclerView transfers = list(screen, R.id.rv_funddownline);
        app.waitFor("the transfer report", () -> transfers.getAdapter() != null);
        String shown = rows(transfers);
        assertTrue(shown, shown.contains("User Name :RT1001") && shown.contains("TXN AMOUNT :700.00") && shown.contains("Debit"));
    }

    @Test
    public void aTransferNeedsAnAmountWithinTheWallet() throws Exception {
        AppCompatActivity main = login("DT1001", "5678");
        RecyclerView wallets = list(open(main, new DownLineMultipleFundTransfer()), R.id.rv_downline_wallet);
        app.waitFor("the wallet list", () -> wallets.getAdapter() != null);
        rows(wallets);
        wallets.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_add_fund).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View form = main.findViewById(R.id.contentPanel);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Field is Required", ((TextView) form.findViewById(R.id.amount_transfer)).getError().toString());

        PortalRule.type(form, R.id.amount_transfer, "25000");
        form.findViewById(R.id.btn_submit).performClick();
        app.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(PortalRule.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Low Balance: main wallet has \u20b920000.00"));
        assertEquals(20000, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(5000, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void theDistributorApprovesTheRetailersFundRequest() throws Exception {
        View request = open(login("RT1001", "1234"), new AddFundRequest());
        app.waitFor("the payment modes and banks", () -> ((Spinner) request.findViewById(R.id.spn_payment_mode)).getCount() > 0
                && ((Spinner) request.findViewById(R.id.spn_bank)).getCount() > 0);
        PortalRule.type(request, R.id.amount, "1000");
        PortalRule.type(request, R.id.reference_no, "IMPS778812");
        request.findViewById(R.id.submit_btn).performClick();
        app.waitFor("the request", () -> !app.portal.records("fundrequest", app.portal.users.get("RT1001")).isEmpty());

        AppCompatActivity main = login("DT1001", "5678");
        View screen = open(main, new DownLineFundRequestReport());
        RecyclerView requests = list(screen, R.id.rv_downline_fund_request);
        app.waitFor("the request list", () -> requests.getAdapter() != null);
        assertTrue(rows(requests).contains("Transaction Id:IMPS778812"));
        requests.getLayoutManager().findViewByPosition(0).findViewById(R.id.stus_btn).performClick();
        Dialog status = ShadowDialog.getLatestDialog();
        ((Spinner) status.findViewById(R.id.spnOperatorPackage)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        status.findViewById(R.id.sub_btn).performClick();
        app.waitFor("the approval", () -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19000, app.portal.users.get("DT1001").mainWallet, 0.001);
        assertEquals(6000, app.portal.users.get("RT1001").mainWallet, 0.001);
        app.waitFor("the list again", () -> rows(requests).contains("Success"));
    }
}
