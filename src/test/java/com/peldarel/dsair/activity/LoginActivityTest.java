package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Constant;
import com.peldarel.dsair.common.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    /** Starts the app on a mobile network: it reaches the server and opens the login screen. */
    private static LoginActivity startOnMobile() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        waitFor(loading::isFinishing);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types the password and taps login; returns the screen it opens, or null after a refusal. */
    private static Intent login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void mobileStartLogsInThroughServer() throws Exception {
        startGateway(false);
        startCloud();
        LoginActivity login = startOnMobile();
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        assertEquals(null, login(login, "wrong"));
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        Intent home = login(login, "123456");
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home shows the gateway's rooms, relayed by the server; the fourth cell is the last room
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitFor(() -> {
            ViewGroup page = (ViewGroup) ((Gallery) screen.findViewById(R.id.room_select)).getChildAt(0);
            View cell = page == null ? null : ((ViewGroup) page.getChildAt(0)).getChildAt(3);
            return cell != null && "Bath".equals(((TextView) cell.findViewById(R.id.room_alias)).getText().toString());
        });
    }

    @Test
    public void changedPasswordIsRemembered() throws Exception {
        startCloud();
        LoginActivity login = startOnMobile();
        ((EditText) login.findViewById(R.id.username)).setText("demo");
        ((CheckBox) login.findViewById(R.id.remember_password_box)).setChecked(true);
        login(login, "123456");
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.oldpasswordtext)).setText("123456");
        ((EditText) change.findViewById(R.id.newpasswordtext)).setText("654321");
        ((EditText) change.findViewById(R.id.confirmpasswordtext)).setText("654321");
        change.findViewById(R.id.ok).performClick();
        waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.change_pw_success), ShadowToast.getTextOfLatestToast());
        // the next start fills in the new password; login is tapped with no field focused
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("654321", ((EditText) again.findViewById(R.id.password)).getText().toString());
        again.findViewById(R.id.login_button).performClick();
        waitFor(again::isFinishing);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerButtonOpensRegisterPage() {
        Preferences.init(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register_button).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(Constant.EXTRA_CLICK_FLAG, 0));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(register.getString(R.string.register),
                ((TextView) register.findViewById(R.id.title_text)).getText().toString());
        assertEquals("https://ha.vendor.example/register.aspx",
                shadowOf((WebView) register.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
