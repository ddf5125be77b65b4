// Stand-in for flylive.stream's AspectTextureView: a TextureView that keeps the video's width/height ratio.
package flylive.stream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AspectTextureView extends TextureView {
    private double ratio;
    private int mode = 1; // 0 stretch, 1 fit inside, 2 fill (crop outside)

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double ratio) {
        this.mode = mode;
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        if (ratio <= 0 || mode == 0 || w == 0 || h == 0) return;
        boolean wider = (double) w / h > ratio;
        if (wider == (mode == 1)) w = (int) Math.round(h * ratio);
        else h = (int) Math.round(w / ratio);
        setMeasuredDimension(w, h);
    }
}
