package com.pelnelix.ventures.navigation;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.navigation.bean.UpdateInformation;
import com.pelnelix.ventures.tools.Popup.PopupHelper;
import com.pelnelix.ventures.tools.Popup.PopupList;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.change_activity.BackPressListener;
import com.pelnelix.ventures.zshnmlayhk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one tab a module, as the app config that the splash saved (files/config.json)
 * lists them under navigation.tabs ({title, fragment}); each tab's fragment is made from its class
 * name. It also applies the config's colours (day or night), shows the update that the splash found
 * and each tab's pop-up.
 */
public class BottomNavigationActivity extends TMActivity {
    protected final List<String> titles = new ArrayList<>();
    protected final List<String> fragments = new ArrayList<>();
    private LinearLayout tabBar;
    private int current = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(tabsOnTop() ? R.layout.activity_top_navigation : R.layout.activity_bottom_navigation);
        tabBar = findViewById(R.id.navigation_tabs_ll);
        readConfig();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (!titles.isEmpty())
            select(0);
        showUpdate();
    }

    protected boolean tabsOnTop() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getParent() == tabBar)
            select((Integer) v.getTag());
    }

    public int getCurrentTab() {
        return current;
    }

    protected void select(int index) {
        if (index == current)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment shown = getSupportFragmentManager().findFragmentByTag(fragments.get(index));
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment != shown)
                transaction.hide(fragment);
        if (shown == null)
            transaction.add(R.id.navigation_container_fl, Fragment.instantiate(this, fragments.get(index)), fragments.get(index));
        else
            transaction.show(shown);
        transaction.commitNow();
        current = index;
        initTheme();
        showPopup(index);
    }

    /**
     * The pop-up of the tab's position (its place in the tab bar, counting from 1): the list is
     * fetched off the main thread, the pop-up shown on it while the tab is still shown.
     */
    private void showPopup(int index) {
        new Thread(() -> {
            PopupList.PopupBean bean = PopupHelper.getLastPopupBean(this, index + 1);
            if (bean != null)
                runOnUiThread(() -> {
                    if (current == index && !isFinishing())
                        PopupHelper.shopDialog(bean, this);
                });
        }).start();
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        boolean night = TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.NIGHT;
        String themeColor = night ? TMSharedPUtil.getTMNightThemeColor(this) : TMSharedPUtil.getTMThemeColor(this);
        tabBar.setBackgroundColor(getResources().getColor(TMThemeManager.getCurrentThemeRes(this, R.color.item_bg_color)));
        for (int i = 0; i < tabBar.getChildCount(); i++)
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == current && !TextUtils.isEmpty(themeColor)
                    ? Color.parseColor(themeColor) : Color.GRAY);
    }

    @Override
    public void onBackPressed() {
        if (current >= 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragments.get(current));
            if (fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPress())
                return;
        }
        super.onBackPressed();
    }

    /**
     * Reads the tabs and the colours from the saved app config; a tab whose class is not in the
     * program is left out.
     */
    private void readConfig() {
        File file = new File(getFilesDir(), "config.json");
        if (!file.exists())
            return;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "utf-8")) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            JsonObject config = json.getAsJsonObject("config");
            if (config != null && config.has("nightThemeColor"))
                TMSharedPUtil.saveTMNightThemeColor(this, "#" + config.get("nightThemeColor").getAsString());
            if (config != null && config.has("titleTextColor"))
                TMSharedPUtil.saveTMTitleTextColor(this, "#" + config.get("titleTextColor").getAsString());
            JsonObject navigation = json.getAsJsonObject("navigation");
            JsonArray tabs = navigation == null ? new JsonArray() : navigation.getAsJsonArray("tabs");
            for (JsonElement element : tabs) {
                JsonObject tab = element.getAsJsonObject();
                try {
                    Class.forName(tab.get("fragment").getAsString());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                titles.add(tab.get("title").getAsString());
                fragments.add(tab.get("fragment").getAsString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The update the splash found: status 1 may be put off, status 2 may not.
     */
    private void showUpdate() {
        final UpdateInformation update = UpdateInformation.getInstance();
        if (update.getStatus() == 0)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(update.getTitle()) ? "发现新版本" : update.getTitle())
                .setMessage(update.getContent())
                .setCancelable(update.getStatus() != 2)
                .setPositiveButton("前往更新", (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (update.getStatus() == 2)
                        finish();
                });
        if (update.getStatus() != 2)
            builder.setNegativeButton("暂不更新", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
