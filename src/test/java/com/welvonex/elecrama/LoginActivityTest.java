/*
 * Drives LoginActivity against the stub service. The user enters credentials and then a passcode
 * in a dialog. A wrong code shows a toast; the right code starts SelectEventActivity and leaves
 * the profile and two events in DBHelper. The tests also cover an empty form, a wrong password,
 * and reopening with a session already stored, which goes straight home.
 */
package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.utility.SessionManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends StubTest {

    @Test
    public void logsInWithPasscodeAndStoresProfileAndEvents() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_username, EMAIL);
        type(activity, R.id.login_password, PASSWORD);
        click(activity, R.id.login_login_btn);
        settle();

        // The passcode dialog is the latest one shown once the login call has settled. The same
        // field is reused for both attempts, so the dialog must stay usable after a wrong code.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText passcode = (EditText) dialog.findViewById(R.id.message_edt_send__dialog);
        passcode.setText("1111");
        dialog.findViewById(R.id.btn_send_dialog).performClick();
        assertEquals("Invalid OTP", lastToast());

        // "4321" is the code that is accepted, and only this attempt needs settle() before the
        // next screen and the stored data can be checked.
        passcode.setText("4321");
        dialog.findViewById(R.id.btn_send_dialog).performClick();
        settle();

        assertEquals(SelectEventActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        DBHelper db = new DBHelper(context);
        assertEquals(EMAIL, db.getUserProfile().getEmail());
        assertEquals(2, db.getEventDetails().size());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.login_login_btn);
        // With both fields empty, the form is refused before any service call.
        assertEquals("Enter your credentials", lastToast());

        type(activity, R.id.login_username, EMAIL);
        type(activity, R.id.login_password, "wrong");
        click(activity, R.id.login_login_btn);
        settle();

        assertEquals("Invalid email or password", lastToast());
        // getLatestDialog() must return a dialog here, or this line throws. After the failed login
        // that dialog has to be closed, and no next screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void reopeningWhileLoggedInGoesHome() {
        // A session stored in advance makes LoginActivity forward to MainActivity and finish
        // without showing the form.
        new SessionManagement(context).createLoginSession(EMAIL, "12345", "token", "1", "1", "Power Expo 2027");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
