package cn.bravanex.chatkeyboard.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 输入栏的容器 (输入框、表情开关与表情面板所在的布局)
 */
public class SoftHandleLayout extends LinearLayout {
    public SoftHandleLayout(Context context) {
        super(context);
    }

    public SoftHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
