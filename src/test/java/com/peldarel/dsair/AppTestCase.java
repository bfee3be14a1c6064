package com.peldarel.dsair;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.peldarel.dsair.activity.HDSettingActivity;
import com.peldarel.dsair.activity.LoadingActivity;
import com.peldarel.dsair.comm.AppUpdateManager;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric keeps the app's static state between tests: each test starts like a fresh process.
 */
public abstract class AppTestCase {

    /** The gateway stand-in's classes, compiled once per JVM. */
    private static File gatewayClasses;

    private Process gateway;

    /** The cloud server stand-in's classes, compiled once per JVM. */
    private static File cloudClasses;

    private Process cloud;

    @Before
    public void freshProcess() throws Exception {
        OpenHelperManager.setHelper(null);
        setStatic(Preferences.class, "instance", null);
        Configs.isNewVersion = null;
        Configs.isNeedUpdate = null;
        Configs.GATEWAY_OR_SERVER = true;
        FSMWorker.status = FSMStatus.SYS_INIT;
        Configs.BROADCAST_ADDRESS = "127.0.0.1";
        setStatic(AppUpdateManager.class, "appNamefromSer", "");
        setStatic(AppUpdateManager.class, "appVerCodefromSer", 0);
        setStatic(AppUpdateManager.class, "pBar", null);
        setStatic(HDSettingActivity.class, "mFirst", true);
    }

    @After
    public void closeConnection() throws Exception {
        Configs.isAppFinish = true;
        IoSession session = (IoSession) getStatic(SocketClient.class, "session");
        if (session != null) {
            session.closeNow().awaitUninterruptibly();
        }
        setStatic(SocketClient.class, "session", null);
        setStatic(SocketClient.class, "instance", null);
        if (gateway != null) {
            gateway.destroyForcibly();
            gateway.waitFor();
        }
        if (cloud != null) {
            cloud.destroy();
            cloud.waitFor();
        }
    }

    /** Starts the gateway stand-in (stubs/Gateway.java) on 127.0.0.1, old version if asked; it stops after the test. */
    public void startGateway(boolean old) throws Exception {
        if (gatewayClasses == null) {
            File dir = Files.createTempDirectory("gateway").toFile();
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), "stubs/Gateway.java") != 0) {
                throw new AssertionError("stubs/Gateway.java does not compile");
            }
            gatewayClasses = dir;
        }
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-cp", gatewayClasses.getPath(), "Gateway", "stubs/gateway.txt"));
        if (old) {
            command.add(4, "--old");
        }
        gateway = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // it prints one line once it listens
        new BufferedReader(new InputStreamReader(gateway.getInputStream())).readLine();
    }

    /** Starts the cloud server stand-in (stubs/Cloud.java, users in stubs/users.txt) on 127.0.0.1; it stops after the test. */
    public void startCloud() throws Exception {
        if (cloudClasses == null) {
            File dir = Files.createTempDirectory("cloud").toFile();
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), "stubs/Cloud.java") != 0) {
                throw new AssertionError("stubs/Cloud.java does not compile");
            }
            cloudClasses = dir;
        }
        cloud = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cloudClasses.getPath(), "Cloud",
                "stubs/users.txt").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // it prints one line once it listens
        new BufferedReader(new InputStreamReader(cloud.getInputStream())).readLine();
    }

    /** Stops the stand-in's process: it keeps the connection and answers nothing (killed after the test). */
    public void stopGateway() throws Exception {
        new ProcessBuilder("sh", "-c", "kill -STOP " + gateway.pid()).start().waitFor();
    }

    /** Types a line on the stand-in's standard input, e.g. "err 1 E01". */
    public void gatewayInput(String line) throws Exception {
        gateway.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        gateway.getOutputStream().flush();
    }

    /** Starts the app on Wi-Fi with the stand-in's address saved; returns the Intent that opens Home. */
    public static Intent connect() {
        return connect("127.0.0.1");
    }

    /** Starts the app on Wi-Fi with this gateway address saved; returns the Intent LoadingActivity starts. */
    public static Intent connect(String gatewayIP) {
        Context app = RuntimeEnvironment.getApplication();
        Preferences.init(app);
        Preferences.getInstance().setGatewayIP(gatewayIP);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        waitFor(loading::isFinishing);
        return shadowOf(loading).getNextStartedActivity();
    }

    /** Taps a view as a user does: the app's buttons take one click in OnSingleClickListener.mDelay ms. */
    public static void click(View view) throws InterruptedException {
        Thread.sleep(OnSingleClickListener.mDelay + 50);
        view.performClick();
    }

    /** Runs the main looper until the condition holds; replies arrive on network threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Object getStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
