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
        return page == null ? null : ((ViewGroup) page.getChildAt(i / 4)).getChildAt(i % 4);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void renamedRoomWithNewIconReachesGatewayAndHome() throws Exception {
        startGateway(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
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
        edit.findViewById(R.id.icon_5).performClick();
        edit.findViewById(R.id.room_setting_confirm_button).performClick();
        waitFor(() -> edit.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));

        rooms.pause().resume();
        row = list.getAdapter().getView(1, null, list);
        assertEquals("主卧", text(row.findViewById(R.id.room_alias_item)));
        assertEquals(R.drawable.icon5,
                shadowOf(row.findViewById(R.id.room_icon_item).getBackground()).getCreatedFromResId());

        // next start: the stored rooms are cleared, so Home shows what the stand-in returns
        freshProcess();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, connect()).setup().get();
        waitFor(() -> cell(next, 2) != null);
        assertEquals("主卧", text(cell(next, 2).findViewById(R.id.room_alias)));
        ImageView icon = cell(next, 2).findViewById(R.id.room_icon);
        assertEquals(R.drawable.icon5, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
