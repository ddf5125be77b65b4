/*
 * Builds the pager's fragments from tab title beans, one fragment per bean and in the same order,
 * and gives them to the pager by index. Id 0 gets the hot fragment. Every other id gets a normal
 * list fragment that receives the id in its arguments. The list starts empty, so setData must run
 * before any pages are shown.
 */
package com.pelnelix.ventures.usercenter.discount_coupon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnelix.ventures.usercenter.discount_coupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discount_coupon.hot.DiscountHotFragment;
import com.pelnelix.ventures.usercenter.discount_coupon.normal.DiscountNormalFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public DiscountFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<DiscountTitleBean> discountTitleBeans) {
        // Each call creates new fragment instances and drops the old ones from this list.
        fragments.clear();
        for (DiscountTitleBean bean: discountTitleBeans) {
            int id = bean.getId();
            // id 0 is the hot tab, every other id gets a normal list page
            if (id == 0) {
                fragments.add(new DiscountHotFragment());
            } else {
                Bundle bundle = new Bundle();
                // The id reaches the normal fragment in its arguments Bundle under this key.
                bundle.putInt("fragment_id", id);
                fragments.add(DiscountNormalFragment.newInstance(bundle));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // An index past the end returns null instead of throwing.
        if (fragments.size() <= i) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
