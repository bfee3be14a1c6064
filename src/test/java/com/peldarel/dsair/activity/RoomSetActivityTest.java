/*
 * Opens the room control screen by tapping a room icon on Home, then checks the screen and the
 * room's settings stored in the app database. open() records the room index, and setting() later
 * uses it as the room id for RoomSettingDao, so open() must run first. image() identifies a shown
 * drawable by the resource id it was created from, which lets assertions check temperature digits,
 * speed and mode icons. The first test walks through the switch, mode, temperature, speed and
 * floor heating, and ends with the gateway stopped. The second test checks which modes, louvres,
 * speeds and temperature limits a unit offers.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.db.dao.RoomSettingDao;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.RoomSetting;
import com.peldarel.dsair.view.Switch;

import java.sql.SQLException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomSetActivityTest extends AppTestCase {

    /**
     * Set by open(); the helper methods find their views on this screen.
     */
    private RoomSetActivity room;
    /**
     * Set by open() to the tapped cell index, which is then queried as the room id.
     */
    private int roomId;

    @Test
    public void controlsTheRoomTappedOnHome() throws Exception {
        // stand-in room 1: air-con on, cool, 24.0, middle speed; floor heating off; fresh air on
        open(1);
        TextView mode = room.findViewById(R.id.modelText);
        Switch freshAir = room.findViewById(R.id.newTrendSwitch);
        // the fresh-air reply is the last of the three
        waitFor(() -> "制冷".equals(mode.getText().toString()) && freshAir.isChecked());
        Switch airCon = room.findViewById(R.id.switchBtn);
        assertTrue(airCon.isChecked());
        // 24.0 °C is drawn as two digit images, 2 for the tens and 4 for the units.
        assertEquals(R.drawable.setting_no2, image(R.id.temperature_decade_text));
        assertEquals(R.drawable.setting_no4, image(R.id.temperature_unit_text));
        assertEquals(R.drawable.setting_icon_fengsu3, image(R.id.windSpeedImg));
        assertFalse(((Switch) room.findViewById(R.id.floorHeatingSwitch)).isChecked());

        airCon.performClick();
        // The mode image turning to its gray version marks the unit as switched off.
        waitFor(() -> image(R.id.modelImg) == R.drawable.setting_icon_zhileng_gray);
        assertFalse(airCon.isChecked());
        // The database is checked as well as the screen, so the change must also be stored.
        assertEquals(PTLControl.Switch.OFF, airCon().getSwitch());

        room.findViewById(R.id.modelLayout).performClick();
        // Item 4 of the mode dialog is the entry that the wait and the assertion below expect to
        // be heat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        waitFor(() -> "制热".equals(mode.getText().toString()));
        assertEquals(PTLControl.Mode.HEAT, airCon().getMode());

        SeekBar temperature = room.findViewById(R.id.temperature);
        temperature.setProgress(10);
        // setProgress alone sends nothing; the listener's onStopTrackingTouch is called by hand,
        // as the end of a drag would. Progress 10 gives 26.0, stored as 260, with 6 as the units
        // digit.
        shadowOf(temperature).getOnSeekBarChangeListener().onStopTrackingTouch(temperature);
        waitFor(() -> airCon().getSettedTemp() == 260);
        assertEquals(R.drawable.setting_no6, image(R.id.temperature_unit_text));

        // One step up from the middle speed gives the fengsu4 icon and STRONG.
        room.findViewById(R.id.windSpeedUp).performClick();
        waitFor(() -> image(R.id.windSpeedImg) == R.drawable.setting_icon_fengsu4);
        assertEquals(PTLControl.AirFlow.STRONG, airCon().getAirFlow());

        room.findViewById(R.id.floorHeatingSwitch).performClick();
        waitFor(() -> image(R.id.floorHeatingImg) == R.drawable.setting_icon_dinuan);
        assertEquals(PTLControl.Switch.ON, setting().getGeothermicSetting().getSwitch());

        // no answer: after the wait the screen says so and keeps the unit's state
        stopGateway();
        room.findViewById(R.id.windSpeedDown).performClick();
        waitFor(() -> {
            // Each poll moves the main looper's clock on 15 seconds until the timeout toast
            // appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            return room.getString(R.string.err_socket_timeout).equals(ShadowToast.getTextOfLatestToast());
        });
        // The speed icon still shows the last confirmed speed, because the unanswered request
        // changed nothing.
        assertEquals(R.drawable.setting_icon_fengsu4, image(R.id.windSpeedImg));
    }

    @Test
    public void offersWhatTheUnitCan() throws Exception {
        // stand-in room 2: a new air-con in heat at automatic speed, though it offers 3 speeds
        // without automatic; modes cool, heat, relax, sleep; louvre 1 only
        open(2);
        waitFor(() -> "制热".equals(((TextView) room.findViewById(R.id.modelText)).getText().toString()));
        // The unit has only louvre 1, so the louvre 2 controls are hidden.
        assertEquals(View.GONE, room.findViewById(R.id.fanDire2Layout).getVisibility());
        room.findViewById(R.id.modelLayout).performClick();
        assertArrayEquals(new CharSequence[] {"制冷", "制热", "舒适", "睡眠"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());

        // From automatic speed, up gives the lowest speed, SUPER_WEAK. Down from there wraps to
        // SUPER_STRONG, and down again gives MIDDLE, so these are the unit's three speeds.
        step(R.id.windSpeedUp, R.drawable.setting_icon_fengsu1, PTLControl.AirFlow.SUPER_WEAK);
        step(R.id.windSpeedDown, R.drawable.setting_icon_fengsu5, PTLControl.AirFlow.SUPER_STRONG);
        step(R.id.windSpeedDown, R.drawable.setting_icon_fengsu3, PTLControl.AirFlow.MIDDLE);

        // the bar's ends are 16 and 32 °C
        SeekBar temperature = room.findViewById(R.id.temperature);
        // setProgress clamps to the bar's range, so 40 stops at the top, 32.0 °C, stored as 320;
        // -5 below stops at 0, which is 16.0 °C, stored as 160.
        temperature.setProgress(40);
        shadowOf(temperature).getOnSeekBarChangeListener().onStopTrackingTouch(temperature);
        waitFor(() -> airCon().getSettedTemp() == 320);
        temperature.setProgress(-5);
        shadowOf(temperature).getOnSeekBarChangeListener().onStopTrackingTouch(temperature);
        waitFor(() -> airCon().getSettedTemp() == 160);
    }

    /** Lets Home store the rooms, taps the room's icon and opens the screen Home starts. */
    private void open(int index) throws Exception {
        startGateway(false);
        // connect() supplies the intent Home is built from.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
        Gallery gallery = home.findViewById(R.id.room_select);
        // The gallery has no adapter and no pages until Home has its rooms.
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
        // The page is built from the adapter, not taken from the gallery's laid-out children, and
        // the tap on its icon must still start the room screen.
        View page = gallery.getAdapter().getView(0, null, gallery);
        ((ViewGroup) page.findViewById(R.id.room_gallery_line1)).getChildAt(index)
                .findViewById(R.id.room_icon).performClick();
        // peekNextStartedActivity leaves the intent queued; the getNextStartedActivity call below
        // takes it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        roomId = index;
        room = Robolectric.buildActivity(RoomSetActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** A speed button pressed. */
    private void step(int button, int icon, PTLControl.AirFlow expected) throws InterruptedException {
        click(room.findViewById(button));
        waitFor(() -> image(R.id.windSpeedImg) == icon);
        assertEquals(expected, airCon().getAirFlow());
    }

    private int image(int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so each assertion
        // compares with R.drawable ids.
        return shadowOf(((ImageView) room.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private RoomSetting setting() {
        try {
            // A new DAO query on every call means each poll reads the values currently stored.
            return new RoomSettingDao(room.getHelper()).queryByRoomId(roomId);
        } catch (SQLException e) {
            // SQLException is checked, so it is rethrown unchecked; that lets the polling lambdas
            // call setting() and airCon().
            throw new AssertionError(e);
        }
    }

    private AirConSetting airCon() {
        return setting().getAirConSetting();
    }
}
