/*
 * Tests the HD unit screens against the gateway stub. Home stores room 0's two units,
 * HDSettingActivity toggles a unit and sees it confirmed by a status push, a push with no value
 * flagged leaves the store alone, and HDListActivity with HDDetailActivity renames a unit.
 * openHome registers the status-reply listener before Home starts and creates the DAO over Home's
 * database helper, which the other helpers read. List rows are fetched straight from the adapter,
 * so each read reflects the adapter's current data.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusResult;
import com.peldarel.dsair.comm.bean.hd.HDStatusChangedResult;
import com.peldarel.dsair.db.dao.HDDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HDActivityTest extends AppTestCase {

    /**
     * Created in openHome over Home's helper; null until openHome runs.
     */
    private HDDao dao;

    /** Status replies, from Home's queries on (two for the units it stores). */
    private final List<BaseResult> statuses = new ArrayList<>();

    /** Opens Home against the stand-in and waits until it has stored room 0's two HD units. */
    private void openHome() throws Exception {
        startGateway(false);
        Intent intent = connect();
        // Registered before Home is built, so no reply to Home's first queries is missed.
        SocketClient.getInstance().registerCmdListener(HDQueryStatusResult.class, statuses::add);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        dao = new HDDao(home.getHelper());
        // Waits on the store rather than the screen: Home's loading counts as done once room 0
        // holds two rows.
        waitFor(() -> room0() == 2);
    }

    private int room0() {
        try {
            return dao.queryByRoomId(0).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static android.view.View row(ListView list, int i) {
        // Passing a null convertView makes the adapter build a fresh row each time.
        return list.getAdapter().getView(i, null, list);
    }

    private static String alias(ListView list, int i) {
        return String.valueOf(((TextView) row(list, i).findViewById(R.id.hd_list_item_text)).getText());
    }

    private static boolean on(ListView list, int i) {
        return ((CompoundButton) row(list, i).findViewById(R.id.hd_list_item_switch)).isChecked();
    }

    @Test
    public void toggleReachesGatewayAndComesBackByPush() throws Exception {
        openHome();
        List<HDStatusChangedResult> pushes = new ArrayList<>();
        // Collects status-changed pushes from this point on; the toggle's confirmation arrives as
        // one of these.
        SocketClient.getInstance().registerCmdListener(HDStatusChangedResult.class,
                r -> pushes.add((HDStatusChangedResult) r));
        HDSettingActivity setting = Robolectric.buildActivity(HDSettingActivity.class,
                new Intent().putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", 0)).setup().get();
        ListView list = setting.findViewById(R.id.hd_list);
        // the first visit's status replies are in
        waitFor(() -> statuses.size() == 4);
        // As the gateway stub reports them: unit 0 Light is on and unit 1 Curtain is off.
        waitFor(() -> alias(list, 0).equals("Light") && alias(list, 1).equals("Curtain") && on(list, 0) && !on(list, 1));

        // Turns unit 1 on in the list; it is only confirmed further down.
        row(list, 1).findViewById(R.id.hd_list_item_switch).performClick();
        // an unconfirmed toggle outlives the periodic reload
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(on(list, 1));
        setting.findViewById(R.id.confirm).performClick();
        waitFor(() -> !pushes.isEmpty());
        // The gateway's push names unit 1 and switch ON, the toggle made above.
        assertEquals(1, pushes.get(0).getUnit());
        assertEquals(PTLControl.Switch.ON, pushes.get(0).getSwitch());
        waitFor(() -> "设置已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Another 8 s after confirming, past the periodic reload, the switch still reads on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(on(list, 1));
    }

    @Test
    public void pushWithoutSwitchLeavesUnit() throws Exception {
        openHome();
        // The stored state must first be ON, so any change made by the push would be visible.
        waitFor(() -> light() == PTLControl.Switch.ON);
        // room 0, unit 0, no value flagged
        HDStatusChangedResult push = new HDStatusChangedResult(0, PTLDevice.HD);
        push.loadBytes(IoBuffer.wrap(new byte[] {0, 0, 0}));
        // Delivered straight to SocketClient with a null session, as if it had been read from the
        // gateway.
        SocketClient.getInstance().messageReceived(null, push);
        assertEquals(PTLControl.Switch.ON, light());
    }

    private PTLControl.Switch light() {
        try {
            // Unit 0 is the first row of room 0's query.
            return dao.queryByRoomId(0).get(0).getSwitch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void renameReachesGatewayAndShowsInList() throws Exception {
        openHome();
        // from Settings: no room id
        HDListActivity listActivity = Robolectric.setupActivity(HDListActivity.class);
        ListView list = listActivity.findViewById(R.id.hd_list);
        waitFor(() -> alias(list, 0).equals("Light") && alias(list, 1).equals("Curtain"));

        // Tapping row 0 starts HDDetailActivity; that intent is replayed below.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(listActivity).getNextStartedActivity();
        HDDetailActivity detail = Robolectric.buildActivity(HDDetailActivity.class, open).setup().get();
        assertEquals("灯光", String.valueOf(((TextView) detail.findViewById(R.id.room_position_text)).getText()));
        // Clearing the name and confirming is refused with a toast, and the screen stays open.
        detail.findViewById(R.id.clear_button).performClick();
        detail.findViewById(R.id.hd_name_setting_confirm_button).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        assertTrue(!detail.isFinishing());

        ((EditText) detail.findViewById(R.id.hd_alias)).setText("Lamp");
        click(detail.findViewById(R.id.hd_name_setting_confirm_button));
        waitFor(detail::isFinishing);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The detail's result is passed back by hand, which makes the list update row 0 to the new
        // alias.
        shadowOf(listActivity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("Lamp", alias(list, 0));

        // a list opened on a stale store takes the name from the gateway
        dao.updateRaw("UPDATE HD SET alias = NULL");
        ListView again = Robolectric.setupActivity(HDListActivity.class).findViewById(R.id.hd_list);
        waitFor(() -> alias(again, 0).equals("Lamp"));
    }
}
