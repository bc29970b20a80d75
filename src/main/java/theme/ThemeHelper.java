/*
 * Helpers for reading styled attributes, and for laying a view's android:theme override over its
 * context.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

public final class ThemeHelper {
    /**
     * The context with the theme that the attributes or the default style give in android:theme
     * laid over it, or the context itself when they give none.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = obtainStyledAttributes(context, attrs, new int[] {android.R.attr.theme}, defStyleAttr, defStyleRes);
        // 0 means that neither the attributes, the default style attribute nor the default style
        // resource gave a theme.
        int theme = a.getResourceId(0, 0);
        // Recycled right after the read, as TypedArray requires. Only the id is needed past this
        // point.
        a.recycle();
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
