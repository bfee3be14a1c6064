/*
 * Exercises the app-update flow against a stub update server that serves files from a directory.
 * It covers Home's version check, the version screen's check dialog, downloading the APK into an
 * install intent, and the failure toasts. Each test serves either the stubs/update tree or an
 * edited copy in a temporary folder, opens Home so Configs.isNeedUpdate gets set, and then drives
 * the version screen. Waits go through await, which advances the main looper in small steps while
 * real time passes, so the app's background threads can finish their network work between steps.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Configs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APPVersionInfoActivityTest extends AppTestCase {

    /**
     * Root of the served tree, relative to the working directory; the tests read
     * APPupd/DS-AIR.json and app/DS-AIR/DS-AIR-2.0.apk under it.
     */
    private static final Path STUB = Paths.get("stubs/update");

    /**
     * A fresh folder for each test, used to serve edited copies of the stub tree.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void homeMarksNewVersionAndScreenInstallsIt() throws Exception {
        startServer(STUB);
        // The download runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // openHome only returns after the version check has finished, so the new-version mark is
        // already decided when it is read here.
        HomeActivity home = openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.newImage).getVisibility());

        home.findViewById(R.id.homeMenuLayout).performClick();
        // The intent from Home's menu tap is replayed into a version screen built by Robolectric.
        APPVersionInfoActivity activity = Robolectric.buildActivity(APPVersionInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("当前版本：1.0", ((TextView) activity.findViewById(R.id.versionName)).getText().toString());
        // The served JSON has VerCode 2 against installed 1.0, so the screen shows the mark and
        // the dialog names version 2.0.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_img).getVisibility());
        check(activity);
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("发现新版本：2.0"));

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install activity is only started after the background download, hence the polling
        // before it is read.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the intent's data path must be byte-identical to the served APK.
        assertArrayEquals(Files.readAllBytes(STUB.resolve("app/DS-AIR/DS-AIR-2.0.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // the APK lies in a folder the phone's download folder does not have
        Path root = tmp.getRoot().toPath();
        Files.createDirectories(root.resolve("APPupd"));
        // String.replace prefixes "v2/" to every ApkName value. The server has the file under v2/
        // (copied below), but the client's save path then points into a subfolder that does not
        // exist locally.
        Files.writeString(root.resolve("APPupd/DS-AIR.json"), Files.readString(STUB.resolve("APPupd/DS-AIR.json"))
                .replace("\"ApkName\": \"", "\"ApkName\": \"v2/"));
        Files.createDirectories(root.resolve("app/DS-AIR/v2"));
        Files.copy(STUB.resolve("app/DS-AIR/DS-AIR-2.0.apk"), root.resolve("app/DS-AIR/v2/DS-AIR-2.0.apk"));
        startServer(root);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome();
        APPVersionInfoActivity activity = Robolectric.setupActivity(APPVersionInfoActivity.class);
        check(activity);
        // Clears toasts from earlier steps, so the poll waits for the toast raised by the download
        // itself.
        ShadowToast.reset();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.err_check_network_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeShowsNoMarkForSameVersion() throws Exception {
        Path json = tmp.getRoot().toPath().resolve("APPupd/DS-AIR.json");
        Files.createDirectories(json.getParent());
        // Serves only the JSON, with VerCode lowered to 1, so Home's check finds no newer version.
        Files.writeString(json, Files.readString(STUB.resolve("APPupd/DS-AIR.json"))
                .replace("\"VerCode\": 2", "\"VerCode\": 1"));
        startServer(tmp.getRoot().toPath());
        HomeActivity home = openHome();
        // FALSE rather than null: the check finished and found nothing to install.
        assertEquals(Boolean.FALSE, Configs.isNeedUpdate);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.newImage).getVisibility());
    }

    @Test
    public void stoppedServerShowsCheckFailed() {
        // This test starts no update server, so the check gets no answer and reports
        // err_check_ver_fail.
        APPVersionInfoActivity activity = Robolectric.setupActivity(APPVersionInfoActivity.class);
        activity.findViewById(R.id.check_ver_layout).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.err_check_ver_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the update stand-in (stubs/UpdateServer.java) serving this directory. */
    private void startServer(Path dir) throws Exception {
        // Passes the test class path so the stub class can be loaded, and the directory as its
        // only argument.
        startStub("UpdateServer", System.getProperty("java.class.path"), dir.toString());
    }

    /** Opens Home on the gateway stand-in and waits for its version check. */
    private HomeActivity openHome() throws Exception {
        startGateway(false);
        // Configs.isNeedUpdate stays null until Home's check ends, whichever way it ends.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
        await(() -> Configs.isNeedUpdate != null);
        return home;
    }

    /** Taps the check and waits for its result dialog. */
    private static void check(APPVersionInfoActivity activity) {
        activity.findViewById(R.id.check_ver_layout).performClick();
        // ProgressDialog extends AlertDialog and is shown while the check runs, so it is skipped;
        // the wait ends at the first non-progress dialog.
        await(() -> dialog() != null && !(dialog() instanceof ProgressDialog));
    }

    private static AlertDialog dialog() {
        // The most recently created alert dialog in the process, or null before any is shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Like waitFor, with the main looper's clock kept behind real time: the check steps after 1 s delays. */
    private static void await(BooleanSupplier condition) {
        // Real-time limit of 20 s; after that the assertion below fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            // Example: a step delayed by 1 s runs after about 100 passes, which is roughly 2 s of
            // real time. That gives background threads that long to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
