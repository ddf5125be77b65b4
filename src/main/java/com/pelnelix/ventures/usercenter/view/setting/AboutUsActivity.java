/*
 * Screen with a fixed title, a content text view and a header whose background follows the
 * day/night theme. onCreate inflates the layout, sets the title, keeps the content view in textVi,
 * then calls getAboutTxt. getAboutTxt builds a JSON object naming the file and gets the user ajax
 * model instance for this activity. Clicks pass through the base class first, and a tap on the
 * back area closes the screen.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;

public class AboutUsActivity extends UCBaseActivity implements View.OnClickListener {

    private TextView textVi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView tv = findViewById(R.id.title_tv);
        tv.setText("关于我们");
        textVi = (TextView) findViewById(R.id.about_us_content_tv);
        getAboutTxt();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.back_rl) {
            finish();
        }
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        RelativeLayout header_rl = (RelativeLayout) findViewById(R.id.base_header_rl);
        // The header is looked up by id and coloured only when it is found.
        if (header_rl != null) {
            // The night colour is the default. It is replaced by the base class's themeColor only
            // in DAY mode, so every other mode keeps the night colour.
            int bg_color = getResources().getColor(R.color.base_header_bg_color_night);
            if(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
                bg_color = themeColor;
            }
            header_rl.setBackgroundColor(bg_color);
        }
    }

    private void getAboutTxt() {
        JsonObject datas = new JsonObject();
        datas.addProperty("file_name", "About.txt");
        TMUserAjaxModelImpl userAjaxModel = TMUserAjaxModelImpl.getInstance(AboutUsActivity.this);
    }

}
