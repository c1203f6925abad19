/*
 * Robolectric tests of the home screen: after a real login they check that the DashBoard fragment
 * in contentPanel shows the portal's wallets, news, banners and tiles, and that it reloads when a
 * local broadcast arrives. A loginCode changed in the portal ends the session and returns to
 * Login. Tile taps and drawer entries are checked by the class name of the fragment placed in
 * contentPanel, or by the activity title. Between screens the tests call app.settle and return
 * home through the drawer's nav_home, then wait until DashBoard's views exist again.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.service.svpayservice.Fragment.DashBoard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home: the dashboard's wallets, banners, news and tiles, its session check and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Pre-registers the device so login goes straight home, and waits only until the login
     * activity finishes. Callers use app.follow on the result to get MainActivity.
     */
    private Activity login() throws Exception {
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, "1234");
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("login", login::isFinishing);
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment shown(Activity home) {
        // Whatever fragment currently sits in contentPanel; the tests compare against it to know
        // which screen is on show.
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.contentPanel);
    }

    @Test
    public void homeShowsTheStandInsWalletsBannersAndNewsAndRefreshesOnTheBroadcast() throws Exception {
        Activity home = app.follow(login());
        assertTrue(shown(home) instanceof DashBoard);
        // Amounts come from the portal user and are formatted with two decimals after the rupee
        // sign, e.g. 5000 shows as Wallet\n₹5000.00.
        app.waitFor("the wallets", () -> text(home, R.id.main_wallet_amount).equals("Wallet\n\u20B95000.00"));
        assertEquals("Settlement Wallet\n\u20B91500.00", text(home, R.id.settlemet_wallet_amount));
        app.waitFor("the news", () -> text(home, R.id.mywidget).startsWith("Welcome to SV Pay Service"));
        // Two banner slides and four grid tiles are the expected counts for the default portal
        // data; both load later, hence the wait.
        app.waitFor("the banners", () -> PortalRule.slides(home.findViewById(R.id.relative_banner)) == 2
                && ((RecyclerView) home.findViewById(R.id.rv_item)).getAdapter().getItemCount() == 4);

        // The wallet is changed in the portal only, so the 4200.00 on screen can only come from a
        // reload triggered by the broadcast.
        app.portal.users.get("RT1001").mainWallet = 4200;
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("message_subject_intent"));
        app.waitFor("the refreshed wallet", () -> text(home, R.id.main_wallet_amount).equals("Wallet\n\u20B94200.00"));
    }

    @Test
    public void aSessionTheStandInEndedGoesBackToLogin() throws Exception {
        Activity login = login();
        // The code is changed after login has stored the old one, so home's session check sees a
        // mismatch when it starts.
        app.portal.users.get("RT1001").loginCode = "ended";
        Activity home = app.follow(login);
        app.waitFor("the way back", home::isFinishing);
        assertTrue(app.follow(home) instanceof Login);
        // Ending the session clears USER_ID in Register Details, so it reads back as the empty
        // default.
        assertEquals("", home.getSharedPreferences("Register Details", 0).getString("USER_ID", ""));
    }

    @Test
    public void eachTileAndTheDrawerOpenTheirScreens() throws Exception {
        Activity home = app.follow(login());
        String[] screens = {"Googleplayrecharge", "ModileRechargeForm", "Dthoparatorview", "BBPSElectric"};
        for (int tile = 0; tile < screens.length; tile++) {
            // The grid is looked up again on every pass because going home rebuilds DashBoard and
            // replaces the old RecyclerView.
            RecyclerView grid = home.findViewById(R.id.rv_item);
            PortalRule.tapRow(grid, tile);
            assertEquals(screens[tile], shown(home).getClass().getSimpleName());
            // Lets pending work finish on the opened screen before the drawer replaces it.
            app.settle();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
            app.waitFor("home again", () -> shown(home) instanceof DashBoard && home.findViewById(R.id.rv_item) != null);
        }
        int[] tiles = {R.id.main_wallet, R.id.shop_wallet, R.id.add_money, R.id.settlement_money};
        String[] opened = {"PaymentUPIWebview", "CashFreePaymentGateWay", "AddfundOtherSection", "SettlementWallet"};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // The condition is already true, so this passes at once; it gives waitFor one pass
            // before the fragment is read.
            app.waitFor(opened[i], () -> true);
            assertEquals(opened[i], shown(home).getClass().getSimpleName());
            app.settle();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
            app.waitFor("home again", () -> shown(home) instanceof DashBoard && home.findViewById(R.id.main_wallet) != null);
        }
    }

    @Test
    public void eachDrawerEntryOpensItsScreenUnderItsTitle() throws Exception {
        Activity home = app.follow(login());
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem entry = menu.getItem(i);
            Fragment before = shown(home);
            assertTrue(entry.getTitle() + " opens nothing", menu.performIdentifierAction(entry.getItemId(), 0));
            // Waits for a fragment other than the previous one, with its view created, before the
            // title is compared; an entry that reopened the same instance would never pass this.
            app.waitFor(entry.getTitle().toString(), () -> shown(home) != before && shown(home).getView() != null);
            assertEquals(entry.getTitle().toString(), home.getTitle().toString());
            app.settle();
        }
    }
}
