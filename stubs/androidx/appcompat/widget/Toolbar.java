package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat's Toolbar, which is served only as an AAR: the platform toolbar.
 */
public class Toolbar extends android.widget.Toolbar {
    /**
     * The library's Toolbar extends ViewGroup, not the platform Toolbar.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
