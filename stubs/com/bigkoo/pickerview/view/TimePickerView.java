// Stand-in for bigkoo PickerView's TimePickerView: NumberPicker wheels for the shown year..second fields.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final String[] labels;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];

    // type and labels: year, month, day, hour, minute, second.
    public TimePickerView(Context context, Style style, boolean[] type, String[] labels, OnTimeSelectListener listener) {
        super(context, style);
        this.type = type;
        this.labels = labels;
        this.listener = listener;
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            NumberPicker p = wheel(i == 0 ? 1900 : date.getActualMinimum(field),
                    i == 0 ? 2100 : date.getActualMaximum(field));
            wheels[i] = p;
            relabel(i);
            p.setValue(date.get(field));
            if (i < 2) {
                p.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            }
            if (type[i]) {
                row.addView(p);
            }
        }
        return row;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        wheels[2].setDisplayedValues(null);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        relabel(2);
    }

    // Months are held 0-11 and shown 1-12.
    private void relabel(int i) {
        NumberPicker p = wheels[i];
        String[] shown = new String[p.getMaxValue() - p.getMinValue() + 1];
        for (int k = 0; k < shown.length; k++) {
            shown[k] = (p.getMinValue() + k + (i == 1 ? 1 : 0)) + labels[i];
        }
        p.setDisplayedValues(shown);
    }

    @Override
    protected void onSubmit(View v) {
        date.clear();
        for (int i = 0; i < 6; i++) {
            // Hidden date fields keep their shown value; hidden time fields count as zero.
            date.set(FIELDS[i], type[i] || i < 3 ? wheels[i].getValue() : 0);
        }
        listener.onTimeSelect(date.getTime(), v);
    }
}
