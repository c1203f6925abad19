/*
 * Launches the app through the PortalRule and checks that the first screen is the Login activity,
 * with user id, password and login labels. It then fills in only the user id and checks that
 * pressing login shows the required-field warning.
 */
package com.service.svpayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public PortalRule app = new PortalRule();

    @Test
    public void launcherOpensLoginAndAnEmptyFieldAsksForIt() throws Exception {
        Activity login = app.launch();
        assertTrue(login instanceof Login);
        String screen = PortalRule.text(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("User Id") && screen.contains("Password") && screen.contains("Login"));

        PortalRule.type(login.getWindow().getDecorView(), R.id.user_id, "RT1001");
        login.findViewById(R.id.login_btn).performClick();

        // The warning is a toast with a custom view, so its message is read from that view's
        // custom_toast_message TextView rather than from the toast's own text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
        assertEquals("Please,Input Required Field..", message.getText().toString());
    }
}
