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
        try{
            ImageLoadUtil.loadRadiuImg(cover1Img,news.getAttchments().get(0).getUrl(),8);
            ImageLoadUtil.loadRadiuImg(cover2Img,news.getAttchments().get(1).getUrl(),8);
            ImageLoadUtil.loadRadiuImg(cover3Img,news.getAttchments().get(2).getUrl(),8);
        }catch (Exception e){

        }
    }

}
