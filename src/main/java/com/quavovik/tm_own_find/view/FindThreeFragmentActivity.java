/*
 * Hosts one fragment under a header titled with the "model_name" extra, choosing the fragment by
 * the "type" extra. Type 1 builds a fragment from the class name carried in "url". Type 2 opens
 * "url" in a web fragment, prefixing the server base URL when the address is relative. The created
 * fragment is kept in a field so that onBackPressed can let it consume the back key. The header's
 * colour follows the day or night theme, and showTitle/hideTitle toggle its visibility for hosted
 * content.
 */
package com.quavovik.tm_own_find.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.quavovik.tm_own_find.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.utils.StatusBarUtil;

public class FindThreeFragmentActivity extends UCBaseActivity implements View.OnClickListener, TitleChange {

    private static final String TAG = "FindThreeFragmentActivi";
    private Fragment fragment;
    private String model_name;
    private String url;
    private int type;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_three_fragment);
        Bundle bundles = getIntent().getExtras();
        if (bundles != null) {
            url = bundles.getString("url");
            model_name = bundles.getString("model_name");
            type = bundles.getInt("type");
        }
        // Any other type value, including 0 when no extras were supplied, adds no fragment and
        // leaves only the header.
        if (1 == type) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            //设置显示回退按钮
            bundle.putBoolean(TMUCConstant.BundleParam.SHOW_BACK_BUTTON, true);
            bundle.putString("title", model_name);
            try {
                // Fragment.instantiate treats url as a fully qualified Fragment class name; if the
                // class cannot be loaded or constructed, the exception is caught below and the
                // activity closes.
                fragment = Fragment.instantiate(this, url);

                Log.d(TAG, "onCreate: " + fragment);
                if (null != fragment) {
                    fragment.setArguments(bundle);
                    transaction.add(R.id.user_center_ll, fragment);
                    transaction.commit();
                    //立即显示
                    fragment.setUserVisibleHint(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                // Returning skips the header and status bar setup, since the activity is already
                // finishing.
                return;
            }
        }
        if (2 == type) {
            Bundle bundle = new Bundle();
            // url must be non-null here; for example "news/list" becomes BASE_URL + "news/list",
            // while an absolute http or https address is passed on unchanged.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                bundle.putString("load_url", url);
            } else {
                bundle.putString("load_url", TMServerConfig.BASE_URL + url);
            }
            fragment = TMWebFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.user_center_ll, fragment).commit();
        }
        TextView header_tv = (TextView) findViewById(R.id.title_tv);
        header_tv.setText(model_name);
        //状态栏设置透明
        StatusBarUtil.translucentStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout primary = (RelativeLayout) findViewById(R.id.base_header_rl);
        if (null != primary) {
            // Day mode uses the inherited themeColor; any other mode uses the night header colour
            // resource.
            primary.setBackgroundColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? themeColor : getResources().getColor(R.color.find_base_header_bg_color_night));
        }
    }

    @Override
    public void showTitle() {
        //显示标题栏信息
        findViewById(R.id.header_ic).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        //隐藏标题栏信息
        findViewById(R.id.header_ic).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only when the hosted fragment implements BackPressListener and its
        // onBackPress returns true; otherwise the default handling runs.
        if (null != fragment && fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPress()) {
            //拦截回退
            return;
        }
        super.onBackPressed();
    }
}
