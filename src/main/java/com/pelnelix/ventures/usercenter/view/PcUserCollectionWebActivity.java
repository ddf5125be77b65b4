/*
 * Full-screen screen that hosts a TMWebFragment, handing it the "paramStr" intent extra under the
 * "load_url" key. An optional "title" extra is shown in the header. Tapping the back row closes
 * the screen, and initTheme tints the header for day or night.
 */
package com.pelnelix.ventures.usercenter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

import static com.pelnelix.ventures.tools.TMThemeManager.ThemeMode.DAY;

public class PcUserCollectionWebActivity extends UCBaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because a window feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_user_collection_web);

        String paramStr = getIntent().getStringExtra("paramStr");
        String title = getIntent().getStringExtra("title");

        // Without a title extra, the header keeps the layout's own text.
        if (title != null) {
            TextView titleTv = findViewById(R.id.title_tv);
            titleTv.setText(title);
        }

        // On recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            init(paramStr);
        }
    }

    private void init(String paramStr) {
        Bundle bundle = new Bundle();
        // A missing "paramStr" extra arrives here as null and is stored under "load_url"
        // unchanged.
        bundle.putString("load_url", paramStr);

        Fragment tmWebFragment = TMWebFragment.newInstance(bundle);

        // The fragment goes into the fragment_web container. commit only schedules the
        // transaction, so the fragment is attached after this method returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_web, tmWebFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    /**
     * 重新设置主题
     */
    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout baseHeadRl = findViewById(R.id.base_header_rl);

        if (baseHeadRl != null) {
            baseHeadRl.setBackgroundColor(
                    TMThemeManager.getThemeMode() == DAY ? themeColor
                            : getResources().getColor(R.color.base_header_bg_color_night));
        }
    }
}
