/*
 * Exercises ChildSubActivity the way a user reaches it. The open helper logs a parent in, binds a
 * child, writes the profile directly to the backend, starts MainActivity and clicks the home
 * avatar. Edits go through the grade and gender picker activities, whose results are fed back by
 * hand, and through the birthday dialog. A save is then verified by reading the profile back from
 * the backend. Further tests cover refused saves, switching or adding a child from the popup, and
 * unbinding.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.child.ChildSubActivity;
import com.example.android_youth.activity.inform.ChildguanActivity;
import com.example.android_youth.activity.inform.ChildsexActivity;
import com.example.android_youth.model.Sputils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A child's profile, opened from the home tab: show, edit and save, switch child, add a child, unbind. */
public class ChildProfileTest extends AppTestBase {
    private String userId;

    /**
     * Sets the userId field that profile() and the tests' direct calls use, so it must run first
     * in each test.
     */
    private ChildSubActivity open(String childId, String name) throws Exception {
        userId = loggedIn("13900000001");
        bound(userId, childId);
        call("updatechild", "parentId", userId, "childId", childId, "relation", "爸爸", "name", name,
                "gender", "1", "birthday", "2012-5-6", "grade", "三年级");
        // The child is stored as current before MainActivity is built, so the home tab opens on
        // it.
        Sputils.getInstance().setchild(childId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the name ensures the home tab's reply has arrived before the avatar is
        // clicked.
        waitFor(() -> text(home, R.id.mStart_name).equals(name));
        home.findViewById(R.id.mStart_icon).performClick();
        // Builds the profile screen from the intent the avatar click started, then waits for its
        // own profile load.
        ChildSubActivity sub = Robolectric.buildActivity(ChildSubActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> text(sub, R.id.mChild_name).equals(name));
        return sub;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the saved profile from the backend's hc endpoint, independent of what the screen
     * shows.
     */
    private JsonObject profile(String childId) {
        return call("hc", "childId", childId, "parentId", userId).getAsJsonObject("data");
    }

    @Test
    public void profileShowsAndEditsReachTheServer() throws Exception {
        ChildSubActivity sub = open("100001", "小明");
        assertEquals("男", text(sub, R.id.mChild_gender));
        assertEquals("2012-5-6", text(sub, R.id.mChild_date));
        assertEquals("三年级", text(sub, R.id.mChild_grade));
        assertEquals("爸爸", text(sub, R.id.mChild_aunc));
        assertEquals("测试手机", text(sub, R.id.mChild_she_name));

        String[] grades = context.getResources().getStringArray(R.array.grade);
        sub.findViewById(R.id.grade).performClick();
        ShadowActivity.IntentForResult started = shadowOf(sub).getNextStartedActivityForResult();
        Activity guan = Robolectric.buildActivity(ChildguanActivity.class, started.intent).setup().get();
        ((ListView) guan.findViewById(R.id.mGuan_list)).performItemClick(null, grades.length - 1, 0);
        shadowOf(sub).receiveResult(started.intent, shadowOf(guan).getResultCode(), shadowOf(guan).getResultIntent());
        sub.findViewById(R.id.sex).performClick();
        started = shadowOf(sub).getNextStartedActivityForResult();
        Activity sex = Robolectric.buildActivity(ChildsexActivity.class, started.intent).setup().get();
        sex.findViewById(R.id.mSex_nv).performClick();
        shadowOf(sub).receiveResult(started.intent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals(grades[grades.length - 1], text(sub, R.id.mChild_grade));
        assertEquals("女", text(sub, R.id.mChild_gender));
        sub.findViewById(R.id.birthday).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2013, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(sub, R.id.mChild_date).equals("2013-3-5"));
        ((EditText) sub.findViewById(R.id.mChild_nickname)).setText("小红");
        ((EditText) sub.findViewById(R.id.mChild_aunc)).setText("妈妈");
        sub.findViewById(R.id.mPre_child).performClick();
        waitFor(sub::isFinishing);
        assertEquals("修改成功", toast());

        JsonObject saved = profile("100001");
        assertEquals("小红", saved.get("name").getAsString());
        // The gender picked in ChildsexActivity is saved as code 0, while setup's code 1 was shown
        // as the other label.
        assertEquals("0", saved.get("gender").getAsString());
        assertEquals("2013-3-5", saved.get("birthday").getAsString());
        assertEquals(grades[grades.length - 1], saved.get("grade").getAsString());
        assertEquals("妈妈", saved.get("relation").getAsString());
    }

    @Test
    public void saveRefusesEmptyNicknameAndShowsServerRefusal() throws Exception {
        ChildSubActivity sub = open("200001", "小明");
        ((EditText) sub.findViewById(R.id.mChild_nickname)).setText("");
        // Three save attempts follow: an empty nickname refused by the app, an unbound child
        // refused by the backend, and an unreachable backend; none of them may close the screen.
        sub.findViewById(R.id.mPre_child).performClick();
        settle();
        assertEquals("请输入昵称", toast());
        // The backend still holds the original name, so the empty nickname never reached it.
        assertEquals("小明", profile("200001").get("name").getAsString());

        // Unbinding directly on the backend makes the next save fail there rather than in the app.
        call("jie", "parentId", userId, "childId", "200001");
        ((EditText) sub.findViewById(R.id.mChild_nickname)).setText("小红");
        sub.findViewById(R.id.mPre_child).performClick();
        waitFor(() -> "未绑定孩子设备200001".equals(toast()));
        assertFalse(sub.isFinishing());

        // With the backend stopped the request fails; clearing earlier toasts lets the wait see a
        // fresh one.
        backend.stop();
        ShadowToast.reset();
        sub.findViewById(R.id.mPre_child).performClick();
        waitFor(() -> toast() != null);
        assertFalse(sub.isFinishing());
    }

    @Test
    public void switchChildAndAddChildFromThePopup() throws Exception {
        ChildSubActivity sub = open("100001", "小明");
        // A second child, 100002, is bound and given its own profile with gender code 0, so the
        // popup has two entries.
        bound(userId, "100002");
        call("updatechild", "parentId", userId, "childId", "100002", "relation", "", "name", "小刚",
                "gender", "0", "birthday", "", "grade", "");
        sub.findViewById(R.id.mChild_qiehuan).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The content is measured and laid out by hand at a fixed 1080x1920 so the RecyclerView
        // creates its item views before texts and getChildAt read them.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        // Each entry shows the child's name and then the device name, with the first child first.
        assertTrue(texts(content).contains("小明\n测试手机\n小刚\n测试手机\n"));
        ((RecyclerView) content.findViewById(R.id.mAll_recy)).getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> text(sub, R.id.mChild_name).equals("小刚"));
        assertEquals("100002", Sputils.getInstance().getchild());
        assertEquals("女", text(sub, R.id.mChild_gender));

        sub.findViewById(R.id.mChild_qiehuan).performClick();
        // Waiting for a popup distinct from the first shows the button built a new one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mAll_add).performClick();
        // The add entry is expected to start BindActivity and close the profile screen.
        Intent started = nextStarted(sub);
        assertEquals(BindActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(sub.isFinishing());
    }

    @Test
    public void unbindRemovesTheChild() throws Exception {
        ChildSubActivity sub = open("100001", "小明");
        // First attempt: the child is already unbound on the backend, so the app's unbind is
        // refused and the stored child is kept.
        call("jie", "parentId", userId, "childId", "100001");
        sub.findViewById(R.id.mSub_jie).performClick();
        waitFor(() -> "未绑定孩子设备100001".equals(toast()));
        assertFalse(sub.isFinishing());
        assertEquals("100001", Sputils.getInstance().getchild());

        // After rebinding, the second attempt succeeds, clears the stored child and leaves the
        // parent's list empty.
        bound(userId, "100001");
        sub.findViewById(R.id.mSub_jie).performClick();
        waitFor(sub::isFinishing);
        assertEquals("解绑成功", toast());
        assertEquals("", Sputils.getInstance().getchild());
        assertEquals("[]", call("huo_all", "parentId", userId).get("data").toString());
    }
}
