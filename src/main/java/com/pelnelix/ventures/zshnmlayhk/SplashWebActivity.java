/*
 * Shows the launch ad page: a header in the stored theme color, the title passed in the intent,
 * and a TMWebFragment that loads the link. The back button and the Back key both open the bottom
 * navigation screen, since the splash has already finished.
 */
package com.pelnelix.ventures.zshnmlayhk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.base.TMWebFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.navigation.BottomNavigationActivity;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

public class SplashWebActivity extends TMActivity implements View.OnClickListener {

    private TextView titleTv;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /*沉浸式*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        TMStatusBarUtil.translucentStatusBar(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web);

        // Color.parseColor throws unless the stored theme color is in a form such as "#1E90FF".
        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        String launchAdvertisingLinksAndroid = getIntent().getStringExtra("launchAdvertisingLinksAndroid");
        String launchAdvertisingTitleAndroid = getIntent().getStringExtra("launchAdvertisingTitleAndroid");

        titleTv = findViewById(R.id.title_tv);
        titleTv.setText(launchAdvertisingTitleAndroid);
        init(launchAdvertisingLinksAndroid);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only back_rl is handled here; every other click goes to the parent class.
        if (v.getId() == R.id.back_rl){
            startActivity(new Intent(this, BottomNavigationActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BottomNavigationActivity.class));
        finish();
    }

    private void init(String url){
        Bundle bundle = new Bundle();
        String load_url = !(url.startsWith("http://") || url.startsWith("https://")) ? TMServerConfig.BASE_URL + url : url;
        bundle.putString("load_url", load_url);
        Fragment fragment = TMWebFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id. fragment_web, fragment).commit();
    }

}
