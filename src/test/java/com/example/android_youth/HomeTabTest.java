/*
 * Checks StartFragment, the home tab inside MainActivity, against the test backend. Each test sets
 * up the parent and children through direct endpoint calls, builds MainActivity, and waits for the
 * tab's asynchronous replies to fill its views. It then clicks shortcuts and checks which activity
 * was started. Covered: banners, the minutes total, the badge and the child card; the guide video;
 * the lock shortcut gated by membership; and the redirect to binding when no child exists.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.VideoActivity;
import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.child.ChildSubActivity;
import com.example.android_youth.activity.inform.MessageActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.model.Sputils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.jzvd.JZVideoPlayerStandard;

/** The home tab (StartFragment in MainActivity) against the backend stand-in. */
public class HomeTabTest extends AppTestBase {

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBannersMinutesBadgeAndChild() throws Exception {
        String user = loggedIn("13800000001");
        bound(user, "100001");
        // Two periods of 4 and 2 hours, so the tab is expected to show 360 minutes, that is 240
        // plus 120.
        call("date_up", "childId", "100001", "period", "08:00-12:00;14:00-16:00", "lockDate", "2026-08-01");
        call("updatechild", "parentId", user, "childId", "100001", "relation", "爸爸", "name", "小明",
                "gender", "男", "birthday", "2015-01-01", "grade", "三年级");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.mStart_banner);
        // One wait covers several independent replies: the child name, the minutes, the badge and
        // the first banner's text.
        waitFor(() -> text(main, R.id.mStart_name).equals("小明") && text(main, R.id.mStart_date).equals("360分钟")
                && main.findViewById(R.id.mStart_hong).isShown() && texts(banner).contains("守护孩子健康成长"));
        ImageView image = (ImageView) ((ViewGroup) banner).getChildAt(0);
        // The avatar counts as loaded only once it holds a BitmapDrawable.
        waitFor(() -> image.getDrawable() != null
                && ((ImageView) main.findViewById(R.id.mStart_icon)).getDrawable() instanceof BitmapDrawable);
        assertEquals("测试手机", text(main, R.id.mStart_she_name));
        assertEquals("100001", Sputils.getInstance().getchild());
        assertFalse(main.findViewById(R.id.mStart_yin).isShown());
        main.findViewById(R.id.mStart_icon).performClick();
        assertEquals(ChildSubActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.mStart_message).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Clicking the first banner starts nothing; after 2000 ms of looper time the banner is
        // expected to advance, and the second banner opens the base URL as a view intent.
        banner.performClick();
        assertNull(nextStarted(main));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(texts(banner).contains("家长使用指南"));
        banner.performClick();
        Intent web = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(context.getString(R.string.base_url), web.getDataString());
    }

    @Test
    public void playOpensTheGuideVideo() throws Exception {
        loggedIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The click is repeated inside the wait because the video address arrives asynchronously;
        // each click is expected to start an intent, but only later ones carry the video extra.
        waitFor(() -> {
            main.findViewById(R.id.mStart_bofang).performClick();
            started[0] = nextStarted(main);
            return started[0].getStringExtra("video") != null;
        });
        assertEquals(VideoActivity.class.getName(), started[0].getComponent().getClassName());
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, started[0]).setup().get();
        JZVideoPlayerStandard player = video.findViewById(R.id.mVideo_videoview);
        assertEquals(context.getString(R.string.base_url) + "guide.mp4", player.getCurrentUrl());
    }

    @Test
    public void lockNeedsMembership() throws Exception {
        String user = loggedIn("13800000003");
        bound(user, "100001");
        // A second child is bound and made current, so waiting for its device name shows the tab
        // follows the stored child.
        backend.addChildDevice("123456", "平板");
        call("bind_child", "parentId", user, "childId", "123456");
        Sputils.getInstance().setchild("123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The member flag is checked after the tab stored it, so the lock click below meets a
        // non-member.
        waitFor(() -> text(main, R.id.mStart_she_name).equals("平板") && Sputils.getInstance().getvip().equals("0"));

        main.findViewById(R.id.mStart_suoping).performClick();
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("开通会员后才能使用此功能"));
        popup.getContentView().findViewById(R.id.mKai_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals(VipActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Membership is granted on the backend, and pausing then resuming is expected to refetch
        // it, flip the stored flag to 1 and let the lock shortcut open LockallActivity.
        backend.makeMember(user, "2027-08-01");
        controller.pause().resume();
        waitFor(() -> Sputils.getInstance().getvip().equals("1"));
        main.findViewById(R.id.mStart_suoping).performClick();
        assertEquals(LockallActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void withoutChildShortcutsOpenBinding() throws Exception {
        loggedIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no child bound the minutes read 0; settle then lets later replies land so the
        // visibility checks see the final state.
        waitFor(() -> text(main, R.id.mStart_date).equals("0分钟"));
        settle();
        assertTrue(main.findViewById(R.id.mStart_yin).isShown());
        assertFalse(main.findViewById(R.id.mStart_hong).isShown());
        assertEquals("绑定设备", text(main, R.id.mStart_name));
        // Each of these three child shortcuts must redirect to BindActivity and show a toast with
        // the same prefix.
        for (int id : new int[]{R.id.mStart_suoping, R.id.mStart_dingwei, R.id.mStart_icon}) {
            main.findViewById(id).performClick();
            assertEquals(BindActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            assertTrue(toast().startsWith("请先绑定孩子端"));
        }
    }
}
