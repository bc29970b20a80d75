/*
 * Builds the periodic cleaning page. It inflates the layout, narrows the day picker's divider
 * spacing through reflection, limits the picker to 1 to 10, and keeps a day or days label in step
 * with the chosen value. The picker is kept in a public field. ReservationModeActivity reads the
 * same picker by its view id when the periodic reserve button is clicked, and multiplies its value
 * by a day's worth of seconds.
 */
package com.eltazo.poolcleanerbluetoothcontroller.reservationmode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eltazo.poolcleanerbluetoothcontrol.R;
import com.eltazo.poolcleanerbluetoothcontroller.ui.CustomNumberPicker;

import java.lang.reflect.Field;

public class PeriodicCleaningFragment extends Fragment {
    public CustomNumberPicker timePicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_periodic_cleaning, container, false);

        timePicker = view.findViewById(R.id.timePicker_reservation_mode_periodic);
        // Walks NumberPicker's declared fields to find the private divider distance; if no field
        // has that name, the loop ends and the picker keeps its own spacing.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // Converts 28 dp to pixels, rounded to nearest: at density 2.0, 28 * 2.0 + 0.5
                    // = 56.5, which casts to 56. If the write is refused, the stack trace is
                    // printed and the default spacing stays.
                    int distance = (int) (28 * (getResources().getDisplayMetrics().density) + 0.5f);
                    pf.set(timePicker, distance);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // Configuration: min, max, no keyboard
        timePicker.setMinValue(1);
        timePicker.setMaxValue(10);
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Switch the label between day and days as the value changes
        timePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // The label is found through the activity's views, not this fragment's own view; a
                // value of 1 reads as day and 2 to 10 read as days.
                TextView dayLabel = getActivity()
                        .findViewById(R.id.label_day);
                if (newVal > 1) {
                    dayLabel.setText(R.string.days);
                } else {
                    dayLabel.setText(R.string.day);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
