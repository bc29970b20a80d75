/*
 * Handles a pick from the language popup: the chosen code is saved through the activity, the
 * activity's resources are switched to it, and the main screen is started so that it is built in
 * the new language.
 */
package app.base;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.main.MainActivity;

import java.util.Objects;

/**
 * Listener for language menu selection.
 */
public final class LanguageMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final BaseActivity activity;

    public LanguageMenuListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Objects.requireNonNull(activity);
        switch (item.getItemId()) {
            case R.id.language_en:
                activity.saveLanguage("en");
                break;
            case R.id.language_fr:
                activity.saveLanguage("fr");
                break;
            case R.id.language_zh:
                activity.saveLanguage("zh");
                break;
            default:
                // Items other than the three languages return false without saving or starting
                // anything.
                return false;
        }

        activity.applyLanguage();

        // reopen the main screen with the new language
        Intent intent = new Intent(activity, MainActivity.class);
        // This activity is not finished here; the new screen only opens on top of it.
        activity.startActivity(intent);

        return true;
    }
}
