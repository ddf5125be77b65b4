/*
 * Supplies one pager page per category, creating each page's fragment by the class name in
 * fragmentName and giving it arguments chosen by the category's type. resetData replaces the
 * categories in place, and because getItemPosition returns POSITION_NONE, the pager rebuilds every
 * page; getItemId ties each page to its plateId.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.List;

public class TMNewsMainAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<PCategory.Category> categoryList;

    public TMNewsMainAdapter(Context context,
                             FragmentManager fm, List<PCategory.Category> categoryList) {
        super(fm);
        // The list is kept by reference, so resetData also changes the list the caller passed in.
        this.categoryList = categoryList;
        this.context = context;
    }

    public void resetData(List<PCategory.Category> categoryList) {
        // If either list is null, the pages stay as they are and no change notice is sent.
        if (this.categoryList != null && categoryList != null) {
            this.categoryList.clear();
            this.categoryList.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            PCategory.Category category = categoryList.get(position);
            // Any failure here, such as an index out of range or a class that cannot be
            // instantiated, goes to the catch and the method returns null.
            fragment = Fragment.instantiate(context, category.fragmentName);

            // Type names are checked before url, so a "tv" category that has a url still gets the
            // fixed TV list page. "radio" and "tv" get fixed pages under VERSION_URL, a non-empty
            // url is passed on with EXTERNAL set to true, and every other category gets only its
            // plateId.
            if ("live".equals(category.typeName)) {
                // live fragments take no arguments
            } else if ("radio".equals(category.typeName) ) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ServerConfig.VERSION_URL + "/application/tvradio/h5/gbList.html");
                fragment.setArguments(bundle);
            } else if ("tv".equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ServerConfig.VERSION_URL + "/application/tvradio/h5/tvList.html");
                fragment.setArguments(bundle);
            } else  if (!TextUtils.isEmpty(category.url)) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", category.url);
                bundle.putBoolean("EXTERNAL", true);
                fragment.setArguments(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.plateId);
                fragment.setArguments(bundle);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        if (categoryList == null) {
            return 0;
        }
        return categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        if (categoryList == null) {
            return position;
        }
        // FragmentPagerAdapter uses this id to tag and find fragments it has already made, so a
        // fragment follows its category's plateId rather than its position.
        return categoryList.get(position).plateId;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so notifyDataSetChanged makes the pager ask for each page
        // again instead of keeping pages by position.
        return POSITION_NONE;
    }
}
