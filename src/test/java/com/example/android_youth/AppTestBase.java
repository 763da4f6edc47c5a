package com.example.android_youth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.android_youth.model.Sputils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendStandIn;

/** Starts the backend stand-in on the port of the app's base URL for each test, and waits for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStandIn backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = BackendStandIn.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds: the presenters' replies are delivered there. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /** Lets the requests in flight land (for checks that nothing changed). */
    protected void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Calls an endpoint of the stand-in directly, signed as the app signs, and returns the reply's JSON. */
    protected JsonObject call(String endpoint, String... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        body.addProperty("nonce", "n");
        body.addProperty("timestamp", "1");
        body.addProperty("sign", "s");
        return JsonParser.parseString(backend.call(endpoint, body.toString())).getAsJsonObject();
    }

    /** A parent who logged in with a code; its user id stored where LoginActivity stores it. */
    protected String loggedIn(String phone) {
        call("hyzm", "phone", phone, "type", "1");
        String userId = call("yzmlogin", "phone", phone, "code", backend.codeFor(phone), "deviceId", "d",
                "deviceInfo", "i").getAsJsonObject("data").get("userId").getAsString();
        Sputils.getInstance().setuserid(userId);
        return userId;
    }

    /** A child device registered with the stand-in and bound to the parent. */
    protected void bound(String userId, String childId) {
        backend.addChildDevice(childId, "测试手机");
        call("bind_child", "parentId", userId, "childId", childId);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every text that a view tree shows, in order. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
