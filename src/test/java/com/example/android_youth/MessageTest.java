/*
 * Gives a parent two server messages, a bind notice from bound() and a lock notice from suo_qiang,
 * then opens MessageActivity and waits for both rows. The list shows the newest first, so row 0 is
 * the lock notice. unread() asks the server for the unread count through wei, so tests check the
 * server as well as the red dots.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.inform.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Messages that binding and locking made: the list, reading one, reading all, deleting. */
public class MessageTest extends AppTestBase {
    private String userId;
    private MessageActivity activity;
    private RecyclerView recy;

    private void open() throws Exception {
        userId = loggedIn("13800000010");
        bound(userId, "100001");
        call("suo_qiang", "childId", "100001");
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        recy = activity.findViewById(R.id.mMessage_recy);
        waitFor(() -> recy.getChildCount() == 2);
    }

    private int unread() {
        return call("wei", "userId", userId).get("data").getAsInt();
    }

    @Test
    public void listShowsUnreadDotsAndReadingOneClearsItsDot() throws Exception {
        open();
        String shown = texts(recy);
        assertTrue(shown, shown.startsWith("锁屏通知\n未读\n"));
        assertTrue(shown, shown.contains("孩子设备100001已锁屏\n绑定通知\n未读\n"));
        assertTrue(shown.endsWith("您已绑定孩子设备100001\n"));

        final View dot = recy.getChildAt(0).findViewById(R.id.mMessage_hong);
        recy.getChildAt(0).performClick();
        waitFor(() -> dot.getVisibility() == View.GONE);
        // Reading row 0 leaves only the bind notice unread.
        assertEquals(1, unread());
        assertTrue(recy.getChildAt(1).findViewById(R.id.mMessage_hong).isShown());
    }

    @Test
    public void readAllClearsEveryDot() throws Exception {
        open();
        activity.findViewById(R.id.mMessage_all).performClick();
        waitFor(() -> !texts(recy).contains("未读"));
        assertEquals(0, unread());
        assertEquals(2, recy.getChildCount());
    }

    @Test
    public void deleteEmptiesTheListAtTheServer() throws Exception {
        open();
        activity.findViewById(R.id.mMessage_delete).performClick();
        waitFor(() -> recy.getChildCount() == 0);
        // The first page from the server must now be empty.
        assertEquals(0, call("message", "userId", userId, "pageNum", "1", "pageSize", "20")
                .getAsJsonArray("data").size());
        // With nothing left to delete, the request is refused with 请选择要删除的消息 and the screen stays
        // open.
        activity.findViewById(R.id.mMessage_delete).performClick();
        waitFor(() -> "请选择要删除的消息".equals(toast()));
        assertFalse(activity.isFinishing());
    }
}
