package cn.bravanex.chatkeyboard.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;

/**
 * 表情键盘: 在 with() 给出的容器里放一个表情面板 (每组一页表情格子, 底部是组标签与删除键),
 * 并在表情面板与系统软键盘之间切换.
 * 状态: 100 都未显示, 101 表情面板显示, 102 软键盘显示.
 */
public class Kb {
    private static final int STATE_NONE = 100, STATE_EMOTICON = 101, STATE_SOFT = 102;
    private final ViewGroup container;
    private final InputMethodManager imm;
    private boolean softShown;

    private Kb(Builder b) {
        container = b.container;
        imm = (InputMethodManager) b.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        container.addView(panel(b), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(b.context, 220)));
        container.setVisibility(View.GONE);
    }

    public int getKbState() {
        if (container.getVisibility() == View.VISIBLE) return STATE_EMOTICON;
        return softShown ? STATE_SOFT : STATE_NONE;
    }

    /** 显示表情面板 (收起软键盘) */
    public void showKb() {
        hideSoftInput();
        container.setVisibility(View.VISIBLE);
    }

    /** 表情面板与软键盘都收起 */
    public void hideKb() {
        hideSoftInput();
        container.setVisibility(View.GONE);
    }

    /** 收起表情面板, 为 editText 打开软键盘 */
    public void openSoftKeyboard(EditText editText) {
        container.setVisibility(View.GONE);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        softShown = true;
    }

    /** 收起软键盘, 换成表情面板 */
    public void closeSoftKeyboard() {
        showKb();
    }

    /** 返回键: 表情面板显示时收起它并返回 true */
    public boolean onBackPressed() {
        softShown = false; // 软键盘显示时返回键先由输入法收起软键盘
        if (container.getVisibility() != View.VISIBLE) return false;
        hideKb();
        return true;
    }

    private void hideSoftInput() {
        imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
        softShown = false;
    }

    private static View panel(Builder b) {
        Context ctx = b.context;
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5));
        FrameLayout pages = new FrameLayout(ctx);
        LinearLayout tabs = new LinearLayout(ctx);
        panel.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 40)));
        List<View> grids = new ArrayList<>(), icons = new ArrayList<>();
        for (int i = 0; i < b.pageSets.size(); i++) {
            final int index = i;
            PageSet set = b.pageSets.get(i);
            GridView grid = new GridView(ctx);
            grid.setNumColumns(set.getColumn());
            grid.setVerticalSpacing(dp(ctx, 8));
            grid.setAdapter(new IconAdapter(set));
            grid.setOnItemClickListener((parent, view, position, id) -> {
                if (b.listener != null) b.listener.onEmoticonClick(set.getEmoticons().get(position), position, index);
            });
            pages.addView(grid);
            grids.add(grid);
            ImageView icon = icon(ctx, set.getIcon());
            icon.setOnClickListener(v -> select(grids, icons, index));
            tabs.addView(icon, new LinearLayout.LayoutParams(dp(ctx, 56), ViewGroup.LayoutParams.MATCH_PARENT));
            icons.add(icon);
        }
        tabs.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1));
        ImageView delete = icon(ctx, android.R.drawable.ic_input_delete);
        delete.setOnClickListener(v -> {
            if (b.listener != null) b.listener.onOperation("DELETE_OPERATION");
        });
        tabs.addView(delete, new LinearLayout.LayoutParams(dp(ctx, 56), ViewGroup.LayoutParams.MATCH_PARENT));
        select(grids, icons, 0);
        return panel;
    }

    // 显示第 index 组表情, 其标签加底色
    private static void select(List<View> grids, List<View> icons, int index) {
        for (int i = 0; i < grids.size(); i++) {
            grids.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            icons.get(i).setBackgroundColor(i == index ? Color.rgb(0xDD, 0xDD, 0xDD) : Color.TRANSPARENT);
        }
    }

    private static ImageView icon(Context ctx, int res) {
        ImageView v = new ImageView(ctx);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int p = dp(ctx, 8);
        v.setPadding(p, p, p, p);
        v.setImageResource(res);
        return v;
    }

    private static int dp(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class IconAdapter extends BaseAdapter {
        private final PageSet set;

        IconAdapter(PageSet set) {
            this.set = set;
        }

        @Override
        public int getCount() {
            return set.getEmoticons().size();
        }

        @Override
        public Object getItem(int position) {
            return set.getEmoticons().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView v = convertView instanceof ImageView ? (ImageView) convertView : null;
            if (v == null) {
                v = new ImageView(parent.getContext());
                v.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent.getContext(), 32)));
                v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            v.setImageResource(set.getEmoticons().get(position).getIcon());
            return v;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<PageSet> pageSets = new ArrayList<>();
        private OnEmoticonClickListener listener;
        private ViewGroup container;

        public Builder(Activity activity) {
            context = activity;
        }

        public Builder(Fragment fragment) {
            context = fragment.getContext();
        }

        public Builder addPageSet(PageSet pageSet) {
            pageSets.add(pageSet);
            return this;
        }

        public Builder setOnEmoticonClickListener(OnEmoticonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** 表情面板放进 container; 面板的显示与收起即 container 的显示与收起 */
        public Builder with(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Kb build() {
            return new Kb(this);
        }
    }
}
