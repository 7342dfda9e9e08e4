/*
 * Tests the course filter screen against FakeServer. With a stored token the screen loads labels,
 * filling lv_level from the response's top list and lv_module from son. A tapped label toggles
 * only its own selection and reports its position and state. The "all" radio button starts
 * checked. Reset finishes the screen with RESULT_OK, while back finishes it with RESULT_CANCELED.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.solsato.wealthmanagement.activity.CurriculumScreenActivity;
import com.solsato.wealthmanagement.util.UserSession;
import com.solsato.wealthmanagement.view.LabelsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurriculumScreenActivityTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    /** Opens the screen with a stored token and waits for the labels to arrive. */
    private Activity open() {
        UserSession.saveToken("t-course");
        FakeServer.answer("/api/course/labels", 0, "ok",
                "{\"top\":[{\"id\":1,\"name\":\"初级\"},{\"id\":2,\"name\":\"中级\"}],\"son\":[{\"id\":11,\"name\":\"基金\"}]}");
        Activity screen = driver.start(CurriculumScreenActivity.class);
        LabelsView level = driver.view("lv_level");
        // The labels come from a network call, so the grid fills later; 2 children means both top
        // items have arrived.
        assertTrue(driver.runUntil(() -> level.getChildCount() == 2, 5000));
        return screen;
    }

    @Test
    public void labelsLoadWithTheTokenToggleOnTapAndResetReturnsOk() {
        Activity screen = open();
        assertEquals("t-course", FakeServer.form(FakeServer.last("/api/course/labels")).get("token"));
        LabelsView level = driver.view("lv_level");
        assertEquals(Arrays.asList("初级", "中级"), AppDriver.texts(level));
        assertEquals(Arrays.asList("基金"), AppDriver.texts(driver.view("lv_module")));

        List<String> calls = new ArrayList<>();
        // Replaces the screen's own listener on lv_level, so only the test's list records the
        // taps.
        level.setClickListener((position, selected) -> calls.add(position + ":" + selected));
        View second = level.getChildAt(1);
        second.performClick();
        assertTrue(second.isSelected());
        // Selecting one label leaves the others as they were, so several can be selected at once.
        assertFalse(level.getChildAt(0).isSelected());
        second.performClick();
        assertFalse(second.isSelected());
        // Each tap reports position 1 with the state after its flip: true, then false.
        assertEquals(Arrays.asList("1:true", "1:false"), calls);

        assertTrue(((RadioButton) driver.view("rb_all")).isChecked());
        assertFalse(((RadioButton) driver.view("rb_finished")).isChecked());
        assertFalse(((RadioButton) driver.view("rb_not_finished")).isChecked());

        driver.click("tv_reset");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void backClosesTheScreenWithoutResult() {
        Activity screen = open();
        driver.click("iv_screen_back");
        assertTrue(screen.isFinishing());
        // RESULT_CANCELED is also an activity's default result when none is set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
