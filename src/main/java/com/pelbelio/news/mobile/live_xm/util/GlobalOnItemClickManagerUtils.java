package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情格子的点击：把表情插入输入框，最后一格为删除
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private EditText editText;

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Activity activity) {
        if (instance == null) instance = new GlobalOnItemClickManagerUtils();
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return (parent, view, position, id) -> {
            if (editText == null) return;
            if (position == parent.getAdapter().getCount() - 1) {
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                return;
            }
            String emoji = String.valueOf(parent.getAdapter().getItem(position));
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getText().insert(start, emoji);
        };
    }
}
