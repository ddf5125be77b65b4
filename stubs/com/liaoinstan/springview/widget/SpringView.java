// Stand-in for liaoinstan's SpringView: a FrameLayout whose child can be pulled down to refresh or up to load more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;

public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final String[] HEADER_TEXT = {"下拉刷新", "松开刷新", "正在刷新…"};
    private static final String[] FOOTER_TEXT = {"上拉加载更多", "松开加载", "正在加载…"};

    private final int slop;
    private final int edge;
    private OnFreshListener listener;
    private TextView header;
    private TextView footer;
    private boolean enable = true;
    private boolean busy;
    private int drag;
    private float startY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DefaultHeader view) {
        header = place(header, view, Gravity.TOP);
    }

    public void setFooter(DefaultFooter view) {
        footer = place(footer, view, Gravity.BOTTOM);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void onFinishFreshAndLoad() {
        busy = false;
        drag = 0;
        View content = content();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).withEndAction(() -> {
                hide(header);
                hide(footer);
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || busy) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            drag = direction(ev.getY() - startY);
            return drag != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || busy) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    drag = direction(ev.getY() - startY);
                }
                if (drag != 0) {
                    pull(ev.getY() - startY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return true;
    }

    private TextView place(TextView old, TextView view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, edge, gravity));
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    // 1 = pulling down (refresh), -1 = pulling up (load more), 0 = not a pull.
    private int direction(float dy) {
        View content = content();
        if (content == null) {
            return 0;
        }
        if (dy > slop && header != null && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -slop && footer != null && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void pull(float dy) {
        content().animate().cancel();
        float offset = drag > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
        content().setTranslationY(offset);
        TextView label = drag > 0 ? header : footer;
        label.setVisibility(VISIBLE);
        label.setText((drag > 0 ? HEADER_TEXT : FOOTER_TEXT)[Math.abs(offset) >= edge ? 1 : 0]);
    }

    private void release() {
        View content = content();
        if (drag == 0 || content == null) {
            return;
        }
        if (Math.abs(content.getTranslationY()) < edge || listener == null) {
            onFinishFreshAndLoad();
            return;
        }
        busy = true;
        content.animate().translationY(drag * edge).setDuration(150);
        if (drag > 0) {
            header.setText(HEADER_TEXT[2]);
            listener.onRefresh();
        } else {
            footer.setText(FOOTER_TEXT[2]);
            listener.onLoadmore();
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(INVISIBLE);
        }
    }
}
