/*
 * Tests the main screen: tab switching, the Mine tab's user info and its refresh paths, tabs that
 * only open after an assessment, recreation, and the back key. setUp saves a token and starts
 * MainActivity, so every test starts logged in on the Home tab. A tab's state is read from the
 * resource id its top compound drawable was created from, since each tab swaps between an _on and
 * an _off icon.
 */
package com.solsato.wealthmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.solsato.wealthmanagement.activity.MainActivity;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.event.RefreshEvent;
import com.solsato.wealthmanagement.fragment.HomeFragment;
import com.solsato.wealthmanagement.fragment.MineFragment;
import com.solsato.wealthmanagement.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver(FakeServer.start());
        UserSession.saveToken("tok-9");
        main = (MainActivity) driver.start(MainActivity.class);
    }

    @After
    public void tearDown() {
        driver.finishAll();
    }

    /** The pinned drawable id of the icon a tab button shows. */
    private int icon(String tab) {
        Button button = driver.view(tab);
        // getCompoundDrawables is ordered left, top, right, bottom, so index 1 is the icon above
        // the text.
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    @Test
    public void openTabsSwitchAtOnceAndMineShowsTheUser() {
        assertEquals(R.drawable.tab_home_on, icon("rb_home"));
        driver.click("rb_evaluate");
        assertEquals(R.drawable.tab_evaluate_on, icon("rb_evaluate"));
        assertEquals(R.drawable.tab_home_off, icon("rb_home"));

        // end is in seconds. Date needs milliseconds, hence end * 1000, formatted with the default
        // time zone to match the "yyyy-MM-dd 到期" label.
        long end = 1767139200L;
        FakeServer.answer("/api/user/info", 0, "ok", "{\"user_name\":\"李明\",\"user_end\":" + end + "}");
        driver.click("rb_mine");
        assertEquals(R.drawable.tab_mine_on, icon("rb_mine"));
        assertEquals(R.drawable.tab_evaluate_off, icon("rb_evaluate"));
        assertTrue(driver.runUntil(() -> text("tv_user_name").equals("李明"), 5000));
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(end * 1000));
        assertEquals(date + " 到期", text("tv_expiry"));
        assertEquals("tok-9", FakeServer.form(FakeServer.last("/api/user/info")).get("token"));

        // Each refresh path gets a new name, so a changed label proves a fresh request was made
        // rather than an old value shown again.
        FakeServer.answer("/api/user/info", 0, "ok", "{\"user_name\":\"王芳\",\"user_end\":" + end + "}");
        SmartRefreshLayout refresh = driver.view("refresh_layout");
        refresh.autoRefresh();
        // Also waits until the pull-to-refresh indicator stops, so a refresh left stuck would fail
        // the test.
        assertTrue(driver.runUntil(() -> text("tv_user_name").equals("王芳") && !refresh.isRefreshing(), 5000));
        FakeServer.answer("/api/user/info", 0, "ok", "{\"user_name\":\"张伟\",\"user_end\":" + end + "}");
        EventBus.getDefault().post(new RefreshEvent());
        assertTrue(driver.runUntil(() -> text("tv_user_name").equals("张伟"), 5000));
    }

    @Test
    public void studyAndRouteOpenOnlyAfterTheAssessmentIsDone() {
        // is_test 1 lets the Study tab open, and Home switches off.
        FakeServer.answer("/api/user/ceping", 0, "ok", "{\"is_test\":1}");
        driver.click("rb_study");
        assertTrue(driver.runUntil(() -> icon("rb_study") == R.drawable.tab_study_on, 5000));
        assertEquals(R.drawable.tab_home_off, icon("rb_home"));

        // Route first checks user info. Code 1 keeps Route off, and the extra 300 ms catches a
        // late switch.
        FakeServer.answer("/api/user/info", 1, "未登录", "{}");
        driver.click("rb_route");
        assertTrue(driver.runUntil(() -> FakeServer.last("/api/user/info") != null, 5000));
        driver.run(300);
        assertEquals(R.drawable.tab_route_off, icon("rb_route"));
        FakeServer.answer("/api/user/info", 0, "ok", "{\"user_name\":\"李明\"}");
        driver.click("rb_route");
        assertTrue(driver.runUntil(() -> icon("rb_route") == R.drawable.tab_route_on, 5000));
        assertEquals(R.drawable.tab_study_off, icon("rb_study"));

        // With is_test 0 the Study tab stays off and a dialog shows. Confirming it moves to the
        // Evaluate tab.
        FakeServer.answer("/api/user/ceping", 0, "ok", "{\"is_test\":0}");
        driver.click("rb_study");
        assertTrue(driver.runUntil(() -> AppDriver.dialogShowing() && driver.view("tv_confirm") != null, 5000));
        assertEquals(R.drawable.tab_study_off, icon("rb_study"));
        driver.click("tv_confirm");
        assertFalse(AppDriver.dialogShowing());
        assertEquals(R.drawable.tab_evaluate_on, icon("rb_evaluate"));
        assertEquals(R.drawable.tab_route_off, icon("rb_route"));
    }

    private List<Fragment> shownTabs() {
        // Only BaseFragment tabs are counted; any other fragment in the manager is ignored.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment && !f.isHidden()).collect(Collectors.toList());
    }

    @Test
    public void recreatedMainShowsOneTabAndSwitchesFromIt() {
        driver.click("rb_mine");
        // Although Mine was selected, the recreated screen comes back on Home with exactly one tab
        // visible.
        main = (MainActivity) driver.restoreFirst();
        assertEquals(1, shownTabs().size());
        assertTrue(shownTabs().get(0) instanceof HomeFragment);
        assertEquals(R.drawable.tab_home_on, icon("rb_home"));
        driver.click("rb_mine");
        assertEquals(1, shownTabs().size());
        assertTrue(shownTabs().get(0) instanceof MineFragment);
        // Switching after restore must reuse or replace MineFragment, never leave two of them in
        // the manager.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).count());
    }

    @Test
    public void backGoesBackInTheWebTabThenExitsOnASecondPressWithinASecond() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        WebView home = driver.view("web_view");
        shadowOf(home).setCanGoBack(true);
        // While the web view can go back, the back key is consumed by one goBack call instead of
        // leaving the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        shadowOf(home).setCanGoBack(false);
        // The first press with no web history only toasts "press again to exit" and does not exit.
        // A second press within a second then exits with status 0.
        assertNull(AppDriver.exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), AppDriver.exitStatus(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
    }
}
