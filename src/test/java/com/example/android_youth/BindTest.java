/*
 * Drives BindActivity against the test backend with a logged-in parent. A child is bound either by
 * typing an ID and confirming in a popup, or by feeding a generated QR frame to the capture
 * activity and returning its result by hand. Each success path checks the stored child ID and the
 * parent's list on the backend, read through huo_all. An empty ID or a refused one must leave both
 * unchanged.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_youth.activity.BindActivity;
import com.example.android_youth.activity.zxing.zxing.android.CaptureActivity;
import com.example.android_youth.model.Sputils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Binding a child device from BindActivity: typed ID, scanned code, the code image, refusals. */
public class BindTest extends AppTestBase {

    private BindActivity open() {
        return Robolectric.buildActivity(BindActivity.class).setup().get();
    }

    /**
     * Returns the application's latest popup, which is null when none has been shown in this test;
     * the empty-ID case relies on that.
     */
    private PopupWindow typeAndConfirm(BindActivity bind, String id) {
        ((EditText) bind.findViewById(R.id.mBind_edit)).setText(id);
        bind.findViewById(R.id.mBind_sure).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String children(String userId) {
        return call("huo_all", "parentId", userId).get("data").toString();
    }

    @Test
    public void bindByTypedIdOpensHomeWithThatChild() throws Exception {
        String userId = loggedIn("13800000001");
        backend.addChildDevice("100001", "华为 Mate40");
        BindActivity bind = open();
        // Glide stores its request under this tag on the target view; the test waits for it, then
        // reads the request's model field to see which URL the code image came from.
        int tag = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        waitFor(() -> bind.findViewById(R.id.mBind_er).getTag(tag) != null);
        Object request = bind.findViewById(R.id.mBind_er).getTag(tag);
        assertEquals(context.getString(R.string.base_url) + "code.png", ReflectionHelpers.getField(request, "model"));

        PopupWindow popup = typeAndConfirm(bind, "100001");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.mKai_sure).performClick();
        waitFor(bind::isFinishing);
        assertEquals("100001", Sputils.getInstance().getchild());
        assertTrue(children(userId).contains("100001"));
        Intent main = nextStarted(bind);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Builds the home screen from the exact intent BindActivity started, so its extras reach
        // MainActivity, then waits for the bound child's device name to appear.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView device = home.findViewById(R.id.mStart_she_name);
        waitFor(() -> device.getText().toString().equals("华为 Mate40"));
    }

    @Test
    public void bindByScannedCode() throws Exception {
        String userId = loggedIn("13800000002");
        backend.addChildDevice("100002", "小米 Redmi Note");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BindActivity bind = open();
        bind.findViewById(R.id.mBind_saoma).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();
        CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        Camera camera = ReflectionHelpers.getField(cap, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("100002", BarcodeFormat.QR_CODE, 300, 300);
        // A preview frame in NV21 layout holds width*height luminance bytes followed by half as
        // many chroma bytes; for example, 640x480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is mid-grey luminance and neutral chroma, so the frame starts as a plain grey image.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Offsets that centre the 300x300 code: in a 640-wide frame, x from 170 to 469
                // maps to code columns 0 to 299.
                int cx = x - (size.width - 300) / 2, cy = y - (size.height - 300) / 2;
                boolean in = cx >= 0 && cy >= 0 && cx < 300 && cy < 300;
                // Only the luminance plane is written: dark modules become 0, light code pixels
                // 255, and the area outside the code stays grey.
                frame[y * size.width + x] = (byte) (in && code.get(cx, cy) ? 0 : in ? 255 : 128);
            }
        }
        // Delivers the frame to the capture activity's preview callback as if the camera had
        // produced it; the next line expects the code to be decoded and the activity finishing
        // once this returns.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(cap.isFinishing());
        // Hands the capture activity's result code and intent back to BindActivity, after which
        // the bind is expected to finish it.
        shadowOf(bind).receiveResult(scan.intent, shadowOf(cap).getResultCode(), shadowOf(cap).getResultIntent());
        waitFor(bind::isFinishing);
        assertEquals("100002", Sputils.getInstance().getchild());
        assertTrue(children(userId).contains("100002"));
    }

    @Test
    public void emptyOrRefusedIdBindsNothing() throws Exception {
        String userId = loggedIn("13800000003");
        BindActivity bind = open();
        // An empty ID must not open the confirmation popup at all; only a toast is expected.
        assertNull(typeAndConfirm(bind, ""));
        settle();
        assertEquals("请输入孩子端ID", toast());

        // 200009 was never added to the backend, so confirming it should produce the backend's
        // refusal text as a toast.
        typeAndConfirm(bind, "200009").getContentView().findViewById(R.id.mKai_sure).performClick();
        waitFor(() -> "孩子设备200009不存在".equals(toast()));
        assertFalse(bind.isFinishing());
        // The stored child stays empty and the parent's list on the backend stays an empty JSON
        // array.
        assertEquals("", Sputils.getInstance().getchild());
        assertEquals("[]", children(userId));
    }
}
