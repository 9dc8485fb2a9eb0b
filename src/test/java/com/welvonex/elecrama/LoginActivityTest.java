package com.welvonex.elecrama;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.welvonex.elecrama.database.DBHelper;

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

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message_edt_send__dialog)).setText("1111");
        dialog.findViewById(R.id.btn_send_dialog).performClick();
        assertEquals("Invalid OTP", lastToast());

        ((EditText) dialog.findViewById(R.id.message_edt_send__dialog)).setText("4321");
        dialog.findViewById(R.id.btn_send_dialog).performClick();
        settle();

        assertEquals(SelectEventActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        DBHelper db = new DBHelper(context);
        assertEquals(EMAIL, db.getUserProfile().getEmail());
        assertEquals(2, db.getEventDetails().size());
    }
}
