/*
 * Drives the lock overview (LockallActivity) and lock settings (LockSetActivity) screens under
 * Robolectric against the local backend. Tests seed lock state with call("date_up", ...) and read
 * it back through lock(), so each check covers both the screen and what the server now holds. The
 * pickTime and pickDate helpers act on the latest shown dialog, so they must run right after the
 * click that opens it. Screens load their data asynchronously, which is why most checks wait with
 * waitFor before asserting.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.lock.LockSetActivity;
import com.example.android_youth.activity.lock.LockallActivity;
import com.example.android_youth.model.Sputils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Screen lock: the overview, lock now / unlock, stop, and setting periods and a start date. */
public class LockTest extends AppTestBase {

    /**
     * Logs in parent 13800000008, binds device 100001 to it and stores 100001 as the current child
     * in Sputils; the lock screens read the child id from there, so this must run before an
     * activity is built.
     */
    private void child() {
        bound(loggedIn("13800000008"), "100001");
        Sputils.getInstance().setchild("100001");
    }

    /**
     * Fetches the server's lock record for 100001 (periods, lockDate, lockStatus) so a test can
     * check what was really saved, not just what the screen shows.
     */
    private JsonObject lock() {
        return call("lock_s", "childId", "100001").getAsJsonObject("data");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the hour-only picker from a time label; the minute column must be hidden and the
     * confirm button must close the dialog. Example: pickTime(set, R.id.mOne_start, 9) makes that
     * label read 09:00.
     */
    private static void pickTime(LockSetActivity set, int label, int hour) {
        set.findViewById(label).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.time_minute).getVisibility());
        ((NumberPicker) dialog.findViewById(R.id.time_hour)).setValue(hour);
        dialog.findViewById(R.id.time_sure).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * DatePicker months count from zero, so updateDate(2024, 4, 6) is 6 May 2024 and the label
     * then reads 2024-05-06. Idling the main looper runs the work queued by the OK click before
     * the caller reads the label.
     */
    private static void pickDate(LockSetActivity set) {
        set.findViewById(R.id.mOne_date).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 4, 6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overviewShowsPeriodsAndLocksAndUnlocks() throws Exception {
        child();
        // Periods go to the server as begin-end pairs joined by ';', so this seeds two rows.
        call("date_up", "childId", "100001", "period", "08:00-12:00;14:00-16:00", "lockDate", "2024-05-06");
        final LockallActivity a = Robolectric.buildActivity(LockallActivity.class).setup().get();
        final RecyclerView recy = a.findViewById(R.id.mLock_recy);
        // The list fills only after the server replies, so the row count is the signal that
        // loading is done.
        waitFor(() -> recy.getChildCount() == 2);
        settle();
        assertEquals("时间段一\n08:00\n至\n12:00\n时间段二\n14:00\n至\n16:00\n", texts(recy));
        // 2024-05-06 is a Monday, so the date is followed by two spaces and 星期一.
        assertEquals("2024-05-06  星期一", text(a, R.id.mLock_dang_date));
        assertTrue(a.findViewById(R.id.mLoca_ting).isShown());

        // One button toggles the lock: the first click locks (lockStatus 1), the second unlocks
        // (lockStatus 0), and the label follows each server reply.
        a.findViewById(R.id.mLock_all_suo).performClick();
        waitFor(() -> text(a, R.id.mLock_lock_txt).equals("已锁定"));
        assertEquals(1, lock().get("lockStatus").getAsInt());
        a.findViewById(R.id.mLock_all_suo).performClick();
        waitFor(() -> text(a, R.id.mLock_lock_txt).equals("未锁定"));
        assertEquals(0, lock().get("lockStatus").getAsInt());
    }

    @Test
    public void stopClearsThePeriods() throws Exception {
        child();
        call("date_up", "childId", "100001", "period", "08:00-12:00", "lockDate", "2024-05-06");
        final LockallActivity a = Robolectric.buildActivity(LockallActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.mLoca_ting).isShown());
        // Stopping closes the overview and must leave the server with no periods and an empty
        // lockDate.
        a.findViewById(R.id.mLoca_ting).performClick();
        waitFor(a::isFinishing);
        assertEquals("已停用", toast());
        assertEquals(0, lock().getAsJsonArray("periods").size());
        assertEquals("", lock().get("lockDate").getAsString());
    }

    @Test
    public void setPeriodsAndDateShowsThemInTheOverview() throws Exception {
        child();
        // Seeds a period and date that differ from everything set below, so the final checks can
        // only pass if the save replaced them.
        call("date_up", "childId", "100001", "period", "20:00-22:00", "lockDate", "2024-01-01");
        ActivityController<LockallActivity> overview = Robolectric.buildActivity(LockallActivity.class).setup();
        final LockallActivity a = overview.get();
        final RecyclerView recy = a.findViewById(R.id.mLock_recy);
        waitFor(() -> recy.getChildCount() == 1);
        settle();
        a.findViewById(R.id.mLock_set).performClick();
        // Builds the settings screen from the intent the overview actually started.
        final LockSetActivity set = Robolectric.buildActivity(LockSetActivity.class, nextStarted(a)).setup().get();

        pickDate(set);
        assertEquals("2024-05-06", text(set, R.id.mOne_date));
        // The expected overview further down shows that the settings screen starts from
        // 08:00-12:00 and 14:00-16:00, not from the seeded 20:00-22:00. So changing period one's
        // start to 9 and period two's end to 17 gives 09:00-12:00 and 14:00-17:00.
        pickTime(set, R.id.mOne_start, 9);
        pickTime(set, R.id.mTwo_start_two, 17);
        assertEquals("09:00", text(set, R.id.mOne_start));
        set.findViewById(R.id.mLock_save).performClick();
        waitFor(set::isFinishing);
        assertEquals("修改成功", toast());

        // Pausing and resuming makes the overview reload from the server, which is what shows the
        // saved values.
        overview.pause().resume();
        waitFor(() -> recy.getChildCount() == 2);
        assertEquals("时间段一\n09:00\n至\n12:00\n时间段二\n14:00\n至\n17:00\n", texts(recy));
        assertEquals("2024-05-06  星期一", text(a, R.id.mLock_dang_date));
    }

    @Test
    public void saveNeedsADateAndSendsTheThirdPeriodOnlyWhenSetAndKept() throws Exception {
        child();
        final LockSetActivity set = Robolectric.buildActivity(LockSetActivity.class).setup().get();
        // Without a start date the save stops at the toast and sends nothing, so the server still
        // has no periods.
        set.findViewById(R.id.mLock_save).performClick();
        assertEquals("请设置启用日期", toast());
        settle();
        assertEquals(0, lock().getAsJsonArray("periods").size());

        pickDate(set);
        View three = set.findViewById(R.id.mLock_three);
        // The add button reveals a third row and hides itself.
        set.findViewById(R.id.mLock_tianjia).performClick();
        assertTrue(three.isShown());
        assertFalse(set.findViewById(R.id.mLock_tianjia).isShown());
        // A third row that was shown but never set is left out, so only the two default periods
        // are saved.
        set.findViewById(R.id.mLock_save).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("[{\"begin\":\"08:00\",\"end\":\"12:00\"},{\"begin\":\"14:00\",\"end\":\"16:00\"}]",
                lock().get("periods").toString());

        // Giving the third row only a start hour makes the save fail with 时间段格式错误.
        pickTime(set, R.id.mThree_start, 19);
        set.findViewById(R.id.mLock_save).performClick();
        waitFor(() -> "时间段格式错误".equals(toast()));
        // Once it also has an end, 19:00-21:00 is saved as the third array element.
        pickTime(set, R.id.mThree_start_two, 21);
        set.findViewById(R.id.mLock_save).performClick();
        waitFor(() -> lock().getAsJsonArray("periods").size() == 3);
        assertEquals("{\"begin\":\"19:00\",\"end\":\"21:00\"}", lock().getAsJsonArray("periods").get(2).toString());

        // Simulates a leftward swipe on the third row: down at x=300, then two moves and up at
        // x=20, a 280 px drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            three.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 300 : 20, 10, 0));
        }
        // After the swipe the row must be scrolled by exactly the width of its second child, which
        // exposes the delete button.
        assertEquals(((ViewGroup) three).getChildAt(1).getWidth(), three.getScrollX());
        // Deleting hides the row and brings back the add button, so the next save sends two
        // periods again.
        set.findViewById(R.id.mLock_delete).performClick();
        assertFalse(three.isShown());
        assertTrue(set.findViewById(R.id.mLock_tianjia).isShown());
        set.findViewById(R.id.mLock_save).performClick();
        waitFor(() -> lock().getAsJsonArray("periods").size() == 2);
    }

    @Test
    public void unknownDeviceOrServerDownShowsTheReasonAndStaysUnlocked() throws Exception {
        loggedIn("13800000008");
        // 200009 is never bound, so the server answers loading and locking with 孩子设备200009不存在 and
        // the label must stay 未锁定.
        Sputils.getInstance().setchild("200009");
        final LockallActivity a = Robolectric.buildActivity(LockallActivity.class).setup().get();
        waitFor(() -> "孩子设备200009不存在".equals(toast()));
        settle();
        // Clearing the toast makes the next wait need a new toast, not the one left from loading.
        ShadowToast.reset();
        a.findViewById(R.id.mLock_all_suo).performClick();
        waitFor(() -> "孩子设备200009不存在".equals(toast()));
        assertEquals("未锁定", text(a, R.id.mLock_lock_txt));

        // With the server stopped the request fails; any toast is accepted because its text comes
        // from the network error.
        backend.stop();
        ShadowToast.reset();
        a.findViewById(R.id.mLock_all_suo).performClick();
        waitFor(() -> toast() != null);
        assertEquals("未锁定", text(a, R.id.mLock_lock_txt));
    }

    @Test
    public void getWeekNamesTheDayAndFallsBackToToday() {
        // 2024-05-06 is a Monday and 2024-05-12 a Sunday.
        assertEquals("星期一", LockallActivity.getWeek("2024-05-06"));
        assertEquals("星期日", LockallActivity.getWeek("2024-05-12"));
        // Text that is not a date, such as the placeholder 点击设置, gives today's weekday in the
        // Chinese locale.
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date()), LockallActivity.getWeek("点击设置"));
    }
}
