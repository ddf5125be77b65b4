/*
 * Builds the app's dialogs: bottom-sheet lists whose rows report their zero-based position,
 * confirm/cancel alerts, an hour picker on a wheel, centred or vertically positioned item dialogs,
 * and a camera capture intent. Instance methods use the context given to the constructor, and the
 * list and custom-view builders pass through setBottomOut, which docks the window full width at
 * the bottom with a slide animation. Static helpers take a context on each call and share
 * getScreenWidth and dip2px for sizing. The full createAlertDialog overload shows its dialog and
 * showAppcompatDialog may show its own; every other builder returns its dialog unshown for the
 * caller to show.
 */
package com.pelbelio.news.mobile.base.uicore.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.R;
import com.pelbelio.news.mobile.base.entity.LiveType;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.uicore.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogUtil {
    /**
     * Context used by every instance method for resources, inflation and dialog creation.
     */
    public Context mContext;

    public DialogUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Lays out the items as stacked rows in a bottom sheet. Tapping a row reports its position and
     * cancels the dialog.
     */
    public Dialog createListDialog(final DialogItemClickListener listener, String... items) {
        Dialog dialog = new Dialog(mContext, R.style.higgess_news_base_dialog);
        LinearLayout linearLayout = createListView(dialog, listener, items);
        dialog.setContentView(linearLayout);
        setBottomOut(dialog);
        return dialog;
    }

    /**
     * Builds the same bottom list, but each row shows a LiveType's name in the blue text colour.
     * The reported index is the entry's position in the list.
     */
    public Dialog createListDialog(final DialogItemClickListener listener, List<LiveType> list) {
        Dialog dialog = new Dialog(mContext, R.style.higgess_news_base_dialog);
        LinearLayout linearLayout = createListView(dialog, listener, list);
        dialog.setContentView(linearLayout);
        setBottomOut(dialog);
        return dialog;
    }

    /**
     * Puts a title row above the items. The title takes no index, so the first item still reports
     * 0.
     */
    public Dialog createListDialog(String title, final DialogItemClickListener listener, String...
            items) {
        Dialog dialog = new Dialog(mContext, R.style.higgess_news_base_dialog);
        LinearLayout linearLayout = createListView(dialog, listener, title, items);
        dialog.setContentView(linearLayout);
        setBottomOut(dialog);
        return dialog;
    }

    /**
     * With no cancel listener no negative button is added, so the alert shows only the confirm
     * button.
     */
    public Dialog createAlertDialog(String msg) {
        return createAlertDialog(msg, null, null);
    }

    public Dialog createAlertDialog(String msg, DialogInterface.OnClickListener confirmListener) {
        return createAlertDialog(msg, confirmListener, null);
    }

    /**
     * Fills in the title, confirm and cancel text from string resources before passing everything
     * on.
     */
    public Dialog createAlertDialog(String msg, DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener cancelListener) {
        String title = mContext.getString(R.string.higgess_news_base_alert);
        String confirm = mContext.getString(R.string.higgess_news_base_confirm);
        String cancel = mContext.getString(R.string.higgess_news_base_cancel);
        return createAlertDialog(title, msg, confirm, cancel, confirmListener,
                cancelListener);
    }

    /**
     * Passes a null title, which the full overload replaces with the default alert title.
     */
    public Dialog createAlertDialog(String msg, String confirm, String cancel,
                                    DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener cancelListener) {
        return createAlertDialog(null, msg, confirm, cancel, confirmListener, cancelListener);
    }

    /**
     * Unlike the list builders, this overload shows the dialog before returning it. An empty or
     * null title falls back to the alert string resource.
     */
    public Dialog createAlertDialog(String title, String msg, String confirm, String cancel,
                                    DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Alert_Dialog);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else {
            title = mContext.getString(R.string.higgess_news_base_alert);
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(confirm, confirmListener);
        // The negative button is added only when a cancel listener is given. Without one, the
        // cancel text is ignored.
        if (cancelListener != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        Dialog dialog = builder.create();
        // Taps outside the alert do not dismiss it, so the user has to press a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The width is written after show() so that it applies to the window now on screen. It is
        // fixed at 300dp, which is 825px at density 2.75.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dip2px(mContext, 300);
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Hour picker that offers 1 to 11 on a wheel and preselects goal. On confirm it passes the
     * chosen number to the listener. The dialog is returned unshown.
     */
    public Dialog createHourDialog(int goal, final GoalItemSelectedListener goalItemSelectedListener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View v = inflater.inflate(R.layout.higgess_news_base_view_goal_selector, null);
        // Uses the bottom-sheet setup, so the picker slides up from the bottom at full width and
        // can be cancelled by an outside tap.
        final Dialog dialog = new DialogUtil(mContext).createBottonOutDialog(v);

        // The loop stops before 12, so the values are 1 to 11, and sel is a zero-based wheel
        // index. A goal of 5 gives sel 4; a goal outside 1 to 11 leaves the first entry, 1,
        // selected.
        List<String> lists = new ArrayList<>();
        int sel = 0;
        for (int i = 1; i < 12; i++) {
            lists.add(i + "");
            if (i == goal) {
                sel = i - 1;
            }
        }
        final WheelView wheelView = (WheelView) v.findViewById(R.id.goal_wheel);
        wheelView.setItems(lists);
        wheelView.setSeletion(sel);
        v.findViewById(R.id.goal_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel holds only the numeric strings built above, so parseInt returns the
                // number shown on the wheel.
                goalItemSelectedListener.onGoalSelected(Integer.parseInt(wheelView
                        .getSeletedItem()));
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.goal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Opens the system camera for a result with request code 10000; the activity receives this
     * code back in its result callback.
     */
    public void take_photo(Activity activity, File file) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If external storage is not mounted, the intent carries no EXTRA_OUTPUT, so the photo is
        // not directed to the given file.
        if (hasSdcard()) {
            Uri uri = null;
            //sdk版本是不是兼容
            if (currentapiVersion < Build.VERSION_CODES.N) {
                //从文件中创建uri
                uri = Uri.fromFile(file);
            } else {
                //兼容版本处理
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = BaseKit.getApplication().getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI, contentValues);
            }
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        activity.startActivityForResult(intent, 10000);
    }

    /**
     * Returns true only when the external storage state is exactly MEDIA_MOUNTED; read-only or
     * removed storage gives false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps any view in the base dialog style and the bottom-sheet window setup, and returns the
     * dialog unshown.
     */
    public Dialog createBottonOutDialog(View v) {
        Dialog dialog = new Dialog(mContext, R.style.higgess_news_base_dialog);
        dialog.setContentView(v);
        setBottomOut(dialog);
        return dialog;
    }

    /**
     * Docks the window at the bottom-left with the full screen width and zero offsets, so it spans
     * the bottom edge. The slide animation plays on show and dismiss, and the back key or an
     * outside tap cancels it.
     */
    private void setBottomOut(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setWindowAnimations(R.style.slide_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(dialog.getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
    }

    private LinearLayout createListView(final Dialog dialog, final DialogItemClickListener listener,
                                        String... items) {
        return createListView(dialog, listener, null, items);
    }

    private LinearLayout createListView(final Dialog dialog, final DialogItemClickListener listener,
                                        String title, String... items) {
        // All rows share a grey text colour, a clickable white background, equal padding from the
        // dialog_text_padding dimension, and a 1px divider in the line colour.
        Context context = mContext;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int textColor = Color.parseColor("#767778");
        int bgResId = R.drawable.higgess_news_base_normal_white_click_bg;
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dialog_text_padding);
        int colorId = ContextCompat.getColor(context, R.color.higgess_news_base_default_line_color);
        // The title row is made clickable only so that it takes the pressed background and absorbs
        // taps. It has no listener and no tag.
        if (title != null) {
            TextView textView = new TextView(context);
            textView.setClickable(true);
            textView.setBackgroundResource(bgResId);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(title);
            linearLayout.addView(textView);
            View line = new View(context);
            line.setBackgroundColor(colorId);
            linearLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int id = 0;
        for (String item : items) {
            TextView textView = new TextView(context);
            // The tag carries the row's position; with items A, B and C, a tap on C reports 2.
            textView.setTag(id);
            textView.setClickable(true);
            textView.setBackgroundResource(bgResId);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(item);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before cancel, while the dialog is still showing. cancel
                    // then also fires any cancel listener set on the dialog.
                    listener.itemClicked((int) v.getTag());
                    dialog.cancel();
                }
            });
            linearLayout.addView(textView);
            View line = new View(context);
            line.setBackgroundColor(colorId);
            // A divider follows every row, the last one included.
            linearLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            id++;
        }
        return linearLayout;
    }

    private LinearLayout createListView(final Dialog dialog, final DialogItemClickListener listener,
                                        List<LiveType> list) {
        Context context = mContext;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int textColor = ContextCompat.getColor(context, R.color
                .higgess_news_base_app_blue_color);
        int bgResId = R.drawable.higgess_news_base_normal_white_click_bg;
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.dialog_text_padding);
        int colorId = ContextCompat.getColor(context, R.color.higgess_news_base_default_line_color);
        int id = 0;
        // Unlike the string list, this list has no title row, and its rows show each entry's name.
        for (LiveType item : list) {
            TextView textView = new TextView(context);
            textView.setTag(id);
            textView.setClickable(true);
            textView.setBackgroundResource(bgResId);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(item.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClicked((int) v.getTag());
                    dialog.cancel();
                }
            });
            linearLayout.addView(textView);
            View line = new View(context);
            line.setBackgroundColor(colorId);
            linearLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            id++;
        }
        return linearLayout;
    }

    /**
     * 获取一个居中的只有一个普通item的Dialog
     */
    public static Dialog getOneItemDialog(Context context, String title, final View.OnClickListener
            first) {
        // A null second title hides the second row, leaving a single item in the centred dialog
        // built from the sport layout.
        return getTwoSelectItemDialogSport(context, title, null, first, null);
    }

    public static Dialog getOneItemDialog(Context context, String title, final View.OnClickListener
            first, int x, int y) {
        // Same single item, but in the layout placed at a chosen vertical offset.
        return getTwoSelectItemDialog(context, title, null, first, null, x, y);
    }


    /**
     * 获取一个指定纵向位置的两个普通item的Dialog
     */

    public static Dialog getTwoSelectItemDialog(Context ctx, String title1, String title2, View
            .OnClickListener first, View.OnClickListener second, int x, int y) {
        // A null title1 leaves the layout's own text on the first row and gives it no listener. A
        // null title2 hides the second row and its divider.
        View v = LayoutInflater.from(ctx).inflate(R.layout.higgess_news_base_dialog_two_item, null);
        TextView item_one = (TextView) v.findViewById(R.id.mTvDialogItemOne);
        TextView item_two = (TextView) v.findViewById(R.id.mTvDialogItemTwo);
        if (title1 != null) {
            item_one.setText(title1);
            item_one.setOnClickListener(first);
        }
        if (title2 != null) {
            item_two.setVisibility(View.VISIBLE);
            item_two.setText(title2);
            item_two.setOnClickListener(second);
        } else {
            v.findViewById(R.id.mTvTwoDialogDivider).setVisibility(View.GONE);
            item_two.setVisibility(View.GONE);
        }
        // The dialog is returned unshown and anchored at vertical offset y; taps outside dismiss
        // it.
        return getPositionDialog(ctx, v, true, x, y);
    }


    /**
     * Centred variant built on the sport layout. A null title2 hides the second row.
     */
    public static Dialog getTwoSelectItemDialogSport(Context ctx, String title1, String title2,
                                                     View.OnClickListener first,
                                                     View.OnClickListener second) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.higgess_news_base_dialog_two_item_sport, null);
        TextView item_one = (TextView) v.findViewById(R.id.mTvDialogItemOne);
        TextView item_two = (TextView) v.findViewById(R.id.mTvDialogItemTwo);
        if (title1 != null) {
            item_one.setText(title1);
            item_one.setOnClickListener(first);
        }
        if (title2 != null) {
            item_two.setVisibility(View.VISIBLE);
            item_two.setText(title2);
            item_two.setOnClickListener(second);
        } else {
            item_two.setVisibility(View.GONE);
        }
        return getCenterDialog(ctx, v, true);
    }

    /**
     * 获取一个中心的Dialog(无底部打底和间隙)
     */
    public static Dialog getCenterDialog(Context context, View v, boolean outClickable) {
        // No gravity is set here, so the dialog style decides the placement and only the width is
        // sized. For example, a 1080px screen at density 3 gives a width of 1080 - 216 = 864px.
        Dialog dialog = new Dialog(context, R.style.higgess_news_base_dialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        // 窗口宽度为屏幕宽度减去72dp
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(context) - dip2px(context, 72);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // outClickable decides only whether an outside tap dismisses the dialog; the back key
        // still cancels it.
        dialog.setCanceledOnTouchOutside(outClickable);
        return dialog;
    }

    public static Dialog getPositionDialog(Context context, View v, boolean outClickable, int x,
                                           int y) {
        Dialog dialog = new Dialog(context, R.style.higgess_news_base_dialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        // The margin dimension sets both the side gaps and lp.x. With LEFT|TOP gravity, lp.x and
        // lp.y are measured from the screen's top-left corner, so y is the distance from the top.
        int LeftRight = (int) context.getResources().getDimension(R.dimen.balst_list_item_margin);
        // 窗口宽度为屏幕宽度减去左右边距
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080px screen with a 30px margin gives a 1020px-wide window starting at x
        // = 30.
        lp.width = getScreenWidth(context) - 2 * LeftRight;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        lp.x = LeftRight;
        lp.y = y;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(outClickable);
        return dialog;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Uses the width of the current display metrics in pixels, so it follows rotation.
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 5dp at density
     * 2.75 is 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The left text goes on the negative button and the right text on the positive one. Both
     * wrapper listeners skip a null action, so that button just closes the dialog.
     */
    public static AlertDialog showAppcompatDialog(final Context context, String title, String subtitle,
                                                  String leftMsg, String rightMsg, final DialogInterface.OnClickListener leftAction,
                                                  final DialogInterface.OnClickListener
                                                          rightAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.custom_dialog);
        builder.setTitle(title);
        builder.setMessage(subtitle);
        builder.setNegativeButton(leftMsg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (leftAction != null) {
                    leftAction.onClick(arg0, arg1);
                }
            }
        });
        builder.setPositiveButton(rightMsg, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (rightAction != null) {
                    rightAction.onClick(arg0, arg1);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog is shown only when the context is an Activity that is not finishing.
        // Otherwise it is returned unshown, and the caller may show it later.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                if (alertDialog != null) {
                    alertDialog.show();
                }
            }
        }
        return alertDialog;
    }

    /**
     * Colours the last two characters of the string resource with a fixed ARGB colour. The string
     * needs at least two characters, because a shorter one gives a negative span start, which
     * setSpan rejects with an exception.
     */
    public static SpannableStringBuilder changetailcolor(int idsource, Context context) {
        String src = context.getString(idsource);
        SpannableStringBuilder style = new SpannableStringBuilder(src);
        // 改变末尾两个字符的颜色
        style.setSpan(new ForegroundColorSpan(0xfffa8a25), src.length() - 2, src.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Static version of setBottomOut that works with any context: full width, docked at the
     * bottom, sliding in and out, and cancelable. The dialog is returned unshown.
     */
    public static Dialog getSlideDialog(Context context, View v) {
        Dialog dialog = new Dialog(context, R.style.higgess_news_base_dialog);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setWindowAnimations(R.style.slide_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return dialog;
    }


    /**
     * Receives the zero-based position of the tapped row; a title row is not counted.
     */
    public interface DialogItemClickListener {
        void itemClicked(int id);
    }

    /**
     * Receives the hour picked on the wheel, from 1 to 11.
     */
    public interface GoalItemSelectedListener {
        void onGoalSelected(int goal);
    }

}
