/*
 * Exercises the scene editor that is reached from the scene set screen. Helpers switch a room's
 * unit on, move its temperature bar and confirm; they also step to the next room and save by
 * leaving the editor and accepting the dialog. Each room step starts a new editor activity, which
 * next() builds from the intent the previous one started. The tests check that the values saved
 * for two rooms return when the scene is reopened, and that they are pushed as status changes when
 * Home's mode button applies the scene. They also check that an older gateway still saves, and
 * that with the gateway stopped the loading dialog ends in a timeout toast.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.aircon.AirConStatusChangedResult;
import com.peldarel.dsair.view.Switch;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewSceneRoomActivityTest extends AppTestCase {

    /**
     * Kept in a field so the test can tap Home's mode button after the editor screens have been
     * used.
     */
    private HomeActivity home;

    /** Settings → scene set → back home; the editor opens on the first room. */
    private static NewSceneRoomActivity openScene() {
        SceneSetActivity set = Robolectric.setupActivity(SceneSetActivity.class);
        set.findViewById(R.id.homeLayout).performClick();
        // The click on the home layout starts the editor; next() builds it from that started
        // intent.
        return next(set);
    }

    private static NewSceneRoomActivity next(Activity from) {
        return Robolectric.buildActivity(NewSceneRoomActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void waitLoaded() {
        // The latest dialog here is the progress dialog the editor shows while loading, so its
        // dismissal marks the end of loading.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void edit(NewSceneRoomActivity a, int progress) {
        ((Switch) a.findViewById(R.id.stateButton)).setChecked(true);
        ((Switch) a.findViewById(R.id.switchBtn)).setChecked(true);
        ((SeekBar) a.findViewById(R.id.temperature)).setProgress(progress);
        // The main test leaves one room unconfirmed, so it relies on confirm to make this room's
        // edits part of the saved scene.
        a.findViewById(R.id.confirm).performClick();
    }

    private static void save(NewSceneRoomActivity a) {
        a.onBackPressed();
        // The positive button accepts saving; the wait then ends on the editor's fixed success
        // text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存情景模式成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editTwoRoomsSaveReopenAndApply() throws Exception {
        home = openHome(false);
        NewSceneRoomActivity a = openScene();
        waitLoaded();
        // Progress 10 is 16.0 + 10 = 26.0 °C, which is pushed as 260 for the first room; progress
        // 4 below becomes 200 for the second.
        edit(a, 10);
        a.findViewById(R.id.roomSelectRight).performClick();
        a = next(a);
        edit(a, 4);
        a.findViewById(R.id.roomSelectRight).performClick();
        a = next(a);
        // back to the first room through the drawer, nothing confirmed here
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 1, 0);
        // The drawer click started another editor, and that one is saved.
        save(next(a));

        a = openScene();
        waitLoaded();
        // The reopened scene must show the first room's bar at 10, with both switches on.
        assertEquals(10, ((SeekBar) a.findViewById(R.id.temperature)).getProgress());
        assertTrue(((Switch) a.findViewById(R.id.switchBtn)).isChecked());
        assertTrue(((Switch) a.findViewById(R.id.stateButton)).isChecked());

        // Keyed by room number, so repeated pushes for one room overwrite each other and the wait
        // ends at two distinct rooms.
        Map<Integer, Short> pushed = new ConcurrentHashMap<>();
        SocketClient.getInstance().registerCmdListener(AirConStatusChangedResult.class,
                r -> pushed.put(((AirConStatusChangedResult) r).getRoom(),
                        ((AirConStatusChangedResult) r).getSettedTemp()));
        home.findViewById(R.id.home_mode).performClick();
        waitFor(() -> pushed.size() == 2);
        // Room 1 gets 260 and room 2 gets 200, matching progress 10 and 4 set before saving.
        assertEquals(Map.of(1, (short) 260, 2, (short) 200), pushed);
    }

    @Test
    public void oldGatewaySceneSaved() throws Exception {
        home = openHome(true);
        NewSceneRoomActivity a = openScene();
        waitLoaded();
        edit(a, 10);
        save(a);
    }

    @Test
    public void queryTimeoutDismissesProgress() throws Exception {
        home = openHome(false);
        // The gateway stops after Home is open, so the editor's room queries get no answer.
        stopGateway();
        openScene();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the clock runs on until the queries time out
        waitFor(() -> {
            // Each poll advances the main looper's clock by one second, which lets the app's
            // timeout fire without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals(home.getString(R.string.err_socket_timeout), ShadowToast.getTextOfLatestToast());
    }
}
