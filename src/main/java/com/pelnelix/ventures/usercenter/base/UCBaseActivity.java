package com.pelnelix.ventures.usercenter.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.R;

/**
 * 会员中心页面基类：主题色、通用按钮背景、积分奖励弹窗
 */
public class UCBaseActivity extends TMActivity {

    //奖励弹窗图片：礼物 / 对勾
    public static final int DIALOG_GIFT_PICTURE = 1;
    public static final int DIALOG_CHECK_PICTURE = 2;

    protected final String TAG = getClass().getSimpleName();

    //日间主题色、夜间主题色（在 onCreate 中读取，子类 initTheme 使用）
    protected int themeColor;
    protected int nightThemeColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        themeColor = parseColor(TMSharedPUtil.getTMThemeColor(this), R.color.base_header_bg_color);
        nightThemeColor = parseColor(TMSharedPUtil.getTMNightThemeColor(this), R.color.base_header_bg_color_night);
        super.onCreate(savedInstanceState);
    }

    private int parseColor(String color, int defaultColorRes) {
        return TextUtils.isEmpty(color) ? getResources().getColor(defaultColorRes) : Color.parseColor(color);
    }

    /**
     * 日间通用按钮背景（主题色，不可用时灰色）
     */
    protected Drawable createCommonButton() {
        return createCommonButton(themeColor);
    }

    protected Drawable createNightCommonButton() {
        return createCommonButton(nightThemeColor);
    }

    protected Drawable createCommonButton(int color) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                roundRect(getResources().getColor(R.color.common_light_gray_text_color3)));
        drawable.addState(new int[]{}, roundRect(color));
        return drawable;
    }

    private Drawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        return drawable;
    }

    /**
     * 积分奖励弹窗，点击任意处关闭
     *
     * @param pictureType DIALOG_GIFT_PICTURE 或 DIALOG_CHECK_PICTURE
     * @param listener    关闭回调，可为空
     */
    protected void showRewardDialog(int pictureType, int points, String title, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(this, R.style.RewardDialog);
        View view = View.inflate(this, R.layout.uc_reward_dialog, null);
        ((ImageView) view.findViewById(R.id.reward_picture_iv)).setImageResource(
                pictureType == DIALOG_CHECK_PICTURE ? R.drawable.uc_reward_check : R.drawable.uc_reward_gift);
        ((TextView) view.findViewById(R.id.reward_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.reward_point_tv)).setText(getString(R.string.uc_reward_point, points));
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
