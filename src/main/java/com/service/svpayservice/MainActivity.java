/*
 * Wires the toolbar to the drawer through an ActionBarDrawerToggle and routes every drawer tap
 * through onNavigationItemSelected, which asks screenFor for a new fragment and puts it in
 * contentPanel. On a first launch the Home entry is run from code, so the dashboard appears
 * without a tap. Back closes an open drawer before anything else.
 */
package com.service.svpayservice;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

/**
 * Home screen after login: a toolbar, the contentPanel container that every screen is swapped
 * into, and the navigation drawer whose entries open Home, the two hubs and the screens no hub
 * opens. Login, ActivityUploadDoc and the recharge screens come back here.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Kept as a field because both the item handler and onBackPressed close it.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Syncs the hamburger icon with the drawer's current open or closed state once the
        // listener is attached.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs only on a first launch. After recreation the fragment manager restores the screen
        // that was in contentPanel, and running Home again would replace it.
        if (savedInstanceState == null) {
            // Runs the nav_home entry as if tapped, through onNavigationItemSelected, which also
            // sets the title.
            navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fm = screenFor(item.getItemId());
        // The drawer closes even for an id that screenFor does not know.
        drawer.closeDrawer(GravityCompat.START);
        if (fm == null) {
            // Returning false leaves the entry unselected and keeps the current screen and title.
            return false;
        }
        setTitle(item.getTitle());
        // Not added to the back stack, so Back does not return to the previous screen. The tag is
        // the one other fragments also use when they swap screens in.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentPanel, fm, "Mobile_post_fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        return true;
    }

    /** The screen each drawer entry opens. */
    private Fragment screenFor(int id) {
        // Each call builds a new instance, so reopening an entry starts that screen fresh. The 21
        // ids are checked in turn, and any other id gives null.
        if (id == R.id.nav_services) { return new com.service.svpayservice.Fragment.OtherService(); }
        if (id == R.id.nav_home) { return new com.service.svpayservice.Fragment.DashBoard(); }
        if (id == R.id.nav_dmr) { return new com.service.svpayservice.Fragment.DMRFragment(); }
        if (id == R.id.nav_dmr_express_report) { return new com.service.svpayservice.Fragment.DMRExpressReport(); }
        if (id == R.id.nav_upi_pyment_home) { return new com.service.svpayservice.Fragment.UpiPymentHome(); }
        if (id == R.id.nav_upi_other_service) { return new com.service.svpayservice.Fragment.UpiOtherService(); }
        if (id == R.id.nav_upi_payment_history) { return new com.service.svpayservice.Fragment.UpiPaymentHistory(); }
        if (id == R.id.nav_ecomarce) { return new com.service.svpayservice.Fragment.Ecomarce(); }
        if (id == R.id.nav_order_place_view) { return new com.service.svpayservice.Fragment.OrderPlaceView(); }
        if (id == R.id.nav_view_address) { return new com.service.svpayservice.Fragment.ViewAddress(); }
        if (id == R.id.nav_ekyc) { return new com.service.svpayservice.Fragment.Ekyc(); }
        if (id == R.id.nav_land_line_recharge) { return new com.service.svpayservice.Fragment.LandLineRecharge(); }
        if (id == R.id.nav_history) { return new com.service.svpayservice.Fragment.History(); }
        if (id == R.id.nav_aadharpay_report) { return new com.service.svpayservice.Fragment.AadharpayReport(); }
        if (id == R.id.nav_micro_atm_report) { return new com.service.svpayservice.Fragment.MicroAtmReport(); }
        if (id == R.id.nav_ministatement_report) { return new com.service.svpayservice.Fragment.MinistatementReport(); }
        if (id == R.id.nav_t_d_s_report) { return new com.service.svpayservice.Fragment.TDSReport(); }
        if (id == R.id.nav_oparatorgridview) { return new com.service.svpayservice.Fragment.Oparatorgridview(); }
        if (id == R.id.nav_broadband) { return new com.service.svpayservice.Fragment.Broadband(); }
        if (id == R.id.nav_emi) { return new com.service.svpayservice.Fragment.EMI(); }
        if (id == R.id.nav_lpg_gas_book) { return new com.service.svpayservice.Fragment.LPGGasBook(); }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and goes no further; the default handling runs only
        // when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
