/*
 * Shows every saved TMMemoryEntity record in a vertical list, colours the title bar from the
 * stored day or night theme, and lets the user open a record or delete it. onCreate loads all
 * records from the DAO exposed by TMOCRFragment into memoryEntities, which the adapter displays
 * directly, so every change is made to that list and followed by notifyDataSetChanged. A receiver
 * registered for REFRESH_LIST reloads the whole list from the DAO, and onDestroy unregisters it.
 * SpacesItemDecoration spaces the rows.
 */
package com.pelnelix.ventures.tm_ocr.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.adapter.TMHistoryAdapter;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.utils.ToolUtil;
import com.pelnelix.ventures.tools.TMThemeManager;

import java.util.ArrayList;

public class TMOCRHistoryActivity extends TMActivity {

    /**
     * Broadcast action that makes an open history screen reload its records; the receiver matches
     * exactly this string.
     */
    public static final String REFRESH_LIST = "refresh_list";
    /**
     * List shared with the adapter; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same instance.
     */
    private ArrayList<TMMemoryEntity> memoryEntities;
    private TMHistoryAdapter adapter;
    private RelativeLayout titleRl;
    private RecyclerView historyLv;
    private int themeColor;
    private int nightThemeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_ocr_history_activity);

        ToolUtil.translucentStatusBar(this, true);
        titleRl = findViewById(R.id.title_rl);
        historyLv = findViewById(R.id.history_lv);
        historyLv.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyLv.setLayoutManager(manager);

        // Gap of 20 pixels around rows, applied by SpacesItemDecoration below.
        historyLv.addItemDecoration(new SpacesItemDecoration(20));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Colours are parsed from stored strings, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot read. Both are set, along with titleRl,
        // before the theme is applied, since initTheme reads all three.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));
        nightThemeColor = Color.parseColor(TMSharedPUtil.getTMNightThemeColor(this));
        // A stored night flag of true selects NIGHT; false selects DAY.
        TMThemeManager.ThemeMode themeMode = TMSharedPUtil.getTMNight(this) ?
                TMThemeManager.ThemeMode.NIGHT : TMThemeManager.ThemeMode.DAY;
        TMThemeManager.setThemeMode(themeMode);
        onThemeChanged();
        IntentFilter filter = new IntentFilter(REFRESH_LIST);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(receiver, filter);

        memoryEntities = new ArrayList<>();
        // Loads the full table with no sorting applied here, so rows appear in the order loadAll
        // returns them.
        memoryEntities.addAll(TMOCRFragment.getDaoInstant().loadAll(TMMemoryEntity.class));
        adapter = new TMHistoryAdapter(TMOCRHistoryActivity.this, memoryEntities);
        historyLv.setAdapter(adapter);
        adapter.setOnItemClickListener(new TMHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(TMOCRHistoryActivity.this, TMOCRDetailActivity.class);
                // The entity goes into the intent as an extra, so TMMemoryEntity has to be
                // Serializable or Parcelable for this putExtra call to compile.
                intent.putExtra("ocr", memoryEntities.get(position));
                startActivity(intent);
            }
        });
        adapter.setOnLongItemClickListener(new TMHistoryAdapter.OnLongItemClickListener() {
            @Override
            public void onLongItemClick(final int position) {
                // Asks for confirmation before deleting. The delete action is on the negative
                // button, and the neutral button only closes the dialog.
                new AlertDialog.Builder(TMOCRHistoryActivity.this)
                        .setTitle("提示")
                        .setIcon(R.mipmap.tm_ocr_warning_img)
                        .setMessage("是否删除该条记录？")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the database row first, then removes the same index from
                                // the list. Both use the position captured when the long press
                                // fired.
                                TMOCRFragment.getDaoInstant().
                                        getTMMemoryEntityDao().delete(memoryEntities.get(position));
                                memoryEntities.remove(position);
                                // Redraws every row, so rows after the deleted one each move up
                                // one index.
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setNeutralButton("取消", null).create().show();
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();

        // DAY uses themeColor; any other mode uses nightThemeColor.
        if (TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY) {
            titleRl.setBackgroundColor(themeColor);
        } else {
            titleRl.setBackgroundColor(nightThemeColor);
        }
    }

    /**
     * Runs on the main thread. It rebuilds memoryEntities from the DAO whenever a REFRESH_LIST
     * broadcast arrives and ignores intents that have no action.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(REFRESH_LIST)) {
                    memoryEntities.clear();
                    memoryEntities.addAll(TMOCRFragment.getDaoInstant().loadAll(TMMemoryEntity.class));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Gives each row left, right and bottom offsets of space pixels, and a top offset only to the
     * row at layout position 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if(parent.getChildLayoutPosition(view) == 0)
                outRect.top = space;
            else
                outRect.top = 0;
        }
    }
}
