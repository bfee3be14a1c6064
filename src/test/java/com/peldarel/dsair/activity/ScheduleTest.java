/*
 * Walks the weekly schedule screens end to end: the new list, plan editor and entry editor, and
 * the older list and editors. Results are read back through ScheduleDao and ScheduleSettingDao.
 * Screens are chained by hand: the start helpers click a view and build whatever activity its
 * intent names. back() finishes a child and hands its result code and intent to the parent, which
 * is how edits move from entry to plan to list. entries() renders plan 1's stored entries as
 * sorted "day room temperature" strings, so one assertion compares a whole plan. The tests cover
 * creating, renaming, copying and disabling a plan, adding and deleting in the old editor, editors
 * with no rooms, and a bathroom unit's louvres.
 */
package com.peldarel.dsair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldarel.dsair.AppTestCase;
import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.dao.ScheduleDao;
import com.peldarel.dsair.db.dao.ScheduleSettingDao;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestCase {

    @Test
    public void newPlanMadeReadRenamedCopiedAndSwitchedOff() throws Exception {
        HomeActivity home = openHome(false);
        NewScheduleActivity list = start(home, R.id.schedule_mode);
        // The list has loaded once plan 1's name is shown.
        waitFor(() -> "工作日".equals(text(list, R.id.schedule_name_1)));
        // plan 1: Monday in the first room at 26 °C, Wednesday in the second room (through the drawer)
        NewScheduleSettingActivity editor = openPlan(list);
        // Day 1 is selected before add, so the new entry belongs to that day and becomes "1 1
        // 260".
        click(editor, R.id.week_day_1);
        click(editor, R.id.add);
        // Row 0's set button opens the entry editor for the entry just added.
        NewScheduleRoomActivity entry = start(editor, row(editor, 0, R.id.set));
        ((SeekBar) entry.findViewById(R.id.temperature)).setProgress(10);
        click(entry, R.id.confirm);
        // The entry editor's result reaches the plan editor only through this hand-off.
        back(editor, entry);
        ((ListView) editor.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        click(editor, R.id.week_day_3);
        click(editor, R.id.add);
        save(list, editor);
        // The list is closed so the next start builds a fresh list from what was stored.
        close(list);

        NewScheduleActivity list2 = start(home, R.id.schedule_mode);
        waitFor(() -> "工作日".equals(text(list2, R.id.schedule_name_1)));
        // switched off before the plan is opened: the toggle must outlive the editor's return
        list2.findViewById(R.id.schedule_switch_1).performClick();
        editor = openPlan(list2);
        // The sorted strings read: day 1, room 1, 260 and day 3, room 2, 240.
        assertEquals("[1 1 260, 3 2 240]", entries(editor));
        click(editor, R.id.nameEditBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("早班");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Day 1 is selected so the copy screen copies its entries.
        click(editor, R.id.week_day_1);
        ScheduleCopyActivity copy = start(editor, R.id.copy);
        // Copying to Tuesday should add "2 1 260", matching day 1.
        click(copy, R.id.tuesdayLayout);
        click(copy, R.id.confirm);
        back(editor, copy);
        save(list2, editor);
        close(list2);

        NewScheduleActivity list3 = start(home, R.id.schedule_mode);
        waitFor(() -> "早班".equals(text(list3, R.id.schedule_name_1)));
        // An enable value of 0 shows that the toggle made before the editing survived.
        assertEquals(0, new ScheduleDao(list3.getHelper()).queryForId(1).getEnable());
        assertEquals("[1 1 260, 2 1 260, 3 2 240]", entries(openPlan(list3)));
    }

    @Test
    public void oldPlanEditedAndSaved() throws Exception {
        HomeActivity home = openHome(true);
        ScheduleActivity list = start(home, R.id.schedule_mode);
        waitFor(() -> "工作日".equals(text(list, R.id.schedule_name_1)));
        // The old editor is built straight from the list's click, with no background loading to
        // wait for.
        ScheduleSettingActivity editor = start(list, R.id.schedule_layout_1);
        click(editor, R.id.week_day_1);
        click(editor, R.id.add);
        // Two adds on day 1 give two entries with the default 24.0, which reread() later expects
        // as "[1 1 240, 1 1 240]".
        click(editor, R.id.add);
        save(list, editor);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        close(list);

        // reread() empties the stored entries first, so the expected string can only come from
        // what the gateway sends back.
        ScheduleActivity list2 = reread(home, "[1 1 240, 1 1 240]");
        editor = start(list2, R.id.schedule_layout_1);
        click(editor, R.id.week_day_1);
        // delete the first of the two entries, then edit the one now shown first
        click(editor, R.id.manage);
        // In manage mode, row 0's delete removes the first entry; confirm then ends the manage
        // mode.
        row(editor, 0, R.id.delete).performClick();
        click(editor, R.id.confirm);
        // After the delete, row 0 is the remaining entry, and progress 10 sets it to 260.
        ScheduleRoomActivity entry = start(editor, row(editor, 0, R.id.set));
        ((SeekBar) entry.findViewById(R.id.temperature)).setProgress(10);
        click(entry, R.id.confirm);
        back(editor, entry);
        save(list2, editor);
        // The switch is toggled on the list after saving, so the stored enable flag changes
        // independently of the editor.
        list2.findViewById(R.id.schedule_switch_1).performClick();
        close(list2);
        ScheduleDao plans = new ScheduleDao(home.getHelper());
        // The disabled flag is polled from the database before the entries are read again.
        waitFor(() -> plan(plans).getEnable() == 0);
        reread(home, "[1 1 260]");
    }

    /** With no rooms stored neither editor has a room to add an entry for. */
    @Test
    public void editorsWithoutRoomsIgnoreAdd() throws Exception {
        // Plan 1 is stored directly with no rooms, so neither editor has a room to offer.
        Schedule plan = new Schedule();
        plan.setId(1);
        plan.setName("工作日");
        new ScheduleDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class))
                .create(plan);
        Intent intent = new Intent().putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", plan);
        ScheduleSettingActivity old = Robolectric.buildActivity(ScheduleSettingActivity.class, intent).setup().get();
        // With no rooms, add does nothing; the immediate isFinishing check shows that back closes
        // the editor without a save dialog.
        click(old, R.id.add);
        old.onBackPressed();
        assertTrue(old.isFinishing());

        NewScheduleSettingActivity editor = Robolectric.buildActivity(NewScheduleSettingActivity.class, intent)
                .setup().get();
        // The new editor loads in the background; the clock moves on 100 ms per poll until the
        // plan name is shown.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "工作日".equals(text(editor, R.id.planName));
        });
        click(editor, R.id.add);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /** A bathroom unit with two louvres shows and sends only louvre 1; leaving auto must not set louvre 2. */
    @Test
    public void bathroomEntryKeepsLouvreOne() throws Exception {
        AirCon airCon = new AirCon();
        airCon.setBathRoom(true);
        airCon.setFanVolume(PTLFanVolume.STEP_5);
        airCon.setFanDirection1(PTLFanDirection.STEP_5);
        airCon.setFanDirection2(PTLFanDirection.STEP_5);
        airCon.setFanDireAuto(true);
        Room room = new Room();
        room.setIcon("3.png");
        room.setAlias("Bath");
        room.setAirCon(airCon);
        AirConSetting air = new AirConSetting();
        air.setSwitch(PTLControl.Switch.ON);
        air.setAirFlow(PTLControl.AirFlow.WEAK);
        air.setSettedTemp((short) 240);
        air.setFanDirection1(PTLControl.FanDirection.P0);
        // Louvre 2 starts as INVALID while the unit has two louvres, and the test checks it stays
        // that way.
        air.setFanDirection2(PTLControl.FanDirection.INVALID);
        air.setBreathe(PTLControl.Breathe.CLOSE);
        ScheduleSetting setting = new ScheduleSetting(null, (byte) 1, 3);
        setting.setAirConSetting(air);
        Intent intent = new Intent().putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", room)
                .putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", setting);
        NewScheduleRoomActivity editor = Robolectric.buildActivity(NewScheduleRoomActivity.class, intent).setup().get();
        click(editor, R.id.fanDirection1Up); // P0 -> auto
        click(editor, R.id.fanDirection1Up); // auto -> swing
        click(editor, R.id.confirm);
        editor.onBackPressed();
        // No parent is started in this test, so the result intent is read straight from the
        // shadow.
        AirConSetting result = ((ScheduleSetting) shadowOf(editor).getResultIntent()
                .getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1")).getAirConSetting();
        assertEquals(PTLControl.FanDirection.SWING, result.getFanDirection1());
        assertEquals(PTLControl.FanDirection.INVALID, result.getFanDirection2());
    }

    /** Opens the old list with no stored entries and waits for the entries read from the gateway. */
    private static ScheduleActivity reread(HomeActivity home, String expected) throws Exception {
        // A delete builder with no where clause removes every stored entry.
        new ScheduleSettingDao(home.getHelper()).deleteBuilder().delete();
        ScheduleActivity list = start(home, R.id.schedule_mode);
        // entries() reads through Home's helper, so the list need not have finished loading for
        // the check.
        waitFor(() -> expected.equals(entries(home)));
        return list;
    }


    /** The new list opens a plan once its settings are stored; the editor loads in the background. */
    private static NewScheduleSettingActivity openPlan(NewScheduleActivity list) throws Exception {
        click(list, R.id.schedule_layout_1);
        // The list starts the editor only after the plan's settings are stored, so the wait is on
        // a queued intent.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        NewScheduleSettingActivity editor = start(list);
        ListView plans = editor.findViewById(R.id.plansList);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The plans list gets an adapter only when the background load is done; the clock
            // moves on 100 ms per poll.
            return plans.getAdapter() != null;
        });
        return editor;
    }

    private static Schedule plan(ScheduleDao plans) {
        try {
            return plans.queryForId(1);
        } catch (Exception e) {
            // Rethrown unchecked so the polling lambda can call this method.
            throw new AssertionError(e);
        }
    }

    /** Day, room and set temperature of each stored entry of plan 1. */
    private static String entries(Activity a) {
        List<String> out = new ArrayList<>();
        try {
            for (ScheduleSetting s : new ScheduleSettingDao(((BaseActivity) a).getHelper()).queryForAll()) {
                // Only plan 1's entries are kept; the tests use only plan 1.
                if (s.getSchedule().getId() == 1) {
                    // For example, Monday in room 1 at 26.0 °C becomes "1 1 260".
                    out.add(s.getDay() + " " + s.getRoomId() + " " + s.getAirConSetting().getSettedTemp());
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Sorting removes any dependence on row order: "1 1 260" sorts before "2 1 260", which
        // sorts before "3 2 240".
        Collections.sort(out);
        return out.toString();
    }

    private static View row(Activity a, int position, int id) {
        ListView plans = a.findViewById(R.id.plansList);
        // getView builds a fresh row, whose buttons are then clicked directly.
        return plans.getAdapter().getView(position, null, plans).findViewById(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) throws Exception {
        click(a.findViewById(id));
    }

    /** Leaves the plan editor saving its changes, hands the result to the list. */
    private static void save(Activity list, Activity editor) {
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(editor::isFinishing);
        back(list, editor);
    }

    private static void close(Activity a) {
        // save() may already have finished the screen; pressing back again then would start
        // another exit.
        if (!a.isFinishing()) {
            a.onBackPressed();
        }
        waitFor(a::isFinishing);
    }

    /** Leaves a screen and hands its result to the one that started it. */
    private static void back(Activity parent, Activity child) {
        close(child);
        // getNextStartedActivityForResult takes the request intent queued by the parent, and
        // receiveResult delivers the child's result code and data to the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static <T extends Activity> T start(Activity from, int id) throws Exception {
        return start(from, from.findViewById(id));
    }

    /** Clicks a view that starts a screen and starts that screen. */
    private static <T extends Activity> T start(Activity from, View clicked) throws Exception {
        clicked.performClick();
        return start(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Activity from) throws Exception {
        // The intent is peeked, not taken, so it stays queued for back() to match with its result.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // The class named in the intent is built and cast to the caller's T; if the two differ,
        // the cast fails where the result is assigned.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }
}
