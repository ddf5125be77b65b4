// Stand-in for RollingTextView: a TextView that, once given a strategy, counts from the old number to the new one.
package com.yy.mobile.rollingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.Strategy;

public class RollingTextView extends TextView {
    private long duration;
    private Interpolator interpolator;
    private Strategy strategy;
    private final StringBuilder charOrder = new StringBuilder();
    private ValueAnimator animator;

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setCharStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    // Only texts made of these characters are animated.
    public void addCharOrder(CharSequence order) {
        charOrder.append(order);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        CharSequence old = getText();
        if (strategy == null || !isNumber(old) || !isNumber(text) || old.toString().equals(text.toString())) {
            super.setText(text, type);
            return;
        }
        animator = ValueAnimator.ofInt(Integer.parseInt(old.toString()), Integer.parseInt(text.toString()));
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> super.setText(String.valueOf(a.getAnimatedValue()), type));
        animator.start();
    }

    private boolean isNumber(CharSequence s) {
        if (s == null || s.length() == 0 || s.length() > 9) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)) || charOrder.indexOf(String.valueOf(s.charAt(i))) < 0) {
                return false;
            }
        }
        return true;
    }
}
