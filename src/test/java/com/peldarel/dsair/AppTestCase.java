package com.peldarel.dsair;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.peldarel.dsair.activity.HDSettingActivity;
import com.peldarel.dsair.activity.HomeActivity;
import com.peldarel.dsair.activity.LoadingActivity;
import com.peldarel.dsair.comm.AppUpdateManager;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    /** The stand-ins' classes by name, compiled once per JVM. */
    private static final Map<String, File> stubClasses = new HashMap<>();

    /** The stand-ins started by this test; they stop after it. */
    private final List<Process> stubs = new ArrayList<>();

    /**
     * Set by startGateway. stopGateway, resumeGateway and gatewayInput need it started first.
     */
    private Process gateway;

    @Before
    public void freshProcess() throws Exception {
        // Drops the helper left by the previous test, so this test opens its own.
        OpenHelperManager.setHelper(null);
        // Each static below gets the value a new process starts with, so nothing leaks from the
        // previous test.
        setStatic(Preferences.class, "instance", null);
        Configs.isNewVersion = null;
        Configs.isNeedUpdate = null;
        Configs.GATEWAY_OR_SERVER = true;
        FSMWorker.status = FSMStatus.SYS_INIT;
        // Loopback, so broadcasts reach only the local stub processes.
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
            // Waits for the close, so the next test begins without an open connection.
            session.closeNow().awaitUninterruptibly();
        }
        setStatic(SocketClient.class, "session", null);
        setStatic(SocketClient.class, "instance", null);
        for (Process stub : stubs) {
            // forcibly: a stopped stand-in ignores a plain kill
            stub.destroyForcibly();
            // Waits for exit, so no stub outlives its test.
            stub.waitFor();
        }
    }

    /**
     * Starts stubs/&lt;name&gt;.java with these arguments (and this classpath besides its own classes) and waits
     * for the one line it prints once it listens; it stops after the test.
     */
    public Process startStub(String name, String classpath, String... args) throws Exception {
        // Compiled once per JVM. Later tests reuse the same temp directory.
        File classes = stubClasses.get(name);
        if (classes == null) {
            classes = Files.createTempDirectory(name).toFile();
            // Needs a JDK, since a plain runtime has no system compiler. Non-zero means the stub
            // failed to compile, and the errors go to System.err.
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", classes.getPath(),
                    "stubs/" + name + ".java") != 0) {
                throw new AssertionError("stubs/" + name + ".java does not compile");
            }
            stubClasses.put(name, classes);
        }
        // Runs the same java as the tests, with the stub's classes ahead of the given classpath.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                classes + File.pathSeparator + classpath, name));
        command.addAll(List.of(args));
        Process stub = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        stubs.add(stub);
        // Blocks until the ready line arrives. If the stub exits first, readLine returns null and
        // this returns anyway.
        new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        return stub;
    }

    /** Starts the gateway stand-in (stubs/Gateway.java) on 127.0.0.1, old version if asked. */
    public void startGateway(boolean old) throws Exception {
        // The paths are relative to the working directory.
        gateway = old ? startStub("Gateway", "", "--old", "stubs/gateway.txt") : startStub("Gateway", "", "stubs/gateway.txt");
    }

    /** Starts the cloud server stand-in (stubs/Cloud.java, users in stubs/users.txt) on 127.0.0.1. */
    public void startCloud() throws Exception {
        startStub("Cloud", "", "stubs/users.txt");
    }

    /** Stops the stand-in's process: it keeps the connection and answers nothing (killed after the test). */
    public void stopGateway() throws Exception {
        // SIGSTOP freezes the process while its socket stays open. It needs a shell with kill, so
        // it is POSIX only.
        new ProcessBuilder("sh", "-c", "kill -STOP " + gateway.pid()).start().waitFor();
    }

    /** Lets a stopped stand-in go on: it answers what came in meanwhile. */
    public void resumeGateway() throws Exception {
        new ProcessBuilder("sh", "-c", "kill -CONT " + gateway.pid()).start().waitFor();
    }

    /** Types a line on the stand-in's standard input, e.g. "err 1 E01". */
    public void gatewayInput(String line) throws Exception {
        gateway.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        // Without the flush, the line may sit unseen in the pipe buffer.
        gateway.getOutputStream().flush();
    }

    /** Starts the app with no network; returns LoadingActivity once it has opened Home. */
    public static LoadingActivity startOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes NetUtils report no connection at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        // LoadingActivity finishes itself once it has started the next screen.
        waitFor(loading::isFinishing);
        return loading;
    }

    /** Starts the app on Wi-Fi with the stand-in's address saved; returns the Intent that opens Home. */
    public static Intent connect() {
        return connect("127.0.0.1");
    }

    /** Starts the app on Wi-Fi with this gateway address saved; returns the Intent LoadingActivity starts. */
    public static Intent connect(String gatewayIP) {
        LoadingActivity loading = startOnWifi(gatewayIP);
        waitFor(loading::isFinishing);
        // Returns null if LoadingActivity started nothing. The call also removes the Intent from
        // the queue.
        return shadowOf(loading).getNextStartedActivity();
    }

    /** Starts LoadingActivity on Wi-Fi with this gateway address saved; it connects in the background. */
    public static LoadingActivity startOnWifi(String gatewayIP) {
        Context app = RuntimeEnvironment.getApplication();
        // Must come before getInstance, because freshProcess clears the instance.
        Preferences.init(app);
        Preferences.getInstance().setGatewayIP(gatewayIP);
        // Connected and of type Wi-Fi, so both NetUtils checks pass.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        return Robolectric.setupActivity(LoadingActivity.class);
    }

    /** Opens Home on the gateway stand-in and waits until it has stored the rooms with their capabilities. */
    public HomeActivity openHome(boolean old) throws Exception {
        startGateway(old);
        // Built from the real Intent, so Home gets whatever extras LoadingActivity set.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
        RoomDao rooms = new RoomDao(home.getHelper());
        waitFor(() -> {
            try {
                List<Room> list = rooms.queryForAllWithoutHD();
                // Three non-HD rooms whose air-cons have a fan volume mean the capability replies
                // are stored. Errors while the tables are still empty count as not yet.
                return list.size() == 3 && list.stream().allMatch(r -> r.getAirCon().getFanVolume() != null);
            } catch (Exception e) {
                return false;
            }
        });
        return home;
    }

    /** Taps a view as a user does: the app's buttons take one click in OnSingleClickListener.mDelay ms. */
    public static void click(View view) throws InterruptedException {
        // Waits past mDelay with a 50 ms margin, so the click is not taken as a repeat of the
        // previous one.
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
            // Runs the tasks posted to the main looper, where results from network threads land.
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
        // The field is static, so there is no receiver. Primitive fields take boxed values, which
        // set unwraps.
        f.set(null, value);
    }
}
