/*
 * Covers the membership purchase screen and the location screens. colour() reads a plan row's
 * background fill, which is how the selected plan is told apart. Buying ends unpaid, so the server
 * must still report isMember 0. The location tests grant permissions and set a last known location
 * through Robolectric's shadows before building the screens.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.android_youth.activity.VipActivity;
import com.example.android_youth.activity.location.GetLocationActivity;
import com.example.android_youth.model.Sputils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The membership screen with the billing stand-in, and location sharing. */
public class VipLocationTest extends AppTestBase {

    private static int colour(RecyclerView list, int row) {
        return ((GradientDrawable) list.getChildAt(row).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void plansSelectAndBuyUnpaid() throws Exception {
        String user = loggedIn("13900000001");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView list = vip.findViewById(R.id.mVip_recy);
        // The server supplies three plans; each row shows the title, the price and the original
        // price.
        waitFor(() -> list.getChildCount() == 3);
        String shown = texts(list);
        assertTrue(shown.contains("月度会员\n¥30\n¥45\n"));
        assertTrue(shown.contains("年度会员\n¥298\n¥540\n"));
        // 0xFFE3F4EE is the selected-row fill, and the first plan starts selected.
        int chosen = 0xFFE3F4EE;
        assertEquals(chosen, colour(list, 0));

        // Clicking the third plan moves the highlight, so the first row loses it.
        list.getChildAt(2).performClick();
        waitFor(() -> colour(list, 2) == chosen);
        assertFalse(colour(list, 0) == chosen);

        // Buying reports 支付未完成 and leaves the screen open.
        vip.findViewById(R.id.mVip_buy).performClick();
        assertEquals("支付未完成", toast());
        assertFalse(vip.isFinishing());
        assertEquals(0, call("user_info", "userId", user).getAsJsonObject("data").get("isMember").getAsInt());
    }

    @Test
    public void locationScreenShowsLastKnownLocation() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With no last known location the screen shows 暂无位置信息.
        GetLocationActivity none = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        assertEquals("暂无位置信息", ((TextView) none.findViewById(R.id.mLocation_text)).getText().toString());
        none.findViewById(R.id.mLocation_back).performClick();
        assertTrue(none.isFinishing());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.25);
        // A GPS fix at 30.5, 114.25 set before building a second screen is shown exactly as given.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GetLocationActivity shown = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        assertEquals("纬度：30.5\n经度：114.25", ((TextView) shown.findViewById(R.id.mLocation_text)).getText().toString());
    }

    @Test
    public void homeLocationShortcutWithMembership() throws Exception {
        String user = loggedIn("13900000002");
        bound(user, "100001");
        backend.makeMember(user, "2027-08-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until MainActivity has stored the membership flag and the bound child in Sputils,
        // since the location shortcut is tested only after both are set.
        waitFor(() -> Sputils.getInstance().getvip().equals("1") && Sputils.getInstance().getchild().equals("100001"));

        main.findViewById(R.id.mStart_dingwei).performClick();
        // Without a location permission the click requests it with request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);

        // Granting coarse location alone is enough for the next click to open GetLocationActivity.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.mStart_dingwei).performClick();
        Intent started = nextStarted(main);
        assertEquals(GetLocationActivity.class.getName(), started.getComponent().getClassName());
    }
}
