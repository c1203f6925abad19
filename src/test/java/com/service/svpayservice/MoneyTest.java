package com.service.svpayservice;

import static com.service.svpayservice.DmtTest.confirmSweet;
import static com.service.svpayservice.DmtTest.home;
import static com.service.svpayservice.DmtTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.Gateway;

/** Adding money (UPI apps, the UPI gateway, Cashfree), fund requests, settlement and payout, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Rule
    public PortalRule app = new PortalRule();

    /** Opens a UPI screen, asks to pay `amount` with Google Pay and answers as the UPI app does. */
    private Activity payWithGooglePay(int entry, String amount, String upiAppAnswer) throws Exception {
        Activity main = home(app, entry);
        app.waitFor("the wallet", () -> ((TextView) main.findViewById(R.id.wallet_balance)).getText().toString().equals("Wallet Balance :5000.00"));
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.amount, amount);
        main.findViewById(R.id.btn_submit).performClick();
        Dialog apps = waitDialog(app, R.id.gpay);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        app.waitFor("the portal's UPI id", () -> {
            apps.findViewById(R.id.gpay).performClick();
            asked[0] = shadowOf(main).getNextStartedActivityForResult();
            return asked[0] != null && !asked[0].intent.getData().getQueryParameter("pa").isEmpty();
        });
        Uri upi = asked[0].intent.getData();
        assertEquals("svpay.rt1001@okaxis", upi.getQueryParameter("pa"));
        assertEquals(amount, upi.getQueryParameter("am"));
        shadowOf(main).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().putExtra("response", upiAppAnswer));
        return main;
    }

    @Test
    public void aUpiAppPaymentTheBankReportedIsAddedToTheWallet() throws Exception {
        Gateway.receiveUpi(app.portal, "RT1001", "UPI555", 500);
        Activity main = payWithGooglePay(R.id.nav_upi_pyment_home, "500", "txnId=UPI555&responseCode=00&Status=SUCCESS&txnRef=25584584");
        assertEquals("Payment of 500.00 added", confirmSweet(app));
        assertEquals(5500.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        app.waitFor("the new balance", () -> ((TextView) main.findViewById(R.id.wallet_balance)).getText().toString().equals("Wallet Balance :5500.00"));
        assertEquals("GooglePay UPI UPI555", app.portal.records("addbalance", app.portal.users.get("RT1001")).get(0).fields.getString("remarks"));
    }

    @Test
    public void aUpiPaymentTheBankDidNotReportAddsNothing() throws Exception {
        payWithGooglePay(R.id.nav_upi_other_service, "500", "txnId=UPI556&responseCode=00&Status=SUCCESS&txnRef=261433");
        app.waitFor("the refusal", () -> "UPI Payment not received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000.0, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertTrue(app.portal.records("addbalance", app.portal.users.get("RT1001")).isEmpty());
    }
}
