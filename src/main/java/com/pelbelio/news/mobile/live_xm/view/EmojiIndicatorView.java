/*
 * Builds a row of dot views used as an indicator, where the selected dot gets the select drawable
 * and the larger size and the others get the normal drawable and the smaller size. initIndicator
 * creates the dots and must be called before playByStartPointToNext, which changes the look of
 * only the two dots it is given. Sizes and spacing are held in dp in fields and turned into pixels
 * once in the constructor.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 指示器
 */
public class EmojiIndicatorView extends LinearLayout {

    private Context mContext;

    private ArrayList<View> mImageViews;

    private int pointSize;

    private int selectPointSize;

    /**
     * 6, 8 and 15 are dp values; the constructor converts them through ScreenUtil.getPxByDp into
     * pointSize, selectPointSize and marginLeft.
     */
    private int size = 6;

    private int bigSize = 8;

    private int marginLeft;

    private int marginSize = 15;

    public EmojiIndicatorView(Context context) {
        this(context,null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        pointSize = ScreenUtil.getPxByDp(size,context);

        selectPointSize = ScreenUtil.getPxByDp(bigSize,context);

        marginLeft = ScreenUtil.getPxByDp(marginSize,context);

    }


    /**
     * 初始化
     */
    public void initIndicator(int count){
        // Rebuilds from scratch: both the list and the child views are cleared, so calling this
        // again replaces the old dots. Dot 0 starts selected, and every later dot gets a left
        // margin, so there is no gap before the first. A count of 0 leaves no dots.
        mImageViews = new ArrayList<>();
        this.removeAllViews();
        for (int i=0;i<count;i++){
            View imageView = new View(mContext);
            LayoutParams layoutParams;
            if(i == 0) {
                layoutParams = new LayoutParams(selectPointSize,selectPointSize);
            }else {
                layoutParams = new LayoutParams(pointSize,pointSize);
            }
            if(i != 0) {
                layoutParams.leftMargin = marginLeft;
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(i == 0 ? R.drawable.shape_bg_indicator_point_select:R.drawable.shape_bg_indicator_point_nomal);
            mImageViews.add(imageView);
            addView(imageView);
        }
    }

    /**
     * 切换指示器
     */
    public void playByStartPointToNext(int startPoint, int toNext){
        // Negative or equal indices both fall back to 0, so dot 0 is first selected and then reset
        // by the start-view steps, which run last. Indices at or beyond the count given to
        // initIndicator throw IndexOutOfBoundsException. No other dots are touched, so startPoint
        // must be the dot that is currently selected.
        if(startPoint < 0 || toNext < 0 || toNext == startPoint){
            startPoint = toNext = 0;
        }
        View startView = mImageViews.get(startPoint);
        View toNextView = mImageViews.get(toNext);

        toNextView.setBackgroundResource(R.drawable.shape_bg_indicator_point_select);
        ViewGroup.LayoutParams params = toNextView.getLayoutParams();
        params.width = selectPointSize;
        params.height = selectPointSize;
        toNextView.setLayoutParams(params);

        startView.setBackgroundResource(R.drawable.shape_bg_indicator_point_nomal);
        ViewGroup.LayoutParams startParams = startView.getLayoutParams();
        startParams.width = pointSize;
        startParams.height = pointSize;
        startView.setLayoutParams(startParams);


    }

}
