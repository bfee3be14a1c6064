/*
 * Renames a room and picks a new icon, reaching the room editor through Home, the mode settings
 * and the room list. It then checks the change in three places: the room list after it resumes, a
 * room-info query sent over SocketClient, and Home's room cell after Home resumes. cell() maps a
 * room index onto Home's first gallery page, which holds four cells per row.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoParam;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoResult;
import com.peldarel.dsair.db.data.Room;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingRoomActivityTest extends AppTestCase {

    /** Room cell i of Home's first gallery page. */
    private static View cell(HomeActivity home, int i) {
        ViewGroup page = (ViewGroup) ((Gallery) home.findViewById(R.id.room_select)).getChildAt(0);
        // Index i is row i / 4, column i % 4; for example 2 is row 0, column 2, and 5 is row 1,
        // column 1. The result is null while the gallery has no page.
        return page == null ? null : ((ViewGroup) page.getChildAt(i / 4)).getChildAt(i % 4);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void renamedRoomWithNewIconReachesGatewayAndHome() throws Exception {
        startGateway(false);
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, connect()).setup();
        HomeActivity home = homeScreen.get();
        // The settings button is tapped only once Home shows cell 2, the cell checked at the end.
        waitFor(() -> cell(home, 2) != null);
        home.findViewById(R.id.setting_mode).performClick();
        ModeSetActivity modes = Robolectric.buildActivity(ModeSetActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        modes.findViewById(R.id.roomSetLayout).performClick();
        ActivityController<RoomsModeSettingActivity> rooms = Robolectric.buildActivity(
                RoomsModeSettingActivity.class, shadowOf(modes).getNextStartedActivity()).setup();
        ListView list = rooms.get().findViewById(R.id.room_info_list);
        // rooms 1, 2, 3 (room 0 holds the HD units); room 2 has no alias
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("卧室", text(row.findViewById(R.id.room_alias_item)));
        row.findViewById(R.id.room_list_item).performClick();
        SettingRoomActivity edit = Robolectric.buildActivity(SettingRoomActivity.class,
                shadowOf(rooms.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.room_name)).setText("主卧");
        // Icon 5 is expected as drawable icon5 on screen and as "5.png" in the gateway's answer.
        edit.findViewById(R.id.icon_5).performClick();
        edit.findViewById(R.id.room_setting_confirm_button).performClick();
        waitFor(() -> edit.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));

        // Pausing and resuming the room list makes it show the stored change; the same ListView is
        // read again.
        rooms.pause().resume();
        row = list.getAdapter().getView(1, null, list);
        assertEquals("主卧", text(row.findViewById(R.id.room_alias_item)));
        assertEquals(R.drawable.icon5,
                shadowOf(row.findViewById(R.id.room_icon_item).getBackground()).getCreatedFromResId());

        // the stand-in returns them
        GetRoomInfoParam query = new GetRoomInfoParam();
        // Only room 2 is asked for, so the answer's first room is the renamed one.
        query.getRoomIds().add(2);
        // The callback puts the room here, where the polling lambda can read it.
        AtomicReference<Room> answer = new AtomicReference<>();
        SocketClient.getInstance().asyncSend(new PTLCmdHandler(query) {
            @Override
            public void resultReceived(BaseResult result) {
                answer.set(((GetRoomInfoResult) result).getRooms().get(0));
            }
        });
        waitFor(() -> answer.get() != null);
        assertEquals("主卧", answer.get().getAlias());
        assertEquals("5.png", answer.get().getIcon());

        // and Home, back in front
        homeScreen.pause().resume();
        waitFor(() -> "主卧".equals(text(cell(home, 2).findViewById(R.id.room_alias))));
        ImageView icon = cell(home, 2).findViewById(R.id.room_icon);
        assertEquals(R.drawable.icon5, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
