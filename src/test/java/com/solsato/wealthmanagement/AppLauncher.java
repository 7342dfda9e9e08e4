package com.solsato.wealthmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.solsato.wealthmanagement.activity.NavigationActivity;
import com.solsato.wealthmanagement.util.SessionManager;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the real app on Robolectric's phone, pointed at a server (-Dserver, default
 * http://127.0.0.1:18080/), with the permissions a user grants. It launches NavigationActivity, lets
 * 4 s pass, then plays the -Dactions a user would do, separated by ';':
 * type:ID=TEXT, click:ID, wait:SECONDS, back, route:PATH (a web page opening a route),
 * code:ID (types the last SMS code that the stand-in server printed in the -Dsmslog file).
 * After each action and at the end it prints the screen in front and saves it to -Dpng
 * (default target/screen.png). An exit of the app is printed with its status and ends the run;
 * with no screen left, the remaining actions are skipped.
 * Not part of the test run: started by its own README command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver(System.getProperty("server", "http://127.0.0.1:18080/"));
        // Granted before launch, so the app finds them already granted when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        driver.run(4000);
        // An empty -Dactions yields one empty entry, which is skipped.
        for (String entry : System.getProperty("actions", "").split(";")) {
            String action = entry.trim();
            // Checked before each action: once every screen has finished, no further action is
            // played.
            if (driver.current() == null) {
                break;
            }
            if (action.isEmpty()) {
                continue;
            }
            // An exit during an action ends the whole run, with no final screen print or
            // screenshot.
            Integer status = AppDriver.exitStatus(() -> play(driver, action));
            if (status != null) {
                System.out.println("> " + action + "\nthe app exited with status " + status);
                return;
            }
            System.out.println("> " + action + "\n" + driver.describe());
        }
        System.out.println("=== screen reached ===\n" + driver.describe());
        if (driver.current() != null) {
            File png = new File(System.getProperty("png", "target/screen.png"));
            driver.screenshot(png);
            System.out.println("saved " + png.getAbsolutePath());
        }
    }

    private static void play(AppDriver driver, String action) {
        // Splits at the first ':' only, so TEXT or PATH may contain ':'.
        String[] parts = action.split(":", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "type":
                // Splits at the first '=', so TEXT may contain '='; without any '=' substring
                // throws.
                driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "click":
                driver.click(arg);
                break;
            case "wait":
                // Fractions are allowed: wait:1.5 runs 1500 ms.
                driver.run((long) (Double.parseDouble(arg) * 1000));
                break;
            case "back":
                driver.pressBack();
                break;
            case "route":
                // Starts from the screen in front, as a link in that page would.
                SessionManager.getInstance().gotoActivity(driver.current(), arg, null);
                driver.run(500);
                break;
            case "code":
                driver.type(arg, lastSmsCode());
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static String lastSmsCode() {
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(System.getProperty("smslog", "target/server.log")).toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The last six-digit code in the log wins, so the newest SMS is used; null when none is
        // found.
        Pattern sms = Pattern.compile("SMS to \\d+: (\\d{6})");
        String code = null;
        for (String line : lines) {
            Matcher m = sms.matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }
}
