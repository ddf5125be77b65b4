/*
 * Pages a ViewPager through a list of RoomTab entries, creating each page's Fragment from its
 * class name and handing it the tab's arguments. getCount gives 0 for a null list.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelbelio.news.mobile.live_xm.pojo.RoomTab;

import java.util.List;

public class LiveRoomTabAdapter extends FragmentPagerAdapter {
    private List<RoomTab> _roomTabs;
    private Context _ctx;

    public LiveRoomTabAdapter(Context context, FragmentManager fm, List<RoomTab> roomTabs)
    {
        super(fm);

        _roomTabs = roomTabs;
        _ctx = context;
    }

    @Override
    public Fragment getItem(int i)
    {
        // Any failure, such as an out-of-range index or a class name that cannot be instantiated,
        // is printed and null is returned.
        Fragment fmt = null;
        try {
            RoomTab tab = _roomTabs.get(i);
            fmt = Fragment.instantiate(_ctx, tab.fragmentName);
            // Arguments are set only when the tab carries a Bundle; otherwise the fragment gets
            // none.
            if (tab.argument != null)
                fmt.setArguments(tab.argument);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return fmt;
    }

    @Override
    public int getCount() {
        return (_roomTabs == null) ? 0 : _roomTabs.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the ViewPager that no page keeps its place, so after
        // notifyDataSetChanged each page is removed and added again.
        return POSITION_NONE;
    }
}
