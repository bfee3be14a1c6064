/*
 * Tests the installer settings screen reached from ModeSetActivity. A login dialog decides which
 * buttons are shown, and a correct login loads a bundled HTML page that receives the gateway
 * address through JavaScript. login builds a new screen from the same intent on each call and
 * fills its dialog. buttons encodes button visibility as a six-character string.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InstallSetActivityTest extends AppTestCase {

    private static InstallSetActivity login(Intent open, String name, String pwd) {
        InstallSetActivity a = Robolectric.buildActivity(InstallSetActivity.class, open).setup().get();
        // The login dialog is the latest alert dialog, shown during setup.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.etname)).setText(name);
        ((EditText) d.findViewById(R.id.etpwd)).setText(pwd);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the login's effects are visible on return.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Which of modify, dev_install, room_info, install_reset, usr_install, goback are shown. */
    private static String buttons(InstallSetActivity a) {
        String s = "";
        for (int id : new int[] {R.id.btn_modify, R.id.btn_dev_install, R.id.btn_room_info, R.id.btn_install_reset,
                R.id.btn_usr_install, R.id.btn_goback}) {
            // Example: "111100" means modify, dev_install, room_info and install_reset are
            // visible, and usr_install and goback are hidden.
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return s;
    }

    @Test
    public void installerLoginShowsInstallerButtonsWrongLoginTheUserButton() throws Exception {
        startGateway(false);
        connect();
        ModeSetActivity modes = Robolectric.setupActivity(ModeSetActivity.class);
        View entry = modes.findViewById(R.id.installSetLayout);
        // new-version gateway: the install entry is shown
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent open = shadowOf(modes).getNextStartedActivity();

        InstallSetActivity a = login(open, "admin", "123456");
        assertEquals("111100", buttons(a));
        WebView wv = a.findViewById(R.id.webView1);
        ShadowWebView sw = shadowOf(wv);
        String page = sw.getLastLoadedUrl();
        assertEquals("file:///android_asset/html/install.html", page);
        // Ending the page load makes the activity call getData with the gateway IP, here
        // 127.0.0.1.
        sw.getWebViewClient().onPageFinished(wv, page);
        assertEquals("javascript:getData('127.0.0.1');", sw.getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("html/install.html")) {
            // With "\\A" as delimiter, next() reads the whole asset as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The page must define the functions the activity calls and call back into
            // InstallSetActivity.SetMacOnAndroid.
            assertTrue(html.contains("function getData(") && html.contains("function modify(")
                    && html.contains("InstallSetActivity.SetMacOnAndroid("));
        }

        // A wrong password shows only usr_install.
        assertEquals("000010", buttons(login(open, "admin", "wrong")));
    }
}
