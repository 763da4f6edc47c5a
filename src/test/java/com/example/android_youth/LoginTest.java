/*
 * Drives LoginActivity under Robolectric against the local backend. login() builds the screen and
 * types the phone; submit() types the code or password and presses the confirm button. A
 * successful login must finish the screen, start MainActivity and store a user id that the server
 * maps to a user named after the phone. A failed login must show the server's message, keep the
 * screen open and leave the stored user id empty.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.android_youth.activity.LoginActivity;
import com.example.android_youth.model.Sputils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the launcher screen, then the main screen's two tabs. */
public class LoginTest extends AppTestBase {

    private LoginActivity login(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.mLogin_phone)).setText(phone);
        return a;
    }

    /**
     * The one field mLogin_code holds the SMS code, or the password after switching modes with
     * mLogin_qie.
     */
    private void submit(Activity a, String code) {
        ((TextView) a.findViewById(R.id.mLogin_code)).setText(code);
        a.findViewById(R.id.mLogin_sure).performClick();
    }

    @Test
    public void codeLoginOpensMainOnHomeTab() throws Exception {
        LoginActivity a = login("13800000001");
        a.findViewById(R.id.mLogin_hyzm).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // Reads the code the backend issued for this phone, as the user would read it from the
        // SMS.
        submit(a, backend.codeFor("13800000001"));
        waitFor(a::isFinishing);
        String userId = Sputils.getInstance().getuserid();
        // A user created by code login takes its phone number as its name.
        assertEquals("13800000001", call("user_info", "userId", userId).getAsJsonObject("data").get("name").getAsString());
        Intent next = nextStarted(a);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home tab shows first; the two tab buttons swap which tab's content is visible.
        assertTrue(main.findViewById(R.id.mStart_icon).isShown());
        assertFalse(main.findViewById(R.id.mMine_kaitong).isShown());
        main.findViewById(R.id.mMain_mine).performClick();
        waitFor(() -> main.findViewById(R.id.mMine_kaitong).isShown());
        assertFalse(main.findViewById(R.id.mStart_icon).isShown());
        main.findViewById(R.id.mMain_start).performClick();
        waitFor(() -> main.findViewById(R.id.mStart_icon).isShown());
    }

    @Test
    public void passwordLogin() throws Exception {
        // Sets a password on the backend for this phone before logging in with it.
        backend.setPassword("13800000002", "mima123");
        LoginActivity a = login("13800000002");
        TextView qie = a.findViewById(R.id.mLogin_qie);
        qie.performClick();
        // After the switch the label offers 验证码登录 (back to code login), so password mode is now
        // on.
        assertEquals("验证码登录", qie.getText().toString());
        // The password is one character short, so the first try must fail.
        submit(a, "mima12");
        waitFor(() -> "手机号或密码错误".equals(toast()));
        submit(a, "mima123");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals("13800000002", call("user_info", "userId", Sputils.getInstance().getuserid())
                .getAsJsonObject("data").get("name").getAsString());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        LoginActivity a = login("13800000003");
        a.findViewById(R.id.mLogin_hyzm).performClick();
        waitFor(() -> backend.codeFor("13800000003") != null);
        // Chooses a code that is sure to differ from the one issued.
        submit(a, backend.codeFor("13800000003").equals("111111") ? "222222" : "111111");
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(nextStarted(a));
        assertEquals("", Sputils.getInstance().getuserid());
    }

    @Test
    public void unregisteredPhoneAndServerDownShowTheReasonAndStay() throws Exception {
        // This phone was never registered; the server's message names it.
        LoginActivity a = login("13820000000");
        a.findViewById(R.id.mLogin_qie).performClick();
        submit(a, "mima123");
        waitFor(() -> "手机号13820000000未注册".equals(toast()));
        backend.stop();
        ShadowToast.reset();
        // Resends the same password with the server stopped.
        a.findViewById(R.id.mLogin_sure).performClick();
        waitFor(() -> toast() != null);
        assertFalse(a.isFinishing());
        assertEquals("", Sputils.getInstance().getuserid());
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        // With an empty phone, both the code request and the submit stop at the client check, so
        // no code is issued for "".
        LoginActivity a = login("");
        a.findViewById(R.id.mLogin_hyzm).performClick();
        submit(a, "123456");
        settle();
        assertEquals("请输入手机号", toast());
        assertNull(backend.codeFor(""));
        ((TextView) a.findViewById(R.id.mLogin_phone)).setText("13800000004");
        // With a phone present, an empty code field is the next thing the client rejects.
        submit(a, "");
        settle();
        assertEquals("请输入验证码", toast());
        assertFalse(a.isFinishing());
    }
}
