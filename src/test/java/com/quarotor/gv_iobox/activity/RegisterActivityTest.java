/*
 * Exercises the registration form against the cloud file. Each test publishes a cloud that already
 * holds AppHost.ACCOUNT and opens RegisterActivity. It fills the four fields, taps the button and
 * reads the latest toast. A valid form writes the account, with its password and hint, into the
 * cloud and finishes the screen. Bad input, an existing account or a cloud file that cannot be
 * written leaves the account count at one and the screen open.
 */
package com.quarotor.gv_iobox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quarotor.gv_iobox.AppHost;
import com.quarotor.gv_iobox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import tw.com.quarotor.android.StandInCloud;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        // Publishes a cloud with no boxes before the screen opens; it holds the one existing
        // account the count checks rely on.
        AppHost.cloud();
        screen = AppHost.launch(RegisterActivity.class, null);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.tearDown();
    }

    /** Fills the form, taps sign-in and returns the toast shown afterwards. */
    private String register(String account, String password, String confirm, String hint) {
        ((EditText) screen.findViewById(R.id.et_account_id)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password_id)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password_id)).setText(confirm);
        ((EditText) screen.findViewById(R.id.et_hint_id)).setText(hint);
        // The looper is drained so the result of this attempt arrives before the latest toast is
        // read.
        screen.findViewById(R.id.btn_sign_in).performClick();
        AppHost.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Loads the cloud file again on every call, so it counts what was really written.
     */
    private static int accounts() throws Exception {
        return StandInCloud.load().accounts.size();
    }

    @Test
    public void validFormRegistersTheAccountAndCloses() throws Exception {
        // A valid address, a six-character password with its matching confirmation, and a
        // non-empty hint.
        String toast = register("new@example.com", "Abc123", "Abc123", "first pet");

        StandInCloud.Account created = StandInCloud.findAccount(StandInCloud.load(), "new@example.com");
        assertEquals("Abc123", created.password);
        assertEquals("first pet", created.hint);
        // The success toast joins two strings with one space.
        assertEquals(screen.getString(R.string.dialog_register_success) + " " + screen.getString(R.string.dialog_register_check_email), toast);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invalidFormShowsItsReasonAndRegistersNothing() throws Exception {
        // Each call breaks one rule in turn: a malformed address, a password with a bar in it, a
        // mismatched confirmation, an empty hint.
        assertEquals(screen.getString(R.string.dialog_error_email_format), register("new@example", "Abc123", "Abc123", "pet"));
        assertEquals(screen.getString(R.string.dialog_error_password_format), register("new@example.com", "Abc|12", "Abc|12", "pet"));
        assertEquals(screen.getString(R.string.dialog_register_please_check_the_password_and_confirm_password),
                register("new@example.com", "Abc123", "Abc124", "pet"));
        assertEquals(screen.getString(R.string.dialog_error_input), register("new@example.com", "Abc123", "Abc123", ""));

        // Still one account: none of the four rejected forms added any.
        assertEquals(1, accounts());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cloudRefusalsShowTheirReason() throws Exception {
        // Registering the account that already exists is refused, and the count stays at one.
        assertEquals(screen.getString(R.string.dialog_register_account_already_exist), register(AppHost.ACCOUNT, "Abc123", "Abc123", "pet"));
        assertEquals(1, accounts());

        // The cloud path now lies in a folder that does not exist, so the new account cannot be
        // saved.
        System.setProperty(StandInCloud.PROPERTY, new File(System.getProperty("java.io.tmpdir"), "no-such-dir/cloud.json").getPath());
        assertEquals(screen.getString(R.string.dialog_register_create_fail), register("new@example.com", "Abc123", "Abc123", "pet"));
        assertFalse(screen.isFinishing());
    }
}
