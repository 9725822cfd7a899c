/*
 * Drives the affairs calendar screen under Robolectric after a test login, by tapping its views,
 * reading the texts they show and letting TestHost run the main looper. setUp opens the calendar
 * for each test and stores it in the shared calendar field, which pickDay, tab and both tests
 * read. pickDay opens the screen's own date dialog, finds its DatePicker by walking the dialog's
 * view tree with find, and confirms the choice. The tests then wait for an affair's title to
 * appear before checking its type label, its deletion, or which type tab lists it.
 */
package com.norlerio.enterprise.ui.activity;

import static com.norlerio.enterprise.TestHost.says;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.await;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.field;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.pick;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.row;
import static com.norlerio.enterprise.ui.activity.ActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.TestHost;
import com.norlerio.enterprise.ui.fragment.AffairChildAllFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The affairs calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")   // a tall screen: the forms' rows all show
public class AffairsTest {

    /**
     * The calendar screen opened in setUp; every helper and test reads it.
     */
    private Activity calendar;

    /**
     * The host is started and the member logged in before the calendar opens, so the screen loads
     * that member's affairs.
     */
    @Before
    public void setUp() {
        TestHost.start();
        TestHost.logIn("13800000001");
        calendar = ActivitiesTest.from(MyAffairActivity::startThis);
    }

    /** The calendar's own date dialog: picks the day and confirms. */
    private void pickDay(int year, int month, int day) {
        calendar.findViewById(R.id.rl_select_date).performClick();
        // The date row opens an AlertDialog, and getLatestDialog returns it only if no other
        // dialog opened in between.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView());
        // DatePicker counts months from zero while this helper takes them from one, so a month of
        // 12 is passed as 11.
        picker.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the looper 200 ms so the screen can load the picked day's affairs before the
        // caller looks for them.
        TestHost.run(200);
    }

    /**
     * A depth-first search returning the first DatePicker in child order, or null when there is
     * none; pickDay's updateDate would then throw on the null.
     */
    private static DatePicker find(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                DatePicker p = find(((android.view.ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void pickedDayShowsItsAffair_deleteRemovesIt() {
        pickDay(2026, 12, 18);
        // await waits for a view showing this title, and its parent is taken as the list item that
        // holds the type label and the delete button.
        TextView title = await(calendar, "拜访华信咨询");
        View item = (View) title.getParent();
        assertEquals("会议", ((TextView) item.findViewById(R.id.tv_type)).getText().toString());
        item.findViewById(R.id.iv_delete).performClick();
        // The delete button opens a confirmation dialog, and its ensure button sends the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        says("删除成功！");
        // The list refreshes after the toast, so the test waits until the title is gone from the
        // whole window before asserting it.
        TestHost.runUntil(() -> text(calendar.getWindow().getDecorView(), "拜访华信咨询") == null);
        assertNull(text(calendar.getWindow().getDecorView(), "拜访华信咨询"));
    }

    @Test
    public void addedAffairShowsOnTheCalendarUnderItsType() {
        // Drains any activity TestHost already holds, so the next call returns the form that the
        // add menu starts.
        TestHost.next();
        ((Toolbar) calendar.findViewById(R.id.v_title)).getMenu().performIdentifierAction(R.id.menu_add, 0);
        Activity form = TestHost.next();
        await(form, "事务标题");
        // An empty form must be refused with the title prompt before any field is filled.
        form.findViewById(R.id.btn_submit).performClick();
        says("请输入事务标题");
        field(form, "事务标题").setText("季度经营分析会");
        field(form, "事务内容").setText("各部门汇报");
        row(form, "开始时间").findViewById(R.id.tv_value).performClick();
        pick(form, 2026, 12, 18, 14, 0);
        row(form, "结束时间").findViewById(R.id.tv_value).performClick();
        pick(form, 2026, 12, 18, 16, 0);
        row(form, "事务类型").findViewById(R.id.tv_value).performClick();
        // Confirms the type dialog with its default choice, and the text the row then shows is
        // kept as the type to expect on the calendar.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        String type = ((TextView) row(form, "事务类型").findViewById(R.id.tv_value)).getText().toString();
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes only after a successful submit, so the toast check comes after it.
        TestHost.runUntil(form::isFinishing);
        says("提交成功");

        pickDay(2026, 12, 18);
        // The day's existing affair shows as well, which proves the list has reloaded.
        await(calendar, "拜访华信咨询");
        View item = (View) await(calendar, "季度经营分析会").getParent();
        assertEquals(type, ((TextView) item.findViewById(R.id.tv_type)).getText().toString());
        ((ViewPager) calendar.findViewById(R.id.viewPager)).setCurrentItem(2);   // the tabs of types 1 to 3 are built
        // Tab 2 lists the day's existing affair but not the new one, and the new affair, of type
        // 活动, is listed in tab 1.
        TestHost.runUntil(() -> text(tab(2), "拜访华信咨询") != null);
        assertNull(text(tab(2), "季度经营分析会"));
        assertEquals("活动", type);
        assertNotNull(text(tab(1), "季度经营分析会"));
    }

    /** The list of the tab that shows one affair type (AffairChildAllFragment's argument). */
    private View tab(int type) {
        // Scans the support fragment manager for the AffairChildAllFragment whose "type" argument
        // matches and returns its view, failing the test when no such tab has been built.
        for (Fragment f : ((FragmentActivity) calendar).getSupportFragmentManager().getFragments()) {
            if (f instanceof AffairChildAllFragment && f.getArguments().getInt("type") == type) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }
}
