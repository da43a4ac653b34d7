/*
 * Dispatches a click from a launcher-screen button on a kind code fixed at construction, so one
 * listener class serves several buttons. Applying the theme first checks
 * AppConfig.launcherPackage: if it is set and installed, the code sends AppConfig.applyAction to
 * that package, stores an apply timestamp and resets a rate counter in the "FILE_PREFERENCES"
 * store, then closes the app's tasks. Otherwise a dialog opens whose positive button hands off to
 * DialogClickListener with kind 1 or 0. Sharing builds a plain-text chooser intent, and the menu
 * gives RateMenuListener the ids it created at runtime.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.bratezo.mahadev.trishul.launchertheme.R;

import theme.ui.AppConfig;
import theme.ui.LauncherScreen;
import theme.ui.RateMenuListener;

import util.common.device.info.DeviceUtils;

import kotlin.text.StringsKt;

/**
 * Click handler for the launcher screen buttons: 0 applies the theme,
 * 1 shares the app and 2 opens the overflow menu.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Read on every click, so it picks the branch each time the button is pressed.
     */
    public final int kind;
    /**
     * Supplies the activity used as context for every dialog, menu, toast and intent below.
     */
    public final LauncherScreen host;

    public MainClickListener(int kind, LauncherScreen host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        // A kind other than 0, 1 or 2 throws.
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                } else {
                    Activity activity = this.host.activity;
                    PopupMenu popupMenu = new PopupMenu(activity, it);
                    // The two ids are made at runtime, so RateMenuListener can only match the
                    // chosen item by receiving both values.
                    int rateId = View.generateViewId();
                    int privacyId = View.generateViewId();
                    popupMenu.getMenu().add(1, rateId, 1, "Rate Theme");
                    popupMenu.getMenu().add(1, privacyId, 1, "Read Privacy Policy");
                    popupMenu.setOnMenuItemClickListener(new RateMenuListener(rateId, activity, privacyId));
                    popupMenu.show();
                }
            } else {
                Activity activity = this.host.activity;
                // The catch is empty, so any exception here, such as a failed chooser start, ends
                // the click silently.
                try {
                    String appName = activity.getResources().getString(R.string.name);
                    String packageName = activity.getPackageName();
                    // The store link fills the single %s, so a package "a.b" yields a link ending
                    // in "id=a.b".
                    String shareBody = String.format("Hey!! I am using " + appName + ", This is very impressive.\nDownload free it now from %s", "https://play.google.com/store/apps/details?id=" + packageName);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareBody);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share..."));
                } catch (Exception unused) {
                }
            }
        } else {
            LauncherScreen launcherScreen = this.host;
            SharedPreferences sharedPreferences = launcherScreen.activity.getSharedPreferences("FILE_PREFERENCES", Context.MODE_PRIVATE);
            String launcherPackage = AppConfig.launcherPackage;
            // A null or whitespace-only package counts as no known launcher and falls through to
            // the network checks.
            if (!(launcherPackage == null || StringsKt.isBlank(launcherPackage))) {
                if (!DeviceUtils.isPackageInstalled(launcherScreen.activity, AppConfig.launcherPackage)) {
                    // "Not Now" has no listener, so it only closes the dialog, and the return
                    // stops the apply attempt.
                    new AlertDialog.Builder(launcherScreen.activity).setTitle("Error!! Supported Launcher not installed").setMessage("Oops!! We are unable to find supported launcher installed in your device\n To Download Supported Launcher can we redirect you to Google Play Store?").setPositiveButton("Okay", new DialogClickListener(1, launcherScreen)).setNegativeButton("Not Now", null).create().show();
                    return;
                }
                try {
                    Intent intent = new Intent(AppConfig.applyAction);
                    // The launcher starts in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage(AppConfig.launcherPackage);
                    // Passes this app's package name so the launcher knows which theme to load.
                    intent.putExtra("package", launcherScreen.activity.getPackageName());
                    launcherScreen.activity.startActivity(intent);
                    // Runs only after startActivity returns; if it throws, the catch shows a
                    // toast, nothing is stored and the app stays open.
                    sharedPreferences.edit().putLong("KEY_applying_timestamp", System.currentTimeMillis()).putInt("KEY_rate_count", 0).apply();
                    // Closes this activity and those below it in the task that share its affinity.
                    launcherScreen.activity.finishAffinity();
                } catch (Exception e) {
                    Toast.makeText(launcherScreen.activity, "Unable to apply the theme in this launcher", Toast.LENGTH_LONG).show();
                }
            } else if (!DeviceUtils.isNetworkAvailable(launcherScreen.activity)) {
                new AlertDialog.Builder(launcherScreen.activity).setTitle("An error has occurred!!").setMessage("We are not able to find supported launcher on your phone\nPlease Connect to Internet at once and try reloading again").setPositiveButton("Reload", new DialogClickListener(0, launcherScreen)).setNegativeButton("Cancel", null).create().show();
            } else {
                new AlertDialog.Builder(launcherScreen.activity).setTitle("An error has occurred!!").setMessage("We are not able to find supported launcher on your phone\nPlease try again after some time").setPositiveButton("Okay", null).create().show();
            }
        }
    }
}
