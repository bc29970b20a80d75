/*
 * Only the XML constructor exists, so the group comes from a layout. checkButton simply delegates
 * to RadioGroup.check.
 */
package com.eltazo.poolcleanerbluetoothcontroller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The group of the auto-clean mode buttons, one of which is checked at a time.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkButton(int id) {
        check(id);
    }
}
