/*
 * Checks what Home shows from the gateway stub and the local store. This covers room cells on the
 * first gallery page, the temperature digits drawn as images, an error banner from a pushed error,
 * replacing stored air-cons on resume, and the screen a room tap starts. Most tests build Home
 * from connect()'s intent through open() or an ActivityController. One test starts offline and
 * seeds a room in the database first. Images are compared by the resource id each drawable was
 * created from.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.db.dao.AirConDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.Room;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestCase {

    /**
     * The Home under test, set by open() or from a test's own controller.
     */
    private HomeActivity home;

    private void open() {
        home = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
    }

    /** Room cell i of the first gallery page. */
    private View cell(int i) {
        // The gallery's first child is the first page, and its children are rows of four cells.
        ViewGroup page = (ViewGroup) ((Gallery) home.findViewById(R.id.room_select)).getChildAt(0);
        // Example: cell 5 is row 5/4 = 1, column 5%4 = 1. Returns null until the first page has
        // been laid out.
        return page == null ? null : ((ViewGroup) page.getChildAt(i / 4)).getChildAt(i % 4);
    }

    private int drawn(View v) {
        ImageView image = (ImageView) v;
        // The drawable's source resource id, or 0 when no drawable is set.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void showsGatewayState() throws Exception {
        startGateway(false);
        open();
        // HD room 0 has a unit switched on; recommended 23.5 °C, outdoor 12.8 °C
        waitFor(() -> cell(0) != null && drawn(cell(0).findViewById(R.id.room_icon)) == R.drawable.icon_hd_open
                && drawn(home.findViewById(R.id.temperature_bits)) == R.drawable.home_mid_no3);
        // Only whole degrees are drawn: 23.5 gives tens 2 and units 3 on the large digits, and
        // 12.8 gives 1 and 2 on the small ones.
        assertEquals(R.drawable.home_mid_no2, drawn(home.findViewById(R.id.temperature_ten)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.outdoortemp).getVisibility());
        assertEquals(R.drawable.home_small_no1, drawn(home.findViewById(R.id.recommend_temperature_ten)));
        assertEquals(R.drawable.home_small_no2, drawn(home.findViewById(R.id.recommend_temperature)));
        // alias, or the name where the gateway has none
        String[] labels = {"智能家居", "Living", "卧室", "Bath"};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], text(cell(i).findViewById(R.id.room_alias)));
        }
        // Room 3 uses icon3.
        assertEquals(R.drawable.icon3, drawn(cell(3).findViewById(R.id.room_icon)));
        // Four rooms are shown, and the page's fifth cell stays invisible.
        assertEquals(View.INVISIBLE, cell(4).getVisibility());

        home.findViewById(R.id.home_mode).performClick();
        // Tapping home mode confirms activation with the home_mode_activation toast.
        waitFor(() -> home.getString(R.string.home_mode_activation).equals(ShadowToast.getTextOfLatestToast()));
        home.onBackPressed();
        // Back brings up a dialog instead of leaving straight away.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void negativeOutdoorReadingShowsSignAndDigits() throws Exception {
        Path data = Files.createTempFile("gateway", ".txt");
        data.toFile().deleteOnExit();
        // Only the outdoor reading changes, from 128 to -128, that is from 12.8 to -12.8 °C.
        Files.writeString(data, Files.readString(Paths.get("stubs/gateway.txt")).replace("temp 235 128", "temp 235 -128"));
        startStub("Gateway", "", data.toString());
        open();
        waitFor(() -> drawn(home.findViewById(R.id.recommend_temperature)) == R.drawable.home_small_no2);
        assertEquals(R.drawable.home_small_no1, drawn(home.findViewById(R.id.recommend_temperature_ten)));
        // The digits stay 1 and 2 and the separate sign view appears, so the minus is drawn apart
        // from the magnitude.
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommend_temperature_fuhao).getVisibility());
    }

    @Test
    public void roomWithoutAliasShowsItsName() throws Exception {
        LoadingActivity loading = startOffline();
        Room room = new Room();
        room.setId(1);
        room.setName("客厅");
        // The offline start leaves the store usable through LoadingActivity's helper; one room
        // with a name and no alias is added to it.
        new RoomDao(loading.getHelper()).create(room);
        // Home is built from the intent LoadingActivity started.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        waitFor(() -> cell(0) != null);
        assertEquals("客厅", text(cell(0).findViewById(R.id.room_alias)));
    }

    @Test
    public void resumeReplacesStoredAirCons() throws Exception {
        startGateway(false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, connect()).setup();
        home = controller.get();
        AirConDao airCons = new AirConDao(home.getHelper());
        // Waits until room 1's air-con has its capability before taking the baseline.
        waitFor(() -> capabilityStored(1));
        // Highest stored id before the resume; rows stored by the refresh show up as ids above it.
        int before = maxId(airCons);
        controller.pause().resume();
        // the refresh has stored the reply's air-cons and their capabilities
        waitFor(() -> maxId(airCons) > before && capabilityStored(1));
        // Three air-cons after the refresh, so the old rows were replaced rather than kept
        // alongside the new ones.
        assertEquals(3, airCons.countOf());
    }

    private static int maxId(AirConDao airCons) {
        try {
            // orElse(0) covers an empty table.
            return airCons.queryForAll().stream().mapToInt(AirCon::getId).max().orElse(0);
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void errorPushShowsBanner() throws Exception {
        startGateway(false);
        open();
        waitFor(() -> cell(1) != null);
        // Sends an error push for room 1 with code E7 through the gateway stub; the banner shows
        // the code and that room's alias.
        gatewayInput("err 1 E7");
        waitFor(() -> home.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        assertEquals("E7", text(home.findViewById(R.id.error_text)));
        assertEquals("Living", text(home.findViewById(R.id.room)));
    }

    private boolean capabilityStored(int room) {
        try {
            AirCon ac = new AirConDao(home.getHelper()).queryByRoomId(room);
            // A stored capability is taken to mean the fan volume is set.
            return ac != null && ac.getFanVolume() != null;
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void roomTapsAfterRestartInSameProcess() throws Exception {
        startGateway(false);
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, connect()).setup();
        home = first.get();
        waitFor(() -> cell(1) != null);
        // Tears the first Home down completely before a second open in the same process.
        first.pause().stop().destroy();
        // LoadingActivity clears the stored air-cons again; the rooms must link the new ones
        open();
        waitFor(() -> cell(1) != null && capabilityStored(1));
        // capability known: the room opens at once
        cell(1).findViewById(R.id.room_icon).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Room 1 opens RoomSetActivity with its room id.
        assertEquals(RoomSetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", -1));
        cell(0).findViewById(R.id.room_icon).performClick();
        started = shadowOf(home).getNextStartedActivity();
        // Room 0, the HD room, opens HDSettingActivity with its id instead.
        assertEquals(HDSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", -1));
    }
}
