// Stand-in for DanmakuFlameMaster's DanmakuView: a small working overlay that scrolls each danmaku's
// text from right to left across one of a few lines once its time is reached.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION = 4000;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean started, shown = true;
    private long startedAt, pausedTime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        synchronized (danmakus) {
            danmakus.clear();
            if (parser != null && parser.getDanmakus() != null) danmakus.addAll(parser.getDanmakus().getCollection());
        }
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void start() {
        started = true;
        startedAt = SystemClock.uptimeMillis() - pausedTime;
        invalidate();
    }

    public long getCurrentTime() {
        return !started ? 0 : shown ? SystemClock.uptimeMillis() - startedAt : pausedTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        postInvalidate();
    }

    public void hideAndPauseDrawTask() {
        pausedTime = getCurrentTime();
        shown = false;
        invalidate();
    }

    public void showAndResumeDrawTask(Long position) {
        shown = true;
        startedAt = SystemClock.uptimeMillis() - (position == null || position == 0 ? pausedTime : position);
        invalidate();
    }

    @Override
    public boolean isShown() {
        return shown && super.isShown();
    }

    public void release() {
        started = false;
        synchronized (danmakus) {
            danmakus.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || !shown) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        boolean pending = false;
        long duration = (long) (DURATION / Math.max(0.1f, config.scrollSpeedFactor));
        synchronized (danmakus) {
            for (int i = 0; i < danmakus.size(); i++) {
                BaseDanmaku d = danmakus.get(i);
                long age = now - d.getTime();
                if (age > duration) continue;
                pending = true;
                if (age < 0 || d.text == null) continue;
                paint.setTextSize(d.textSize * config.scaleTextSize);
                paint.setColor(d.textColor);
                float width = paint.measureText(d.text, 0, d.text.length());
                float x = getWidth() - (getWidth() + width) * age / duration;
                float lineHeight = paint.getTextSize() + d.padding * 2 + config.margin;
                float y = lineHeight * (1 + i % Math.max(1, config.maximumLines));
                canvas.drawText(d.text, 0, d.text.length(), x, y, paint);
                if (callback != null && age < 20) callback.danmakuShown(d);
            }
        }
        if (callback != null) callback.updateTimer(timer);
        if (pending) postInvalidateOnAnimation();
        else if (callback != null) callback.drawingFinished();
    }
}
