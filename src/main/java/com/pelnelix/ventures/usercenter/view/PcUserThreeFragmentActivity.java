/*
 * Hosts a single fragment under the title 爆料. The fragment is created by class name, added into
 * user_center_ll with SHOW_BACK_BUTTON set to true, and the status bar is made translucent.
 * Tapping back_rl finishes the activity, and initTheme colours the header for day or night mode.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.utils.StatusBarUtil;

public class PcUserThreeFragmentActivity extends UCBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_user_three_fragment);
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText("爆料");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
        // The fragment is created from its class name at run time, and the bundle set just before
        // it asks it to show its back button.
        Fragment mFragment = Fragment.instantiate(this, "hlhj.fhp.burst.fragment.BurstFgm");
        mFragment.setArguments(bundle);
        ft.add(R.id.user_center_ll, mFragment);
        ft.commit();
        StatusBarUtil.translucentStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only back_rl finishes the activity; other ids go only to the base class.
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Here base_header_rl is cast to RelativeLayout. The null check covers a layout without
        // that header.
        RelativeLayout headerRL = (RelativeLayout) findViewById(R.id.base_header_rl);
        if (null != headerRL)
            headerRL.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.base_header_bg_color_night));
    }
}
