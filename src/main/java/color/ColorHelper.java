/*
 * Colour utilities. One resolves a theme attribute to a colour for a view. The other composites
 * one colour over another, weighting by alpha.
 */
package color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public final class ColorHelper {
    /**
     * The colour that the theme attribute holds in the view's theme.
     */
    public static int getColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true))
            throw new IllegalArgumentException("The theme does not set attribute " + attr);
        // A non-zero resourceId means the attribute points at a colour resource, which is loaded
        // through the context. Otherwise the colour is stored inline in data.
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /**
     * The overlay colour, its alpha scaled by ratio, drawn over the background colour.
     */
    public static int blend(int background, int overlay, float ratio) {
        // Example: an opaque white background under an opaque black overlay with ratio 0.5. This
        // gives top 0.5, bottom 0.5 and alpha 1. Each channel is then (0·0.5 + 255·0.5) / 1 =
        // 127.5, which rounds to 128.
        float top = Color.alpha(overlay) / 255f * ratio;
        float bottom = Color.alpha(background) / 255f * (1 - top);
        float alpha = top + bottom;
        // When both layers are fully transparent, it returns early so that the channel sums are
        // never divided by zero.
        if (alpha == 0)
            return Color.TRANSPARENT;
        return Color.argb(Math.round(alpha * 255),
                Math.round((Color.red(overlay) * top + Color.red(background) * bottom) / alpha),
                Math.round((Color.green(overlay) * top + Color.green(background) * bottom) / alpha),
                Math.round((Color.blue(overlay) * top + Color.blue(background) * bottom) / alpha));
    }
}
