// Stand-in for bigkoo PickerView's OptionsPickerView: one NumberPicker wheel over the list given to setPicker.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items = Collections.emptyList();
    private int selected;
    private NumberPicker wheel;

    public OptionsPickerView(Context context, Style style, OnOptionsSelectListener listener) {
        super(context, style);
        this.listener = listener;
    }

    public void setPicker(List<T> options) {
        items = options == null ? Collections.<T>emptyList() : options;
        selected = 0;
    }

    @Override
    protected View createContent() {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel = wheel(0, labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.min(selected, labels.length - 1));
        return wheel;
    }

    @Override
    protected void onSubmit(View v) {
        if (items.isEmpty()) {
            return;
        }
        selected = wheel.getValue();
        listener.onOptionsSelect(selected, 0, 0, v);
    }
}
