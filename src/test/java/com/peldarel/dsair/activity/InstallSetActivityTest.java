package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Preferences;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InstallSetActivityTest extends AppTestCase {

    private InstallSetActivity login(String name, String pwd) {
        Preferences.init(RuntimeEnvironment.getApplication());
        InstallSetActivity a = Robolectric.setupActivity(InstallSetActivity.class);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etname)).setText(name);
        ((EditText) d.findViewById(R.id.etpwd)).setText(pwd);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    private static boolean shown(InstallSetActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void installerLoginShowsInstallerButtonsOnThePage() throws Exception {
        InstallSetActivity a = login("admin", "123456");
        assertTrue(shown(a, R.id.btn_modify) && shown(a, R.id.btn_dev_install) && shown(a, R.id.btn_room_info)
                && shown(a, R.id.btn_install_reset));
        assertTrue(!shown(a, R.id.btn_usr_install) && !shown(a, R.id.btn_goback));

        WebView wv = a.findViewById(R.id.webView1);
        ShadowWebView sw = shadowOf(wv);
        String page = sw.getLastLoadedUrl();
        assertEquals("file:///android_asset/html/install.html", page);
        sw.getWebViewClient().onPageFinished(wv, page);
        assertEquals("javascript:getData('192.168.1.150');", sw.getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("html/install.html")) {
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("function getData(") && html.contains("function modify(")
                    && html.contains("InstallSetActivity.SetMacOnAndroid("));
        }
    }

    @Test
    public void wrongLoginShowsOnlyTheUserButton() {
        InstallSetActivity a = login("admin", "wrong");
        assertTrue(shown(a, R.id.btn_usr_install));
        assertTrue(!shown(a, R.id.btn_modify) && !shown(a, R.id.btn_dev_install) && !shown(a, R.id.btn_room_info)
                && !shown(a, R.id.btn_install_reset) && !shown(a, R.id.btn_goback));
    }
}
