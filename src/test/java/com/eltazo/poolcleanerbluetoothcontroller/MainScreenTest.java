/*
 * Drives the launcher activity through Robolectric and checks what it shows and does: the
 * disconnected start state, the Bluetooth permission and enable requests, the double-back exit,
 * the language popup and the buttons that open the three mode screens. Most tests build a fresh
 * MainActivity with start() and read the shared model and helper views set up by CleanerTestBase.
 * The settings tests rely on order: values placed in the model after setup are written to
 * preferences only when the activity stops, and they are read back on the next start. Reading
 * state back after a restart or relaunch is what proves each setting was kept.
 */
package com.eltazo.poolcleanerbluetoothcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.autocleaningmode.AutoCleanModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.main.MainActivity;
import com.eltazo.poolcleanerbluetoothcontroller.manualcleaningmode.ManualCleanModeActivity;
import com.eltazo.poolcleanerbluetoothcontroller.reservationmode.ReservationModeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.base.BaseActivity;

public class MainScreenTest extends CleanerTestBase {

    /**
     * Runs create, start and resume in one call, so the returned activity has its layout inflated
     * and its startup requests already made.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheMainScreenDisconnected() {
        // Asks the package manager which component launches the app, so the test also proves
        // MainActivity is the declared entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = start();
        assertEquals("Disconnected", state(main));
        assertTrue(shown(main, R.id.search) && shown(main, R.id.language));
        // The back and refresh buttons share this toolbar but belong to the other screens, so the
        // main screen must keep them hidden.
        assertFalse(shown(main, R.id.back) || shown(main, R.id.refresh));
        assertTrue(main.getActionBar() != null);
    }

    @Test
    public void permissionsAreAskedAndGrantingOpensTheBluetoothRequest() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The activity's permission callback is checked against code 100, so a result sent with
        // any other code is not part of this flow.
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT), Arrays.asList(request.requestedPermissions));
        // Takes the permission dialog off the started-activity queue, so each later check sees
        // only what the result handler itself starts.
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission dialog

        // With the permission denied, nothing is started.
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Granted while the shadow adapter is still disabled, the handler asks the system to turn
        // Bluetooth on.
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Once the adapter reports enabled, the same grant starts nothing, so the enable request
        // appears only when Bluetooth is off.
        main.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void permissionsAlreadyGrantedAreNotAskedAgain() {
        // Granting only BLUETOOTH_SCAN is enough for the activity to skip the whole request at
        // startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() {
        MainActivity main = start();
        // The first press starts a two-second window and only shows a toast.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Moving the last press 2500 ms into the past puts the next press outside the two-second
        // window, so it acts like a first press again.
        main.lastBackPressTime = System.currentTimeMillis() - 2500;
        main.onBackPressed();
        assertFalse("a press after the window shows the toast again", main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // Allows every permission check but throws on exit, so System.exit(0) from the third press
        // becomes a catchable exception and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press falls inside the window opened by the one before it, so it finishes the
            // activity and calls exit with status 0.
            main.onBackPressed();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Puts the earlier security manager back even if an assertion fails, so later tests
            // can exit normally.
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageMenuSavesAppliesAndReopensMain() {
        MainActivity main = start();
        main.findViewById(R.id.language).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The popup offers three entries: English, French and Chinese.
        assertEquals(3, menu.size());

        // Choosing French must store "fr" under "language" in "userSettings" and start
        // MainActivity again; the listener returns true to mark the click as handled.
        assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.language_fr)));
        assertEquals("fr", main.getSharedPreferences("userSettings", Context.MODE_PRIVATE).getString("language", null));
        Intent reopened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
        // Building a new activity from the relaunch intent shows whether the saved language is
        // applied at creation, read through the translated state label.
        MainActivity french = Robolectric.buildActivity(MainActivity.class, reopened).setup().get();
        assertEquals("Déconnecté", state(french));

        // The popup is still usable after the relaunch, and each later start() picks up whatever
        // language was saved last.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.language_zh));
        assertEquals("未连接", state(start()));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.language_en));
        assertEquals("Disconnected", state(start()));
    }

    @Test
    public void settingsSavedOnStopAreRestoredOnTheNextStart() {
        // The controller is kept so the test can stop this exact instance, which is when the
        // settings are written.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        model.autoModeEnabled = true;
        model.autoModeState = 3;
        model.autoCleanModeDuration = 7200;
        model.reservationModeEnabled = true;
        model.reservationModeState = 2;
        model.reservationModeInterval = 259200;
        controller.pause().stop();
        SharedPreferences saved = controller.get().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // The auto mode state is stored by name, not by number: state 3 is saved as
        // "AUTO_CLEAN_MODE_WATERLINE".
        assertEquals("AUTO_CLEAN_MODE_WATERLINE", saved.getString("AUTO_MODE_STATE_KEY", null));

        resetModel();
        // Zeroing the two durations after the reset makes 7200 and 259200 possible only if they
        // were read back from preferences.
        model.autoCleanModeDuration = 0;
        model.reservationModeInterval = 0;
        start();
        assertTrue(model.autoModeEnabled && model.reservationModeEnabled);
        assertEquals(3, model.autoModeState);
        assertEquals(7200, model.autoCleanModeDuration);
        assertEquals(2, model.reservationModeState);
        assertEquals(259200, model.reservationModeInterval);
    }

    @Test
    public void firstStartRestoresTheDefaults() {
        // Nonzero values are planted first so the assertions show that a start with nothing saved
        // overwrites them with the defaults.
        model.autoModeEnabled = true;
        model.autoModeState = 4;
        start();
        assertFalse(model.autoModeEnabled || model.reservationModeEnabled);
        // Defaults are auto state 1, a 3600-second duration and reservation state 1, with both
        // modes switched off.
        assertEquals(1, model.autoModeState);
        assertEquals(3600, model.autoCleanModeDuration);
        assertEquals(1, model.reservationModeState);
    }

    @Test
    public void mainButtonsOpenEachScreenAndItsBackButtonReturns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        List<Class<? extends BaseActivity>> screens = Arrays.asList(AutoCleanModeActivity.class,
                ManualCleanModeActivity.class, ReservationModeActivity.class);
        int[] labels = {R.string.auto_clean_mode, R.string.manual_clean_mode, R.string.reservation_mode};
        for (int i = 0; i < screens.size(); i++) {
            android.view.ViewGroup root = (android.view.ViewGroup) main.findViewById(android.R.id.content);
            android.view.ViewGroup layout = (android.view.ViewGroup) root.getChildAt(0);
            // The content layout holds the three mode buttons at children 1, 2 and 3; child 0 is
            // something else, hence i + 1.
            android.widget.Button button = (android.widget.Button) layout.getChildAt(i + 1);
            assertEquals(main.getString(labels[i]), button.getText().toString());
            button.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());

            BaseActivity screen = Robolectric.buildActivity(screens.get(i), opened).setup().get();
            assertTrue(shown(screen, R.id.back));
            // Each mode screen's back button finishes that screen and does nothing more.
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
        // Runs a full stop and restart on the same instance, the path taken when a mode screen
        // closes and the main screen comes back.
        controller.pause().stop().restart().start().resume();
        assertEquals("Disconnected", state(main));
        // Connecting after the return must update this already running screen, not just new ones.
        connect(main);
        assertEquals("the screen gone back to shows the state", "Connected", state(main));
    }
}
