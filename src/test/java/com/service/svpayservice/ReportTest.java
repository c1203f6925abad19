/*
 * Drives the app's report screens end to end under Robolectric. Each test logs a retailer or
 * distributor in through the launcher and seeds records into app.portal. It then opens a report
 * from the drawer or the reports hub and reads rows, totals and invoices back as flattened text.
 * The helpers share the logged-in activity in main, so login must run before any other helper.
 * Seeded data comes through paid or record, lists are read with rows then row, and date ranges go
 * through search, which types into whichever fragment is shown.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.service.svpayservice.Adpter.AepsReportAdapter;
import com.service.svpayservice.Fragment.AddfundrequestHitorysection;
import com.service.svpayservice.Fragment.DoenlineRechargeReport;
import com.service.svpayservice.Fragment.FundRequestHistory;
import com.service.svpayservice.Fragment.RechargeHistory;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import portal.Portal;

/** The reports hub and the reports it opens, from the launcher, over the records the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * app.portal holds the users and records the screens fetch; the rule also launches, settles,
     * waits for and follows activities.
     */
    @Rule
    public PortalRule app = new PortalRule();

    /**
     * Set only by login and read by every fragment and drawer helper, so it is null until login
     * has run.
     */
    private AppCompatActivity main;

    /**
     * Registers PortalRule.DEVICE on the user before launching, then types the credentials and
     * taps login. Waiting until the login activity is finishing means home has been started before
     * it is followed and cast for its fragment manager. A userId missing from app.portal.users
     * throws NullPointerException here.
     */
    private void login(String userId, String password) throws Exception {
        app.portal.users.get(userId).devices.add(PortalRule.DEVICE);
        Activity login = app.launch();
        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, userId);
        PortalRule.type(login.getWindow().getDecorView(), R.id.password, password);
        login.findViewById(R.id.login_btn).performClick();
        app.waitFor("home", login::isFinishing);
        main = (AppCompatActivity) app.follow(login);
    }

    private Fragment shown() {
        // Drawer and row taps commit fragments asynchronously; without running pending
        // transactions, findFragmentById could still return the previous screen.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.contentPanel);
    }

    private String screen() {
        // Flattens the current fragment's whole view tree, so contains checks see labels and
        // values joined by newlines.
        return PortalRule.text(shown().getView());
    }

    /** Opens a drawer entry and lets its screen lay out (its spinners then tell their first choice). */
    private void drawer(int entry) throws InterruptedException {
        // Settling first lets earlier work finish before the menu action; the idle afterwards runs
        // posted callbacks such as spinner selections that load a screen's first list.
        app.settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the reports hub from the drawer and taps its entry `row`. */
    private Fragment report(int row) throws Exception {
        // The hub is reopened from the drawer each time, so `row` always indexes the hub list
        // whatever screen was shown before. For RT1001 the tests use 0 recharge history, 1 all
        // transactions, 2 commission, 3 fund requests, 4 add balance, 5 reverts, 6 Google Play and
        // 7 BBPS.
        drawer(R.id.nav_history);
        RecyclerView list = shown().getView().findViewById(R.id.rv_history);
        PortalRule.tapRow(list, row);
        return shown();
    }

    /** Lays a list out as on a screen and returns its row `position`. */
    private static View row(RecyclerView list, int position) {
        // Width is fixed at 480 pixels and height left unspecified, so every row is laid out
        // rather than only those fitting a viewport; findViewByPosition returns null for a
        // position that was never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private RecyclerView rows(int id, int count) throws Exception {
        RecyclerView list = shown().getView().findViewById(id);
        // Passes only when the adapter exists and holds exactly `count` items; a count of 0
        // matches a list emptied by a search but still needs an adapter to have been set.
        app.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private static String today() {
        // Same yyyy-MM-dd form as weekAgo, so either can be typed as an end of a range.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String weekAgo() {
        // Seven days back, so weekAgo..today also covers records seeded six days ago.
        return java.time.LocalDate.now().minusDays(7).toString();
    }

    /** Searches the screen's range from..to. */
    private void search(String from, String to) {
        // Dates are typed as given, unpadded ones like 2020-1-1 included, before the search button
        // reloads the list.
        PortalRule.type(shown().getView(), R.id.from_date, from);
        PortalRule.type(shown().getView(), R.id.to_date, to);
        shown().getView().findViewById(R.id.search_btn).performClick();
    }

    /** A record of `kind` of RT1001 with `fields` (key, value, ...), as the stand-in keeps it. */
    private Portal.Record record(String kind, String... fields) throws Exception {
        JSONObject values = new JSONObject();
        // Fields come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            values.put(fields[i], fields[i + 1]);
        }
        Portal.Record record = app.portal.record(kind, app.portal.users.get("RT1001"), values);
        // Copies the generated txnId and date into the fields, so the JSON the screens receive
        // also carries txnNo and txnDateTime.
        record.fields.put("txnNo", record.txnId).put("txnDateTime", record.date);
        return record;
    }

    /** The PDF the stand-in serves at the download the invoice asked for, to be saved as Downloads/`file`. */
    private static String download(Activity invoice, String file) throws Exception {
        // Three seconds of main-looper time lets a delayed download request be queued. The last
        // request is read, so an earlier download in the same test is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DownloadManager downloads = (DownloadManager) invoice.getSystemService(Activity.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        // Pins the saved name, e.g. withdrawal.pdf must land as Download/withdrawal.pdf.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(Environment.DIRECTORY_DOWNLOADS + "/" + file));
        // Spaces are escaped because URL does not encode them. ISO-8859-1 maps each byte to one
        // char, so binary PDF content decodes without loss and startsWith("%PDF") can be checked.
        try (InputStream in = new URL(shadowOf(request).getUri().toString().replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** A payment as the recharge screens record it (kind "recharge", "bbps" or "googleplay"). */
    private Portal.Record paid(String kind, String operator, String number, double amount) throws Exception {
        Portal.User user = app.portal.users.get("RT1001");
        // The wallet is debited first, so walletP (the balance before) is mainWallet + amount.
        // From 5000, a 100 payment records walletP 5000.00, afterwallet 4900.00 and comm 1.00.
        // Calls chain, so a following 50 payment records 4900.00 and 4850.00.
        user.mainWallet -= amount;
        Portal.Record record = app.portal.record(kind, user, new JSONObject().put("operatorName", operator).put("apiOprID", "OP" + number)
                .put("userName", user.userId).put("userType", user.type).put("MobileNo", number).put("customerName", user.name)
                .put("walletP", Portal.money(user.mainWallet + amount)).put("amount", Portal.money(amount)).put("txnAmount", Portal.money(amount))
                .put("comm", Portal.money(amount / 100)).put("afterwallet", Portal.money(user.mainWallet)).put("adminStatus", "Success").put("source", "App"));
        record.fields.put("txnNo", record.txnId).put("txnDateTime", record.date);
        return record;
    }

    @Test
    public void theHubShowsWalletNewsAndTheRetailersReportsWhichOpen() throws Exception {
        login("RT1001", "1234");
        // Row 3 is opened before the hub checks, proving the hub's rows navigate before its
        // wallet, news, banners and 8 entries are read.
        report(3);
        assertTrue(shown() instanceof FundRequestHistory);
        drawer(R.id.nav_history);
        app.waitFor("the wallet and news", () -> screen().contains("Wallet\n\u20B95000.00") && screen().contains("Welcome to SV Pay Service"));
        app.waitFor("the banners", () -> PortalRule.slides(shown().getView().findViewById(R.id.relative_banner)) == 2);
        RecyclerView list = shown().getView().findViewById(R.id.rv_history);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(screen(), screen().contains("Recharge History/Utility\nAll Transaction Report\nCommission Report"));
        PortalRule.tapRow(list, 0);
        assertTrue(shown() instanceof RechargeHistory);
    }

    @Test
    public void aDistributorGetsTheDownlineReportsFirst() throws Exception {
        login("DT1001", "5678");
        // A distributor's hub has 12 entries with DoenlineRechargeReport at row 0, which pushes
        // RechargeHistory to row 5.
        assertTrue(report(0) instanceof DoenlineRechargeReport);
        assertTrue(report(5) instanceof RechargeHistory);
        drawer(R.id.nav_history);
        assertEquals(12, ((RecyclerView) shown().getView().findViewById(R.id.rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void rechargeHistoryListsTodaysPaymentsAndItsInvoiceIsShared() throws Exception {
        login("RT1001", "1234");
        // Two payments give the total 199 + 850 = 1049.00. The bbps one is seeded second and comes
        // back as TXN100002 in the newest row.
        paid("recharge", "Airtel", "9876543210", 199);
        paid("bbps", "BSES Rajdhani", "1500012345", 850);
        report(0);
        RecyclerView list = rows(R.id.rv_recharge_history, 2);
        assertTrue(screen(), screen().contains("Total Amount :\u20B91049.00"));
        View newest = row(list, 0);
        assertTrue(PortalRule.text(newest), PortalRule.text(newest).contains("Operator: BSES Rajdhani\nTransaction Id : TXN100002") && PortalRule.text(newest).contains("Success"));
        newest.findViewById(R.id.print_view).performClick();
        // The print icon starts an invoice activity that fills in the shop's profile
        // asynchronously, hence the wait before reading it.
        Activity invoice = app.follow(main);
        app.waitFor("the shop's profile", () -> PortalRule.text(invoice.getWindow().getDecorView()).contains("Verma Mobile Point"));
        String shown = PortalRule.text(invoice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Operator Number : 1500012345") && shown.contains("Recharge Amount : \u20B9 850.00") && shown.contains("Status :Success"));
        invoice.findViewById(R.id.final_share_btn).performClick();
        // The share button starts a chooser whose wrapped intent carries the image's file provider
        // URI; exactly one file must be written to Pictures/FilShare.
        Intent share = shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.service.svpayservice.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals(1, new File(invoice.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare").listFiles().length);
    }

    @Test
    public void rechargeHistoryPagesOnAndAnEarlierRangeIsEmpty() throws Exception {
        login("RT1001", "1234");
        // Sixteen payments of 10 for numbers 9876500010 to 9876500025. The first load shows 15,
        // and the more button fetches the 16th and then hides itself.
        for (int i = 0; i < 16; i++) {
            paid("recharge", "Jio", "98765000" + (10 + i), 10);
        }
        report(0);
        rows(R.id.rv_recharge_history, 15);
        View more = shown().getView().findViewById(R.id.more_fragment);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        rows(R.id.rv_recharge_history, 16);
        assertEquals(View.GONE, more.getVisibility());
        // No records fall in January 2020, so the list empties and the total falls to 0.00.
        search("2020-1-1", "2020-1-31");
        rows(R.id.rv_recharge_history, 0);
        assertTrue(screen(), screen().contains("Total Amount :\u20B90.00"));
    }

    @Test
    public void allTransactionsListTheWalletMovesAndFilterByStatus() throws Exception {
        login("RT1001", "1234");
        // The Google Play payment takes the wallet from 5000 to 4900; the recharge then records
        // 4900.00 before and 4850.00 after and is listed first.
        paid("googleplay", "Google Play", "9876543210", 100);
        Portal.Record failed = paid("recharge", "Airtel", "9876543211", 50);
        // The status is changed after seeding, so exactly one record is Failed for the status
        // spinner's index 3 to keep.
        failed.fields.put("adminStatus", "Failed");
        report(1);
        RecyclerView list = rows(R.id.rv_alltransaction, 2);
        String first = PortalRule.text(row(list, 0));
        assertTrue(first, first.contains("Operator Type :Recharge") && first.contains("Wallet Previous Amount :\u20B94900.00")
                && first.contains("Now Wallet Amount :\u20B94850.00"));
        ((Spinner) shown().getView().findViewById(R.id.spnType)).setSelection(3);
        app.waitFor("the failed one", () -> list.getAdapter().getItemCount() == 1 && PortalRule.text(row(list, 0)).contains("TXN100002"));
    }

    @Test
    public void balanceRequestsListFromTheHubAndItsAddMoneySection() throws Exception {
        login("RT1001", "1234");
        // Fund requests are reached through the hub's add money button and the section's history
        // button, not a hub row; the total is shown as 2500.0.
        record("fundrequest", "userName", "Verma Mobile Point", "userType", "Retailer", "amount", "2500.00", "remarks", "NEFT 1234",
                "adminTxnId", "", "adminStatus", "Pending", "requestTo", "DT1001");
        drawer(R.id.nav_history);
        shown().getView().findViewById(R.id.add_money).performClick();
        assertTrue(shown() instanceof AddfundrequestHitorysection);
        shown().getView().findViewById(R.id.fund_request_history).performClick();
        RecyclerView list = rows(R.id.rv_fund_request_history, 1);
        String request = PortalRule.text(row(list, 0));
        assertTrue(request, request.contains("Amount :\u20B92500.00") && request.contains("Remarks :NEFT 1234") && screen().contains("Total Amount :\u20B92500.0"));
        // A two-day range in 2020 holds no request, so the list must empty.
        search("2020-1-1", "2020-1-2");
        rows(R.id.rv_fund_request_history, 0);
    }

    @Test
    public void addAndRevertBalanceReportsListWhatCameInAndWentBack() throws Exception {
        login("RT1001", "1234");
        // A 700.00 credit from DT1001 that the add balance report at hub row 4 lists.
        record("balance-transfer", "userName", "DT1001", "userType", "4", "txnAmount", "700.00", "remarks", "Top up",
                "txnTypeSub", "Credit", "afterwallet", "5700.00");
        report(4);
        String added = PortalRule.text(row(rows(R.id.rv_addbalance, 1), 0));
        assertTrue(added, added.contains("User Name :DT1001") && added.contains("Amount : \u20B9700.00") && added.contains("Remarks :Top up"));
        // the seeded reverts: today's on the first load, the one of 6 days ago in a week's range
        report(5);
        String reverted = PortalRule.text(row(rows(R.id.rv_transaction, 1), 0));
        assertTrue(reverted, reverted.contains("Amount : \u20B9150.00") && reverted.contains("Remarks :Duplicate credit reverted"));
        // The week's range adds the revert from six days ago to today's 150, and the two together
        // total 350.0.
        search(weekAgo(), today());
        rows(R.id.rv_transaction, 2);
        app.waitFor("the total", () -> screen().contains("Total Amount :\u20B9350.0"));
    }

    @Test
    public void commissionAndTdsComeFromThePackageOfTheAppsRecharge() throws Exception {
        login("RT1001", "1234");
        // Pays through the home tiles instead of paid. Typing the number triggers an operator
        // lookup, awaited until the checkbox shows and the operator spinner reads RELIANCE JIO,
        // and the 239 recharge becomes the record the commission report reads.
        RecyclerView tiles = shown().getView().findViewById(R.id.rv_item);
        app.waitFor("the tiles", () -> tiles.getAdapter() != null);
        PortalRule.tapRow(tiles, 1);
        app.settle();
        View form = shown().getView();
        PortalRule.type(form, R.id.txtSearch, "7021012345");
        app.waitFor("the number's operator", () -> form.findViewById(R.id.simpleCheckBox).getVisibility() == View.VISIBLE
                && "RELIANCE JIO".equals(String.valueOf(((Spinner) form.findViewById(R.id.spnOperator)).getSelectedItem())));
        PortalRule.type(form, R.id.amt_text, "239");
        form.findViewById(R.id.recharge_btn).performClick();
        app.waitFor("the recharge", () -> !app.portal.records("recharge", app.portal.users.get("RT1001")).isEmpty());
        // the retailer's package gives 2.50 percent on Jio: 5.98 on 239
        report(2);
        String commission = PortalRule.text(row(rows(R.id.rv_commission, 1), 0));
        assertTrue(commission, commission.contains("Operator :RELIANCE JIO") && commission.contains("Amount : \u20B9 5.98") && commission.contains("TXN100001"));
        drawer(R.id.nav_t_d_s_report);
        search(today(), today());
        String tds = PortalRule.text(row(rows(R.id.rv_tds, 1), 0));
        // The total is the commission less TDS: 5.98 - 0.30 = 5.68.
        assertTrue(tds, tds.contains("TDS : 0.30") && tds.contains("Total : 5.68"));
        ((Spinner) shown().getView().findViewById(R.id.spnFilter)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        search(today(), today());
        rows(R.id.rv_tds, 0);
    }

    @Test
    public void googlePlayAndBbpsReportsListTheirOwnPayments() throws Exception {
        login("RT1001", "1234");
        // The redeem code is "OP" plus the number, and as the first payment it records a past
        // balance of 5000.00.
        paid("googleplay", "Google Play", "9876543210", 300);
        paid("bbps", "Tata Power", "60001234", 640);
        report(6);
        String code = PortalRule.text(row(rows(R.id.rv_googleplay_report, 1), 0));
        assertTrue(code, code.contains("Redeem code :OP9876543210") && code.contains("Past Wallet Balance :5000.00"));
        Portal.User user = app.portal.users.get("RT1001");
        String session = user.loginCode;
        user.loginCode = "signed in elsewhere"; // the next range is refused: the last range's rows and total go
        search(weekAgo(), today());
        // Both the rows and the total must go, since the refused search clears the previous
        // range's results.
        app.waitFor("the refusal", () -> !screen().contains("Redeem code") && !screen().contains("Total Amount"));
        // The session is restored so report(7) can load the BBPS payment.
        user.loginCode = session;
        report(7);
        String bill = PortalRule.text(row(rows(R.id.rv_recharge_history, 1), 0));
        assertTrue(bill, bill.contains("Operator: Tata Power") && bill.contains(" Operator Number : 60001234"));
    }

    @Test
    public void seededAadhaarPayAndMiniStatementsListByStatusAndRange() throws Exception {
        login("RT1001", "1234");
        drawer(R.id.nav_aadharpay_report);
        RecyclerView list = shown().getView().findViewById(R.id.rv_aadharpay_commission);
        app.waitFor("today's", () -> list.getAdapter() != null && PortalRule.text(row(list, 0)).contains("Aadhar Number :XXXXXXXX1234"));
        ((Spinner) shown().getView().findViewById(R.id.spnFilter)).setSelection(3);
        app.waitFor("the failed one", () -> list.getAdapter().getItemCount() == 1 && PortalRule.text(row(list, 0)).contains("Issuer not available"));
        drawer(R.id.nav_ministatement_report);
        // Today shows one mini statement; the week's range brings a second.
        assertTrue(PortalRule.text(row(rows(R.id.rv_mini_commission, 1), 0)).contains("Aadhar Number :XXXXXXXX4321"));
        search(weekAgo(), today());
        rows(R.id.rv_mini_commission, 2);
    }

    @Test
    public void microAtmReportOpensItsInvoiceWhosePdfTheStandInWrites() throws Exception {
        login("RT1001", "1234");
        drawer(R.id.nav_micro_atm_report);
        // The week holds two micro ATM records and today only one, whose receipt icon opens the
        // invoice read below.
        search(weekAgo(), today());
        rows(R.id.rv_microatrmreport, 2);
        search(today(), today());
        row(rows(R.id.rv_microatrmreport, 1), 0).findViewById(R.id.recipe).performClick();
        Activity invoice = app.follow(main);
        String shown = PortalRule.text(invoice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Transaction Type:WITHDRAWAL") && shown.contains("Card Number:XXXX XXXX 4321") && shown.contains("Balance ActualAmount:15230.50"));
        invoice.findViewById(R.id.final_print_btn).performClick();
        // Printing queues a download saved as microatm_invoice.pdf, whose served bytes must be a
        // PDF with the same transaction.
        String pdf = download(invoice, "microatm_invoice.pdf");
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Transaction Id : TXN090009") && pdf.contains("BalanceAmount : 15230.50"));
    }

    @Test
    public void theAepsReceiptOpensFromItsRowAndDownloadsItsPdf() throws Exception {
        login("RT1001", "1234");
        Portal.Record aeps = record("aeps", "reqOP", "SBI", "txnType", "WITHDRAWAL", "amount", "1500.00", "txnAmount", "1500.00",
                "BalanceAmountActual", "8800.00", "reqAadharNumber", "XXXXXXXX9876", "adminStatus", "Success", "RRN", "312345678901");
        // A standalone list fed by AepsReportAdapter, with the record's fields parsed by Gson into
        // AepsReportModel, reaches the receipt without any report screen.
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        list.setAdapter(new AepsReportAdapter(Collections.singletonList(new Gson().fromJson(aeps.fields.toString(),
                com.service.svpayservice.Model.AepsReportModel.class)), main));
        row(list, 0).findViewById(R.id.recipe).performClick();
        Activity invoice = app.follow(main);
        String shown = PortalRule.text(invoice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Service: SBI(WITHDRAWAL)") && shown.contains("RRN No : 312345678901") && shown.contains("Aadhar Number :XXXXXXXX9876"));
        invoice.findViewById(R.id.final_print_btn).performClick();
        // The withdrawal receipt downloads as withdrawal.pdf and must carry the seeded record's
        // own transaction id.
        assertTrue(download(invoice, "withdrawal.pdf").contains("Transaction Id : " + aeps.txnId));
    }
}
