/*
 * Builds the single cleaning page. It inflates the layout, narrows the hour picker's divider
 * spacing through reflection, limits the picker to 1 to 23, and keeps an hour or hours label in
 * step with the value. Unlike the periodic page, it keeps no field for the picker.
 * ReservationModeActivity finds the picker by id when the single reserve button is clicked and
 * multiplies its value by 3600.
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

import java.lang.reflect.Field;

public class SingleCleaningFragment extends Fragment {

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
        View view = inflater.inflate(R.layout.fragment_single_cleaning, container, false);
        NumberPicker tpicker = view.findViewById(R.id.timePicker_reservation_mode_single);
        // Same reflective lookup as the periodic page; if the private field is missing or cannot
        // be written, the picker keeps its default divider spacing.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividersDistance")) {
                pf.setAccessible(true);
                try {
                    // 28 dp rounded to pixels: at density 1.5, 28 * 1.5 + 0.5 = 42.5, which casts
                    // to 42.
                    int distance = (int) (28 * (getResources().getDisplayMetrics().density) + 0.5f);
                    pf.set(tpicker, distance);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // Configuration: min, max, no keyboard
        tpicker.setMinValue(1);
        // With at most 23 hours, the day byte the activity sends for a single booking is always 0.
        tpicker.setMaxValue(23);
        tpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Switch the label between hour and hours as the value changes
        tpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Looked up in the activity's views on each change; a value of 1 shows hour and 2
                // to 23 show hours.
                TextView hourLabel = getActivity()
                        .findViewById(R.id.label_hour);
                if (newVal > 1) {
                    hourLabel.setText(R.string.hours);
                } else {
                    hourLabel.setText(R.string.hour);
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
