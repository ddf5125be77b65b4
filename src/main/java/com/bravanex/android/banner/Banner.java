package com.bravanex.android.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 轮播图: 可循环的 ViewPager, autoPay() 后每隔 autoInterval 毫秒翻到下一页, 手指按住时暂停.
 * 监听器收到的位置是实际项的位置.
 */
public class Banner extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::showNext;
    private boolean cyclicEnable;
    private boolean playing;
    private int autoInterval = 3000;
    private double durationFactor = 1;

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            Field i = ViewPager.class.getDeclaredField("sInterpolator");
            i.setAccessible(true);
            f.set(this, new Scroller(context, (Interpolator) i.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (Exception ignored) {
            // 取不到 ViewPager 的滚动器时保持默认翻页时长
        }
    }

    public void setCyclicEnable(boolean enable) {
        cyclicEnable = enable;
    }

    public void setAutoInterval(int millis) {
        autoInterval = millis;
    }

    /** 翻页动画时长的倍数 */
    public void setScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter instanceof Adapter) ((Adapter<?>) adapter).cyclic = cyclicEnable;
        super.setAdapter(adapter);
        toMiddle();
    }

    /** 数据更新后调用: 回到第一项 (循环时从中段开始) 并开始自动轮播 */
    public void autoPay() {
        toMiddle();
        playing = true;
        schedule();
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                listener.onPageScrolled(real(position), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(real(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) handler.removeCallbacks(next);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int real(int position) {
        PagerAdapter a = getAdapter();
        int n = a instanceof Adapter ? ((Adapter<?>) a).realCount() : 0;
        return n > 0 ? position % n : position;
    }

    private void toMiddle() {
        PagerAdapter a = getAdapter();
        if (a == null) return;
        int n = a instanceof Adapter ? ((Adapter<?>) a).realCount() : a.getCount();
        setCurrentItem(n > 1 && a.getCount() > n ? n * (Adapter.CYCLES / 2) : 0, false);
    }

    private void schedule() {
        handler.removeCallbacks(next);
        if (playing && autoInterval > 0 && isAttachedToWindow()) handler.postDelayed(next, autoInterval);
    }

    private void showNext() {
        PagerAdapter a = getAdapter();
        int count = a == null ? 0 : a.getCount();
        if (count > 1) {
            int item = getCurrentItem() + 1;
            if (item >= count) setCurrentItem(0, false);
            else setCurrentItem(item, true);
        }
        schedule();
    }
}
