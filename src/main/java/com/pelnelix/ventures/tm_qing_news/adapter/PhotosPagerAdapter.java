/*
 * Pages through PhotoItemWarp entries, one fragment per entry, and getCount reports 0 pages when
 * the list is null.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItemWarp;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosAboutFragment;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosFragment;

import java.util.List;

public class PhotosPagerAdapter extends FragmentPagerAdapter {
    private List<PhotoItemWarp> datas;
    public PhotosPagerAdapter(FragmentManager fm, List<PhotoItemWarp> data) {
        super(fm);
        datas = data;
    }

    public PhotoItemWarp getItemData(int position){
        // Returns null only when the whole list is null; an out-of-range position still throws.
        if(datas == null) return null;
        return datas.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        PhotoItemWarp photoItem = datas.get(position);
        // An entry without a photoItem becomes a TMNewsPhotosAboutFragment built from its abouts;
        // any other entry becomes a TMNewsPhotosFragment for its image path.
        return photoItem.photoItem == null
                ? TMNewsPhotosAboutFragment.newInstance(photoItem.abouts)
                : TMNewsPhotosFragment.newInstance(photoItem.photoItem.imgPath);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }
}
