/*
 * Shows either an image loaded through Fresco or, once non-empty head text has been set, a filled
 * circle with that text centred in white in place of the image. setHeadText stores the text and
 * the circle paint, and onDraw checks them on every draw to pick which of the two to render.
 * setImageURI loads a URI that is decoded at a size given in dp.
 */
package com.pelbelio.news.mobile.base.uicore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pelbelio.news.mobile.base.uicore.util.CUtil;

public class CImageView extends SimpleDraweeView {

    private Paint bgPaint;
    private String headText;
    private int bgColor;

    public CImageView(Context context) {
        super(context);
    }

    public CImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Stores the text and colour, creating the circle paint on first use and reusing it after
     * that. No invalidate is called here, so the change appears at the view's next draw. A null or
     * empty text brings back normal image drawing.
     */
    public void setHeadText(String headText, int bgColor) {
        this.headText = headText;
        this.bgColor = bgColor;
        if (bgPaint == null) {
            bgPaint = new Paint();
        }
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
    }

    /**
     * @param width  图片宽
     * @param height 图片高
     */
    public void setImageURI(Uri uri, int width, int height) {
        // Width and height arrive in dp and are converted to pixels, so the decoded bitmap is
        // reduced to about the size it is shown at.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(CUtil.dip2px(getContext(), width), CUtil
                        .dip2px(getContext(), height)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .build();
        this.setController(controller);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no head text the view draws as a plain drawee. The circle drawn otherwise takes its
        // centre and radius from the width only, so it fits a square view.
        if (TextUtils.isEmpty(headText)) {
            super.onDraw(canvas);
            return;
        }
        //清除画布内容
        canvas.drawColor(Color.TRANSPARENT);
        //绘制圆形背景
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, bgPaint);
        //绘制文字
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CUtil.dip2px(getContext(), 16.0F));
        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        // Places the baseline so that the text box, from its top to its bottom metric, sits
        // centred vertically. For example, a height of 100 with top -40 and bottom 10 gives a box
        // height of 50 and a baseline of 100 - 25 - 10 = 65, so the box spans 25 to 75.
        float offsetY = getHeight() - (getHeight() - height) / 2 - fontMetrics.bottom;
        float textWidth = textPaint.measureText(headText);
        // Centres the text horizontally by splitting the space left over after its measured width.
        float offsetX = (getWidth() - textWidth) / 2;
        canvas.drawText(headText, offsetX, offsetY, textPaint);
    }


}
