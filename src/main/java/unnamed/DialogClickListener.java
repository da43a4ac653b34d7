/*
 * The kind is fixed at construction and the clicked button index is ignored, so each instance
 * serves exactly one button. Reloading runs ThemeLoader on a fresh thread because it does network
 * I/O. Any kind other than 0, not just 1, opens the store page of AppConfig.launcherPackage,
 * whatever the last successful load set it to.
 */
package unnamed;

import android.content.DialogInterface;

import theme.ui.AppConfig;
import theme.ui.LauncherScreen;
import theme.ui.ThemeLoader;
import theme.ui.UtilsKt;

/**
 * Click handler for the apply dialogs' buttons: 0 loads the theme data again,
 * 1 opens the supported launcher's store page.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final LauncherScreen host;

    public DialogClickListener(int kind, LauncherScreen host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LauncherScreen launcherScreen = this.host;
        if (this.kind == 0) {
            new Thread(new ThemeLoader(launcherScreen)).start();
        } else {
            UtilsKt.openStorePage(launcherScreen.activity, AppConfig.launcherPackage);
        }
    }
}
