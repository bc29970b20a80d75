/*
 * Shows a NumberPicker whose text entry field is drawn in black at size 20.
 */
package com.eltazo.poolcleanerbluetoothcontroller.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NumberPicker adds its input field through addView while it is being built, so overriding all
     * three overloads catches it. Children that are not EditText pass through unstyled, and
     * setTextSize(20) is in scaled pixels.
     */
    public void styleEditText(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setTextColor(Color.parseColor("#000000"));
            ((EditText) view).setTextSize(20);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

}
