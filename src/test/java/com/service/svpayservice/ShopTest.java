/*
 * Robolectric tests of the shop screens for user RT1001. Each test logs in through home, moves
 * between screens with open, reads list rows with row and closes each confirmation with okDialog.
 * Tests that need an address or a cart line seed it on the portal before logging in, so the
 * screens load it when first shown. Besides what the screens show, every test checks the portal's
 * own state, such as the user's mainWallet and the cart and address records.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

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

import portal.Portal;

/** The e-shop: products, details, cart, delivery addresses, the order paid from the wallet and the orders list. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * A new PortalRule for each test method, since JUnit builds a new test object for each one.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Registers PortalRule.DEVICE on RT1001 before logging in with password 1234. It then waits
     * for the login activity to finish and returns the activity that it started.
     */
    private Activity home() throws Exception {
        app.portal.users.get("RT1001").devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, "1234");
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("home", login::isFinishing);
        return app.follow(login);
    }

    private void open(Activity main, int entry, int view) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        app.waitFor("the screen", () -> main.findViewById(view) != null);
    }

    /**
     * First waits until the list's adapter holds more than position items, because rows load after
     * the screen appears. It then measures with unbounded height so the row at position is laid
     * out and findViewByPosition returns it rather than null. Some tests call it only to wait for
     * a list to fill and ignore the view it returns.
     */
    private View row(Activity main, int list, int position) throws Exception {
        app.waitFor("row " + position, () -> {
            RecyclerView rows = main.findViewById(list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > position;
        });
        RecyclerView rows = main.findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private String okDialog(String title) throws Exception {
        // Only a showing AlertDialog matches. Clicking its positive button below closes it, so the
        // next call waits for a new dialog instead of finding this one again.
        app.waitFor(title, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read before the click, while the dialog is still showing.
        String message = PortalRule.text(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private Portal.Record seedAddress() throws Exception {
        // Stored under RT1001 before home() runs, so the address list shows it on first load; the
        // update test later reads the returned Record.
        Portal.Record address = app.portal.record("address", app.portal.users.get("RT1001"), new JSONObject().put("id", "7")
                .put("name", "Asha Verma").put("mobile", "9876500001").put("pin", "226001").put("address", "12 Market Road"));
        return address;
    }

    @Test
    public void aProductIsBoughtFromTheWalletAndItsOrderListed() throws Exception {
        Activity main = home();
        open(main, R.id.nav_ecomarce, R.id.rv_product);
        row(main, R.id.rv_product, 0).findViewById(R.id.addcart).performClick();
        assertTrue(okDialog("added").contains("Thermal Receipt Printer added to cart"));

        // Row 2's details screen is Paper Rolls (10); adding it from there makes a second cart
        // line.
        row(main, R.id.rv_product, 2).findViewById(R.id.more_details).performClick();
        app.waitFor("details", () -> main.findViewById(R.id.viewcart) != null);
        assertTrue(PortalRule.text(main.findViewById(R.id.contentPanel)).contains("Paper Rolls (10)"));
        main.findViewById(R.id.addcart).performClick();
        okDialog("added");
        main.findViewById(R.id.viewcart).performClick();

        app.waitFor("the cart", () -> main.findViewById(R.id.cart_total) != null
                && PortalRule.text(main.findViewById(R.id.cart_total)).contains("2090.00"));
        // One more unit of cart row 1 raises the total from 2090.00 to 2330.00, so that line costs
        // 240.00 per unit.
        row(main, R.id.rv_cart, 1).findViewById(R.id.increase).performClick();
        app.waitFor("the new total", () -> PortalRule.text(main.findViewById(R.id.cart_total)).contains("2330.00"));

        main.findViewById(R.id.procced_btn).performClick();
        app.waitFor("addresses", () -> main.findViewById(R.id.address_add_submit) != null);
        // This test seeds no address, so one is added through the form.
        main.findViewById(R.id.address_add_submit).performClick();
        app.waitFor("the address form", () -> main.findViewById(R.id.address_name) != null);
        View form = main.findViewById(R.id.contentPanel);
        PortalRule.type(form, R.id.address_name, "Asha Verma");
        PortalRule.type(form, R.id.address_mobile, "9876500001");
        PortalRule.type(form, R.id.address_pin, "226001");
        PortalRule.type(form, R.id.address, "12 Market Road, Lucknow");
        // recharge_btn is the address form's save button.
        main.findViewById(R.id.recharge_btn).performClick();
        okDialog("address saved");
        assertTrue(PortalRule.text(row(main, R.id.rv_address_view, 0)).contains("12 Market Road, Lucknow"));

        main.findViewById(R.id.procced_submit).performClick();
        String placed = okDialog("the order");
        // 5000.00 − 2330.00 = 2670.00. The portal's mainWallet must match, compared with a 0.001
        // tolerance because it is a double, and the cart records must be gone.
        assertTrue(placed, placed.contains("\u20B92330.00 paid from your wallet, balance \u20B92670.00"));
        assertEquals(2670, app.portal.users.get("RT1001").mainWallet, 0.001);
        assertTrue(app.portal.records("cart", app.portal.users.get("RT1001")).isEmpty());

        open(main, R.id.nav_order_place_view, R.id.spnStatus);
        ((Spinner) main.findViewById(R.id.spnStatus)).setSelection(1);
        // Idling the main looper lets the spinner's selection reach its listener before search is
        // clicked; entry 1 is the one under which the new order appears as On Process.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search_btn).performClick();
        String order = PortalRule.text(row(main, R.id.rv_order_list, 0));
        assertTrue(order, order.contains("Price :\u20B92330.00") && order.contains("Status :On Process") && order.contains("12 Market Road"));
    }

    @Test
    public void anEmptyCartPlacesNoOrder() throws Exception {
        seedAddress();
        Activity main = home();
        open(main, R.id.nav_view_address, R.id.rv_address_view);
        // Used only to wait for the seeded address to load before proceeding with a cart that has
        // no lines.
        row(main, R.id.rv_address_view, 0);
        main.findViewById(R.id.procced_submit).performClick();
        app.waitFor("the refusal", () -> "Your cart is empty".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet keeps its 5000.00.
        assertEquals(5000, app.portal.users.get("RT1001").mainWallet, 0.001);
    }

    @Test
    public void aWalletShortOfTheCartTotalIsRefused() throws Exception {
        seedAddress();
        Portal.User user = app.portal.users.get("RT1001");
        // Two units of product 12, which must cost more than the 5000.00 balance for the refusal
        // below to appear.
        app.portal.record("cart", user, new JSONObject().put("id", "8").put("pid", "12").put("qty", 2));
        Activity main = home();
        open(main, R.id.nav_view_address, R.id.rv_address_view);
        row(main, R.id.rv_address_view, 0);
        main.findViewById(R.id.procced_submit).performClick();
        // String.valueOf turns a missing toast text into "null", so the condition is simply false,
        // rather than throwing, until a toast exists.
        app.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Insufficient wallet balance"));
        assertEquals(5000, user.mainWallet, 0.001);
        // After the refusal, the wallet and the single cart line are both unchanged.
        assertEquals(1, app.portal.records("cart", user).size());
    }

    @Test
    public void aCartLineTakenBelowOneIsRemoved() throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        // A single unit of product 13, so one decrease takes the line below one.
        app.portal.record("cart", user, new JSONObject().put("id", "8").put("pid", "13").put("qty", 1));
        Activity main = home();
        open(main, R.id.nav_ecomarce, R.id.view_cart);
        main.findViewById(R.id.view_cart).performClick();
        app.waitFor("the cart", () -> main.findViewById(R.id.rv_cart) != null);
        row(main, R.id.rv_cart, 0).findViewById(R.id.decrease).performClick();
        app.waitFor("the removal", () -> "Item removed from cart".equals(ShadowToast.getTextOfLatestToast()));
        // With its only line removed, the cart total reads ₹0.00.
        app.waitFor("the empty cart", () -> PortalRule.text(main.findViewById(R.id.cart_total)).contains("Total Amount :\u20B90.00"));
        assertTrue(app.portal.records("cart", user).isEmpty());
    }

    @Test
    public void anAddressIsUpdatedAndDeleted() throws Exception {
        Portal.Record address = seedAddress();
        Activity main = home();
        open(main, R.id.nav_view_address, R.id.rv_address_view);
        row(main, R.id.rv_address_view, 0).findViewById(R.id.updateaddress_button).performClick();
        app.waitFor("the form", () -> main.findViewById(R.id.address_pin) != null);
        // The form opens filled with the seeded pin.
        assertEquals("226001", PortalRule.text(main.findViewById(R.id.address_pin)).trim());
        PortalRule.type(main.findViewById(R.id.contentPanel), R.id.address_pin, "226010");
        main.findViewById(R.id.recharge_btn).performClick();
        assertTrue(okDialog("updated").contains("Address updated"));
        // address is the Record returned by seedAddress, so this check relies on the portal
        // changing that same object's fields rather than storing a new one.
        assertEquals("226010", address.fields.getString("pin"));

        // The address list is opened again from the drawer before the delete.
        open(main, R.id.nav_view_address, R.id.rv_address_view);
        row(main, R.id.rv_address_view, 0).findViewById(R.id.deleteaddress_button).performClick();
        okDialog("deleted");
        app.waitFor("the empty list", () -> ((RecyclerView) main.findViewById(R.id.rv_address_view)).getAdapter().getItemCount() == 0);
        assertTrue(app.portal.records("address", app.portal.users.get("RT1001")).isEmpty());
    }
}
