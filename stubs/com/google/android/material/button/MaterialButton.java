package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material components button, which is not served as a jar: a plain button.
 */
public class MaterialButton extends Button {
    /**
     * The library's MaterialButton extends AppCompatButton.
     */
    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
