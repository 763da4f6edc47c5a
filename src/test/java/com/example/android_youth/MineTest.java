/*
 * Tests the mine tab of MainActivity and the screens it opens. mineTab() logs in, builds
 * MainActivity, switches to the mine tab and waits until the name label shows the phone, the name
 * a new user gets. It keeps the controller in main so a test can pause and resume to force a
 * reload. open() clicks an entry, checks the target class of the intent that was started and
 * builds that activity from the intent.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.android_youth.activity.BangActivity;
import com.example.android_youth.activity.WithActivity;
import com.example.android_youth.activity.ZhangActivity;
import com.example.android_youth.activity.inform.PresonalActivity;
import com.example.android_youth.model.Sputils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The mine tab of MainActivity and the screens it opens, against the backend stand-in. */
public class MineTest extends AppTestBase {
    private String userId;
    private ActivityController<MainActivity> main;

    private Activity mineTab(String phone) throws Exception {
        userId = loggedIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity m = main.get();
        m.findViewById(R.id.mMain_mine).performClick();
        waitFor(() -> phone.equals(name(m)));
        return m;
    }

    private static String name(Activity m) {
        return ((TextView) m.findViewById(R.id.mMine_name)).getText().toString();
    }

    private <T extends Activity> T open(Activity m, int id, Class<T> type) {
        m.findViewById(id).performClick();
        Intent next = nextStarted(m);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void showsNameAndMembership() throws Exception {
        Activity m = mineTab("13900000001");
        TextView kaitong = m.findViewById(R.id.mMine_kaitong);
        // A non-member sees 立即开通, no end date, and Sputils stores vip "0".
        assertEquals("立即开通", kaitong.getText().toString());
        assertFalse(m.findViewById(R.id.mMine_vip_date).isShown());
        assertEquals("0", Sputils.getInstance().getvip());
        // Membership set on the backend only appears after pause and resume reload the user info.
        // The button then reads 立即续费, the end date is shown and Sputils stores vip "1".
        backend.makeMember(userId, "2030-06-30");
        main.pause().resume();
        waitFor(() -> "立即续费".equals(kaitong.getText().toString()));
        assertTrue(texts(m.findViewById(R.id.mMine_vip_date)).contains("2030-06-30"));
        assertTrue(m.findViewById(R.id.mMine_qian).isShown());
        assertEquals("1", Sputils.getInstance().getvip());
    }

    @Test
    public void editedNameShowsAfterResume() throws Exception {
        Activity m = mineTab("13900000002");
        PresonalActivity p = open(m, R.id.mMine_icon, PresonalActivity.class);
        TextView name = p.findViewById(R.id.mPre_name);
        // Waits until the profile screen has loaded the current name from the server before
        // replacing it.
        waitFor(() -> "13900000002".equals(name.getText().toString()));
        name.setText("小明妈妈");
        p.findViewById(R.id.mPre_save).performClick();
        waitFor(p::isFinishing);
        assertEquals("修改成功", toast());
        main.pause().resume();
        // The new name reaches the mine tab only after it reloads on resume.
        waitFor(() -> "小明妈妈".equals(name(m)));
    }

    @Test
    public void feedbackReachesServerAndCloses() throws Exception {
        BangActivity b = open(mineTab("13900000003"), R.id.mMine_bang, BangActivity.class);
        ((TextView) b.findViewById(R.id.mBand_edit)).setText("希望增加夜间模式");
        b.findViewById(R.id.mBang_sure).performClick();
        waitFor(b::isFinishing);
        assertEquals("提交成功", toast());
        // The backend must hold exactly this one feedback entry for the user.
        assertEquals(Collections.singletonList("希望增加夜间模式"), backend.feedback(userId));
    }

    @Test
    public void emptyFeedbackRefused() throws Exception {
        BangActivity b = open(mineTab("13900000004"), R.id.mMine_bang, BangActivity.class);
        // Empty content is refused by the client: a toast, the screen stays open, and nothing
        // reaches the backend.
        b.findViewById(R.id.mBang_sure).performClick();
        settle();
        assertEquals("请输入内容", toast());
        assertFalse(b.isFinishing());
        assertTrue(backend.feedback(userId).isEmpty());
    }

    @Test
    public void accountAndAboutGoBack() throws Exception {
        Activity m = mineTab("13900000005");
        ZhangActivity z = open(m, R.id.mMine_zhang, ZhangActivity.class);
        // The page title found in the view tree confirms which screen opened.
        assertTrue(texts(z.getWindow().getDecorView()).contains("账号管理"));
        z.findViewById(R.id.mZhang_back).performClick();
        assertTrue(z.isFinishing());
        WithActivity w = open(m, R.id.mMine_guan, WithActivity.class);
        assertTrue(texts(w.getWindow().getDecorView()).contains("关于我们"));
        w.findViewById(R.id.mWith_back).performClick();
        assertTrue(w.isFinishing());
    }
}
