/*
 * Hosts five bottom tabs (home, evaluate, route, study and mine) in one container. Tab fragments
 * are created or restored once in onCreate; after that, every tab change goes through
 * switchFragment, which hides the current tab, adds the target on first use, shows it and swaps
 * the tab icons. currentFragment is the shared state that all of these read. Route and study first
 * ask the server whether the assessment is done, and route also needs a successful user-info
 * request. A back press goes first to a showing web page and otherwise needs a second press to
 * exit.
 */
package com.solsato.wealthmanagement.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.base.BaseFragment;
import com.solsato.wealthmanagement.fragment.EvaluateFragment;
import com.solsato.wealthmanagement.fragment.HomeFragment;
import com.solsato.wealthmanagement.fragment.MineFragment;
import com.solsato.wealthmanagement.fragment.MyCourceFragment;
import com.solsato.wealthmanagement.fragment.RouteFragment;
import com.solsato.wealthmanagement.net.ResponseCallback;
import com.solsato.wealthmanagement.net.SingletonNetworkApi;
import com.solsato.wealthmanagement.net.resp.BaseResponse;
import com.solsato.wealthmanagement.net.resp.CheckCepingResponse;
import com.solsato.wealthmanagement.net.resp.UserInfoResponse;
import com.solsato.wealthmanagement.util.ToastUtils;
import com.solsato.wealthmanagement.view.ConfirmDialog;
import com.solsato.wealthmanagement.web.BaseWebFragment;

@Route(path = "/ui/main")
public class MainActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    /**
     * Assigned in initFragments just before the first switch, and switchFragment depends on it, so
     * no switch may run before onCreate.
     */
    private FragmentManager fragmentManager;
    /**
     * Tab instances live as long as the activity and are compared by identity, so each tab has one
     * fragment that is hidden and shown rather than replaced.
     */
    HomeFragment homeFragment;
    MineFragment mineFragment;
    MyCourceFragment courseFragment;
    EvaluateFragment evaluateFragment;
    RouteFragment routeFragment;
    @BindView(R.id.rb_evaluate)
    Button rb_evaluate;
    @BindView(R.id.rb_home)
    Button rb_home;
    @BindView(R.id.rb_mine)
    Button rb_mine;
    @BindView(R.id.rb_route)
    Button rb_route;
    @BindView(R.id.rb_study)
    Button rb_study;
    /**
     * Starts as a placeholder that is none of the tabs, so the first switchFragment call always
     * runs and, matching no tab type, turns no icon off.
     */
    Fragment currentFragment = new Fragment();
    /**
     * Time in milliseconds of the last back press that only showed the toast; zero means there has
     * been none yet.
     */
    long lastBackPressTime = 0;

    private void initFragments() {
        // A recreated screen takes back the tabs it had (tagged with their class names) instead of
        // adding new ones beside them; the one left showing is hidden by the switch to home below.
        FragmentManager restored = getSupportFragmentManager();
        // These tags are the simple class names that switchFragment gives each tab when it adds
        // it, which is why these lookups find them.
        this.homeFragment = (HomeFragment) restored.findFragmentByTag("HomeFragment");
        this.evaluateFragment = (EvaluateFragment) restored.findFragmentByTag("EvaluateFragment");
        this.routeFragment = (RouteFragment) restored.findFragmentByTag("RouteFragment");
        this.courseFragment = (MyCourceFragment) restored.findFragmentByTag("MyCourceFragment");
        this.mineFragment = (MineFragment) restored.findFragmentByTag("MineFragment");
        // Home is skipped because, were it current, the switch to home below would do nothing and
        // its icon would not be set.
        for (Fragment tab : restored.getFragments()) {
            if (tab instanceof BaseFragment && !tab.isHidden() && tab != this.homeFragment) {
                this.currentFragment = tab;
            }
        }
        if (this.homeFragment == null) {
            this.homeFragment = new HomeFragment();
        }
        if (this.evaluateFragment == null) {
            this.evaluateFragment = new EvaluateFragment();
        }
        if (this.routeFragment == null) {
            this.routeFragment = new RouteFragment();
        }
        if (this.courseFragment == null) {
            this.courseFragment = new MyCourceFragment();
        }
        if (this.mineFragment == null) {
            this.mineFragment = new MineFragment();
        }
        this.fragmentManager = getSupportFragmentManager();
        // Home always opens first, both on a fresh start and after recreation.
        switchFragment(this.homeFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Evaluate, home and mine switch at once, route and study go through the assessment check
     * first, and any other id does nothing.
     */
    @OnClick({R.id.rb_home, R.id.rb_evaluate, R.id.rb_study, R.id.rb_route, R.id.rb_mine})
    public void onClick(View view) {
        BaseFragment baseFragment;
        switch (view.getId()) {
            case R.id.rb_evaluate:
                baseFragment = this.evaluateFragment;
                break;
            case R.id.rb_home:
                baseFragment = this.homeFragment;
                break;
            case R.id.rb_mine:
                baseFragment = this.mineFragment;
                break;
            case R.id.rb_route:
                switchTabWithCheck(this.routeFragment, this.rb_route);
                return;
            case R.id.rb_study:
                switchTabWithCheck(this.courseFragment, this.rb_study);
                return;
            default:
                return;
        }
        switchFragment(baseFragment);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Let a web page go back first; otherwise a second press within a second exits
            Fragment fragment = this.currentFragment;
            if (fragment instanceof BaseWebFragment) {
                BaseWebFragment baseWebFragment = (BaseWebFragment) fragment;
                if (baseWebFragment.canGoBack()) {
                    baseWebFragment.goBack();
                    return true;
                }
            }
            // Example: presses at 10,000 ms and 10,600 ms differ by 600, which is under 1000, so
            // the second press exits. A press at 11,200 ms instead differs by 1,200, so it only
            // shows the toast and restarts the window.
            if (System.currentTimeMillis() - this.lastBackPressTime < 1000) {
                System.exit(0);
                return true;
            }
            this.lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showToast(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT);
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Maps 0 to home, 1 to evaluate, 2 to route, 3 to study and 4 to mine, and ignores any other
     * value. Route and study pass through the same assessment check as their buttons.
     */
    public void selectTab(int tab) {
        BaseFragment baseFragment;
        if (tab != 0) {
            if (tab != 1) {
                if (tab == 2) {
                    switchTabWithCheck(this.routeFragment, this.rb_route);
                    return;
                } else if (tab == 3) {
                    switchTabWithCheck(this.courseFragment, this.rb_study);
                    return;
                } else if (tab != 4) {
                    return;
                } else {
                    baseFragment = this.mineFragment;
                }
            } else {
                baseFragment = this.evaluateFragment;
            }
        } else {
            baseFragment = this.homeFragment;
        }
        switchFragment(baseFragment);
    }

    /**
     * Sets only the top compound drawable at its intrinsic size; passing null for left, right and
     * bottom clears those.
     */
    private void setTopDrawable(Button button, int drawableId) {
        button.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(drawableId), null, null);
    }

    /**
     * Switches only once the user-info request succeeds. On error nothing happens and the current
     * tab stays.
     */
    private void showFragmentAfterLogin(final Fragment fragment) {
        SingletonNetworkApi.getInstance().getUserInfo(this, new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onError(BaseResponse baseResponse) {
            }

            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                MainActivity.this.switchFragment(fragment);
            }
        });
    }

    /**
     * Confirming jumps to the evaluate tab through selectTab(1); closing leaves the current tab as
     * it is.
     */
    public void showAssessmentDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.ConfirmDialogStyle);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                MainActivity.this.selectTab(1);
            }

            @Override
            public void close() {
            }
        });
        confirmDialog.show();
    }

    // Opens the tab only once the server reports the assessment as done
    private void switchTabWithCheck(final Fragment fragment, Button button) {
        // Tapping the tab that is already showing sends no request.
        if (this.currentFragment != fragment) {
            SingletonNetworkApi.getInstance().checkAssessment(this, button, new ResponseCallback<CheckCepingResponse>() {
                @Override
                public void onError(BaseResponse baseResponse) {
                }

                @Override
                public void onSuccess(CheckCepingResponse checkCepingResponse) {
                    // A getIs_test() value of 1 opens the tab, and any other value shows the
                    // assessment dialog instead. Route still needs the user-info call, while study
                    // switches at once.
                    if (1 == checkCepingResponse.getIs_test()) {
                        if (fragment instanceof RouteFragment) {
                            MainActivity.this.showFragmentAfterLogin(fragment);
                            return;
                        } else {
                            MainActivity.this.switchFragment(fragment);
                            return;
                        }
                    }
                    MainActivity.this.showAssessmentDialog();
                }
            });
        }
    }

    /**
     * A switch to the current tab does nothing, so repeated taps neither commit an empty
     * transaction nor toggle the icons again.
     */
    private void switchFragment(Fragment fragment) {
        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.hide(this.currentFragment);
            // A tab is added only on first use, tagged with its class name, which initFragments
            // relies on after recreation. Later switches only show it, so each tab keeps its
            // state.
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
            }
            transaction.show(fragment);
            // commit only schedules the transaction, so the icons below change straight away,
            // before the fragments do.
            transaction.commit();
            // Reset the previous tab icon, then highlight the new one
            Fragment previous = this.currentFragment;
            if (previous instanceof HomeFragment) {
                setTopDrawable(this.rb_home, R.drawable.tab_home_off);
            } else if (previous instanceof EvaluateFragment) {
                setTopDrawable(this.rb_evaluate, R.drawable.tab_evaluate_off);
            } else if (previous instanceof RouteFragment) {
                setTopDrawable(this.rb_route, R.drawable.tab_route_off);
            } else if (previous instanceof MyCourceFragment) {
                setTopDrawable(this.rb_study, R.drawable.tab_study_off);
            } else if (previous instanceof MineFragment) {
                setTopDrawable(this.rb_mine, R.drawable.tab_mine_off);
            }
            if (fragment instanceof HomeFragment) {
                setTopDrawable(this.rb_home, R.drawable.tab_home_on);
            } else if (fragment instanceof EvaluateFragment) {
                setTopDrawable(this.rb_evaluate, R.drawable.tab_evaluate_on);
            } else if (fragment instanceof RouteFragment) {
                setTopDrawable(this.rb_route, R.drawable.tab_route_on);
            } else if (fragment instanceof MyCourceFragment) {
                setTopDrawable(this.rb_study, R.drawable.tab_study_on);
            } else if (fragment instanceof MineFragment) {
                setTopDrawable(this.rb_mine, R.drawable.tab_mine_on);
            }
            // Updated last so that the icon code above still sees the previous tab.
            this.currentFragment = fragment;
        }
    }
}
