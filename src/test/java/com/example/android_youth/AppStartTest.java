/*
 * Checks that the launcher activity reported by the package manager is the login screen. The test
 * resolves the launch intent and builds that class through its full lifecycle. It prints the
 * visible texts and asserts the class, the expected prompt text and a shown phone field.
 */
package com.example.android_youth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.example.android_youth.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app in its host: the launcher activity that the manifest names, against the backend stand-in. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginScreen() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is built from the resolved component name rather than from LoginActivity
        // directly, so a changed launcher entry in the manifest makes the test fail.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        String shown = texts(activity.getWindow().getDecorView());
        System.out.println(activity.getClass().getSimpleName() + " shows:\n" + shown);
        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(shown.contains("获取验证码"));
        assertTrue(activity.findViewById(R.id.mLogin_phone).isShown());
    }
}
