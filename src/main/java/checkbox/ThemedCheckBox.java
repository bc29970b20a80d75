/*
 * Check box that reads a button tint and a theme-colors flag from its style. When the flag is set
 * and no tint was given, it tints the button with a color list derived from the theme's
 * colorControlActivated, colorSurface and colorOnSurface. That list is built once and then reused
 * from themeTintList.
 */
package checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.eltazo.poolcleanerbluetoothcontrol.R;

import color.ColorHelper;
import material.Styleables;
import resources.ResourceHelper;
import theme.ThemeHelper;
import widget.CompatCheckBox;

/**
 * Check box that can tint its button with colors taken from the theme.
 */
public class ThemedCheckBox extends CompatCheckBox {

    /**
     * Row order matches the colors array built below; a negative attribute means the state must be
     * absent, so the rows cover enabled or disabled crossed with checked or unchecked.
     */
    public static final int[][] CHECKED_STATES = new int[][] {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(ThemeHelper.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        Context ctx = this.getContext();

        TypedArray a = ThemeHelper.obtainStyledAttributes(ctx, attrs, Styleables.CHECK_BOX, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 of CHECK_BOX holds the button tint and index 1 the theme-colors flag; the array
        // is recycled once both are read.
        if (a.hasValue(0))
            this.setButtonTintList(ResourceHelper.getColorStateList(ctx, a, 0));

        this.useMaterialThemeColors = a.getBoolean(1, false);
        a.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            int[][] states = CHECKED_STATES;
            int[] colors = new int[states.length];
            int colorControlActivated = ColorHelper.getColor(this, R.attr.colorControlActivated);
            int colorSurface = ColorHelper.getColor(this, R.attr.colorSurface);
            int colorOnSurface = ColorHelper.getColor(this, R.attr.colorOnSurface);
            // Each entry passes colorSurface, a second theme color and a fraction to
            // ColorHelper.blend; both disabled rows use the same 0.38 fraction, so a disabled box
            // looks alike checked or unchecked.
            colors[0] = ColorHelper.blend(colorSurface, colorControlActivated, 1.0F);
            colors[1] = ColorHelper.blend(colorSurface, colorOnSurface, 0.54F);
            colors[2] = ColorHelper.blend(colorSurface, colorOnSurface, 0.38F);
            colors[3] = ColorHelper.blend(colorSurface, colorOnSurface, 0.38F);
            this.themeTintList = new ColorStateList(states, colors);
        }

        return this.themeTintList;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set, such as one read in the constructor, takes precedence over the theme
        // colors.
        if (this.useMaterialThemeColors && this.getButtonTintList() == null)
            this.setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets the tint to null, which also drops any tint set earlier.
        if (useMaterialThemeColors)
            this.setButtonTintList(this.getMaterialThemeColorsTintList());
        else
            this.setButtonTintList(null);
    }
}
