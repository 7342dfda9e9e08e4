package com.solsato.wealthmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsato.wealthmanagement.base.AppConstants;
import com.solsato.wealthmanagement.util.PrefsHelper;
import com.solsato.wealthmanagement.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric the way a user meets it: activities that the app starts are created
 * in turn, time passes on the main looper, and the screen in front can be read, tapped and typed into.
 * Shared by the tests and by the README's start (AppLauncher).
 */
public class AppDriver {
    /**
     * Every screen opened, in start order; finished ones stay listed, and current() skips them.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** Intents the app started that are not its own screens (install, settings, other apps). */
    public final List<Intent> outsideIntents = new ArrayList<>();
    /**
     * A new Application for each test; the ARouter field below is pointed at it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Points the app at a server and forgets what an earlier test stored. */
    public AppDriver(String serverUrl) {
        // Frames come once per 15 ms of looper time, as on a phone; otherwise an endless view
        // animation (the loading dialog's) keeps one idle from returning.
        ShadowChoreographer.setPaused(true);
        AppConstants.baseUrl = serverUrl;
        // ARouter keeps the first Application of the process; each test has a new one.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            // The field is static, so the target object is null.
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // PrefsUtil.clear needs PrefsUtil.init to have run first in this process, or it throws.
        PrefsHelper.getInstance().remove("privacy_key");
        PrefsHelper.getInstance().remove("token_key");
        PrefsUtil.clear();
    }

    public Activity start(Intent intent) {
        try {
            // The class comes from the intent's component; an intent without one throws
            // NullPointerException here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, postCreate, resume and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            screens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app, cls));
    }

    /** Lets that much of the app's time pass (in 20 ms steps, each also giving network threads 20 ms), opening every screen the app starts meanwhile. */
    public void run(long millis) {
        // Always at least one step: run(50) steps at 0, 20 and 40, which is 60 ms of looper time
        // and 60 ms of sleep.
        for (long passed = 0; passed < millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            openStarted();
            // A real sleep gives background threads wall-clock time to answer before the next
            // step.
            sleep(20);
        }
        // Runs whatever is due now, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
        openStarted();
    }

    /** Runs until the condition holds (true) or the time is up (false). */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        // The timeout is wall-clock time; each check lets 40 ms of looper time pass in two steps.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(40);
        }
        return true;
    }

    private void openStarted() {
        for (ActivityController<? extends Activity> controller : screens) {
            // Screens finished since the last pass go through pause, stop and destroy.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // Intents without a component or for another package are only recorded, never started.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                outsideIntents.add(intent);
                continue;
            }
            // A CLEAR_TOP intent for a screen that is already open brings that screen back;
            // otherwise a new one starts.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && bringToFront(intent)) {
                continue;
            }
            start(intent);
        }
    }

    /** FLAG_ACTIVITY_CLEAR_TOP: an open screen of that class comes to the front, those above it close. */
    private boolean bringToFront(Intent intent) {
        // Searches from the front, so the newest open screen of that class is kept.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            if (!activity.isFinishing() && activity.getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = screens.size() - 1; j > i; j--) {
                    // Screens above are only finished here; the next openStarted pass destroys
                    // them.
                    screens.get(j).get().finish();
                }
                return true;
            }
        }
        return false;
    }

    /** The system ends the first screen and makes it again from its saved state, as after the app's process was ended. */
    public Activity restoreFirst() {
        ActivityController<? extends Activity> old = screens.get(0);
        Bundle state = new Bundle();
        // State is saved before the old screen is destroyed, and the new one gets it in create,
        // restoreInstanceState and postCreate.
        old.saveInstanceState(state).pause().stop().destroy();
        ActivityController<? extends Activity> made = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
        screens.set(0, made);
        run(100);
        return made.get();
    }

    /** The screen in front: the last one opened that has not finished. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i).get();
            }
        }
        // null once every screen has finished.
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        Activity activity = current();
        // An unknown name gives id 0, and then a null view.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // A showing dialog is searched first, so its view shadows a screen view with the same id.
        View view = dialogShowing() ? ShadowDialog.getLatestDialog().findViewById(id) : null;
        return (T) (view != null ? view : activity.findViewById(id));
    }

    public void click(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + current());
        }
        view.performClick();
        // 60 ms lets the work the click posted run, along with any screen it starts.
        run(60);
    }

    public void type(String idName, String text) {
        TextView view = view(idName);
        view.setText(text);
        run(60);
    }

    /** Presses the back key: its down and up events go through the screen in front, as on a phone. */
    public void pressBack() {
        Activity front = current();
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(60);
    }

    public static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The visible texts of a view tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Screen in front, its visible texts, a showing dialog's texts and the latest toast. */
    public String describe() {
        Activity activity = current();
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            sb.append("texts: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        }
        if (dialogShowing()) {
            sb.append("dialog: ").append(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).append('\n');
        }
        sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (Intent intent : outsideIntents) {
            sb.append("outside intent: ").append(intent).append('\n');
        }
        return sb.toString();
    }

    /** Draws the screen in front (and a showing dialog over it) into a PNG. */
    public void screenshot(File png) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogShowing()) {
            View dialogView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Centres the dialog: a 600x400 dialog on a 1080x1920 screen is drawn from 240, 760.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // getAbsoluteFile gives a bare file name a parent directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Closes every screen, so nothing stays registered for the next test. */
    public void finishAll() {
        // Only finishes from the front backwards; openStarted below destroys them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = screens.get(i);
            if (!controller.get().isDestroyed()) {
                controller.get().finish();
            }
        }
        openStarted();
    }

    /** Runs the action and returns the status it passed to System.exit, or null when it did not exit. */
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is caught.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the test JVM and unwinds the action.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit that was asked for
        } finally {
            // The previous manager comes back even when the action throws something else.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers still see it.
            Thread.currentThread().interrupt();
        }
    }
}
