/*
 * Walks a view tree and resizes every TextView's text in absolute pixels for the given screen.
 */
package util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ScreenAdapter {
    /**
     * Sets the text of the view, or of each text in it, to size scaled from a 360 x 640 pixel
     * screen to the given one, by whichever side is relatively smaller.
     */
    public static void adjustForScreen(View view, int width, int height, int size) {
        if (view instanceof TextView) {
            // Example: 720 x 1280 gives scale 2, so size 14 becomes 28 px. 1080 x 1600 gives
            // min(3, 2.5) = 2.5. Views that are neither text nor groups are left unchanged.
            float scale = Math.min(width / 360f, height / 640f);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                adjustForScreen(group.getChildAt(i), width, height, size);
        }
    }
}
