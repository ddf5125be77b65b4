package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.List;

/** A headline ticker: one line per item, flipping upwards; a tap reports the item shown. */
public class NoticeView extends ViewFlipper {
    private OnNoticeClickListener listener;

    public interface OnNoticeClickListener {
        void onNoticeClick(int index, Information information);
    }

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public void addNotice(List<Information> notices) {
        removeAllViews();
        if (notices == null) return;
        for (int i = 0; i < notices.size(); i++) {
            Information info = notices.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(info.informationTitle);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int index = i;
            tv.setOnClickListener(v -> {
                if (listener != null) listener.onNoticeClick(index, info);
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
