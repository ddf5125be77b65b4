// Stand-in for jzxiang TimePickerDialog (com.jzxiang.pickerview.TimePickerDialog): a bottom dialog with a title bar
// (cancel, title, sure) and number wheels for the Type's fields; "sure" reports the picked time, kept within
// [min, max], to OnDateSetListener.onDateSet.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private OnDateSetListener callBack;
    private String cancelText = "取消", sureText = "确定", titleText = "", yearText = "年", monthText = "月", dayText = "日";
    private boolean cyclic = true;
    private long minMillis, maxMillis = Long.MAX_VALUE, currentMillis = System.currentTimeMillis();
    private int themeColor = Color.rgb(0x3F, 0x51, 0xB5), normalColor = Color.GRAY, selectorColor = Color.BLACK;
    private int textSizeSp = 12;
    private Type type = Type.ALL;
    private final NumberPicker[] wheels = new NumberPicker[5];

    public static class Builder {
        private final TimePickerDialog d = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) { d.callBack = listener; return this; }
        public Builder setCancelStringId(String text) { d.cancelText = text; return this; }
        public Builder setSureStringId(String text) { d.sureText = text; return this; }
        public Builder setTitleStringId(String text) { d.titleText = text; return this; }
        public Builder setYearText(String text) { d.yearText = text; return this; }
        public Builder setMonthText(String text) { d.monthText = text; return this; }
        public Builder setDayText(String text) { d.dayText = text; return this; }
        public Builder setCyclic(boolean cyclic) { d.cyclic = cyclic; return this; }
        public Builder setMinMillseconds(long millis) { d.minMillis = millis; return this; }
        public Builder setMaxMillseconds(long millis) { d.maxMillis = millis; return this; }
        public Builder setCurrentMillseconds(long millis) { d.currentMillis = millis; return this; }
        public Builder setThemeColor(int color) { d.themeColor = color; return this; }
        public Builder setType(Type type) { d.type = type; return this; }
        public Builder setWheelItemTextNormalColor(int color) { d.normalColor = color; return this; }
        public Builder setWheelItemTextSelectorColor(int color) { d.selectorColor = color; return this; }
        public Builder setWheelItemTextSize(int sp) { d.textSizeSp = sp; return this; }

        public TimePickerDialog build() {
            return d;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setBackgroundColor(themeColor);
        bar.addView(barText(cancelText, v -> dismiss()));
        TextView title = barText(titleText, null);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(barText(sureText, v -> sure()));
        root.addView(bar);
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Math.max(minMillis, Math.min(currentMillis, maxMillis)));
        Calendar min = Calendar.getInstance(), max = Calendar.getInstance();
        min.setTimeInMillis(minMillis);
        max.setTimeInMillis(maxMillis);
        String[] labels = {yearText, monthText, dayText, "时", "分"};
        int[][] ranges = {{min.get(Calendar.YEAR), max.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < 5; i++) {
            NumberPicker wheel = new NumberPicker(getActivity());
            wheel.setMinValue(Math.min(ranges[i][0], values[i]));
            wheel.setMaxValue(Math.max(ranges[i][1], values[i]));
            wheel.setValue(values[i]);
            wheel.setWrapSelectorWheel(cyclic);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(selectorColor);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            if (!type.wheels[i]) continue;
            row.addView(wheel);
            TextView label = new TextView(getActivity());
            label.setText(labels[i]);
            label.setTextColor(normalColor);
            row.addView(label);
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> updateDays());
        wheels[1].setOnValueChangedListener((p, o, n) -> updateDays());
        updateDays();
        root.addView(row);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView barText(String text, android.view.View.OnClickListener click) {
        TextView tv = new TextView(getActivity());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        tv.setOnClickListener(click);
        return tv;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void sure() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 5; i++) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        long millis = Math.max(minMillis, Math.min(c.getTimeInMillis(), maxMillis));
        if (callBack != null) callBack.onDateSet(this, millis);
        dismiss();
    }
}
