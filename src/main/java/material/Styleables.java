/*
 * Keeps the checkbox's styleable array under one name for attribute lookups.
 */
package material;

import com.eltazo.poolcleanerbluetoothcontrol.R;

public final class Styleables {
    /** Index 0 is the button tint, index 1 the flag to tint with the theme's colours. */
    public static final int[] CHECK_BOX = R.styleable.ThemedCheckBox;
}
