/*
 * Multi-picture row holder that, after the shared fields are filled, loads up to three rounded
 * covers from the item's first three attachments.
 */
package com.pelbelio.news.mobile.base.uicore.adapter.viewholder;

import android.view.View;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.entity.News;
import com.pelbelio.news.mobile.base.uicore.util.ImageLoadUtil;
import com.pelbelio.news.mobile.base.uicore.widget.CImageView;

public class PicMoreNewsHolder extends BaseNewsItemHolder {
    private CImageView cover1Img;
    private CImageView cover2Img;
    private CImageView cover3Img;

    public PicMoreNewsHolder(View view) {
        super(view);
        cover1Img = view.findViewById(R.id.cover1_img);
        cover2Img = view.findViewById(R.id.cover2_img);
        cover3Img = view.findViewById(R.id.cover3_img);
    }

    public void update(News news){
        super.update(news);
        // Any exception from these loads is ignored, so a failure leaves the covers not yet
        // reached showing their previous images without breaking the bind.
        try{
            ImageLoadUtil.loadRadiuImg(cover1Img,attachmentUrl(news,0),8);
            ImageLoadUtil.loadRadiuImg(cover2Img,attachmentUrl(news,1),8);
            ImageLoadUtil.loadRadiuImg(cover3Img,attachmentUrl(news,2),8);
        }catch (Exception e){

        }
    }

    private static String attachmentUrl(News news, int index){
        // Returns null for a null attachment list or an index past its end, e.g. with two
        // attachments index 2 yields null, which is passed on to the loader.
        if (news.getAttchments() == null || news.getAttchments().size() <= index) {
            return null;
        }
        return news.getAttchments().get(index).getUrl();
    }

}
