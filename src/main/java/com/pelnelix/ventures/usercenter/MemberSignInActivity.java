/*
 * Shows a member's daily sign-in page: a seven-column grid of sign-in days, a rolling points total
 * and a consecutive-days count, all read from the shared MemberPointSign singleton. On create it
 * first renders whatever the singleton already holds, then fetches fresh sign-in data. A tap on
 * the center view submits a sign-in only after that reply has set isReturn. A successful sign-in
 * updates the singleton and adds the reward to the local point count. It then chains up to three
 * reward dialogs, each opened from the previous one's dismiss listener, before a "+N" label flies
 * along a curve to the total, the page refreshes and a ModifyMemberSuccessEvent is posted.
 */
package com.pelnelix.ventures.usercenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.MemberPointSign;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.SignInAdapter;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import org.greenrobot.eventbus.EventBus;

public class MemberSignInActivity extends UCBaseActivity {

    private SignInAdapter signInAdapter;
    private RollingTextView sumPoint;
    private TextView daySignIn;

    /**
     * Local copy of the member's points, seeded once from MemberInfo in init and raised only in
     * SignInSuccess; refreshData displays this value rather than one taken from a server reply.
     */
    private int point;
    private View signInView;
    /**
     * Set only after the sign-in data request returns code 200 with a data object; until then taps
     * on the sign-in view are ignored.
     */
    private boolean isReturn = false;
    /**
     * Blocks a second submission while a sign-in request is pending or after it succeeded; only
     * signInError clears it.
     */
    private boolean hasSend = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_sign_up);

        // init must run before refreshData, because refreshData uses the adapter and views that
        // init assigns.
        init();
        refreshData();
        requestMemberNewInfo();
    }

    private void init() {
        RecyclerView rv = findViewById(R.id.sign_in_schedule_rv);
        // Seven columns, so the sign-in days lay out one week per row.
        rv.setLayoutManager(new GridLayoutManager(this, 7));
        signInAdapter = new SignInAdapter(this);
        rv.setAdapter(signInAdapter);
        sumPoint = findViewById(R.id.sum_sign_in_point);
        // Whenever setText changes the total, each digit rolls through the 0-9 order in carry-bit
        // style over one second.
        sumPoint.setAnimationDuration(1000);
        sumPoint.setCharStrategy(Strategy.CarryBitAnimation());
        sumPoint.addCharOrder("0123456789");
        sumPoint.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
        daySignIn = findViewById(R.id.day_of_sign_up);
        signInView = findViewById(R.id.center_rl);

        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.point_rule_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three must hold: isTodayIsSign() reports true, the server data has arrived,
                // and no sign-in has been sent without a later failure.
                if (MemberPointSign.getMemberPointSign().isTodayIsSign() && isReturn && !hasSend) {
                    SignIn();
                }
            }
        });

        // Read once here; after this only SignInSuccess changes it.
        point = MemberInfo.getInstance().getPoint();
    }

    private void requestMemberNewInfo() {
        TMLoginedUserAjaxModel tmLoginedUserAjaxModel = TMLoginedUserAjaxModelImpl.getInstance(
                this, new TMEncryptBean().getEncryptHeader());
        // Requests the sign-in state for the member code stored with the logged-in user.
        tmLoginedUserAjaxModel.getMemberPointSign(TMSharedPUtil.getTMUser(this).getMember_code(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String content) {
                Log.d(TAG, "onNext: " + content);
                JsonObject root = new Gson().fromJson(content, JsonObject.class);
                // A null parse result is ignored and the page stays open.
                if (root != null) {
                    // A reply without "code" is also ignored silently rather than treated as an
                    // error.
                    if (!root.has("code")) return;
                    // Code 200 with a "data" object updates the singleton and enables tapping; 200
                    // without data does nothing; any other code closes the page.
                    if (200 == root.get("code").getAsInt()) {
                        if (root.has("data")) {
                            JsonObject data = root.getAsJsonObject("data");
                            MemberPointSign.getMemberPointSign().setMessage(data);
                            isReturn = true;
                            refreshData();
                        }
                    } else {
                        requestDataError();
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                requestDataError();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                requestDataError();
            }
        });
    }

    /**
     * Every failure of the initial load, cancellation included, shows a toast and closes the page,
     * so it is never left showing unconfirmed data.
     */
    private void requestDataError() {
        Toast.makeText(MemberSignInActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void refreshData() {
        MemberPointSign memberPointSign = MemberPointSign.getMemberPointSign();
        // The adapter receives getTodayNum() minus 2, e.g. a todayNum of 3 passes index 1.
        int index = memberPointSign.getTodayNum() - 2;
        signInAdapter.refreshData(memberPointSign.getList(), index);
        sumPoint.setText(String.valueOf(point));
        daySignIn.setText(String.format("已连续签到%d天", memberPointSign.getSignNum()));
        // Exactly one of the two sign-in indicator views is visible, chosen by isTodayIsSign().
        if (memberPointSign.isTodayIsSign()) {
            findViewById(R.id.sign_in_enable).setVisibility(View.VISIBLE);
            findViewById(R.id.sign_in_disable).setVisibility(View.GONE);
        } else {
            findViewById(R.id.sign_in_enable).setVisibility(View.GONE);
            findViewById(R.id.sign_in_disable).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a JSON body holding only the member code to record a sign-in.
     */
    private void SignIn() {
        TMLoginedUserAjaxModel tmLoginedUserAjaxModel = TMLoginedUserAjaxModelImpl.getInstance(
                this, new TMEncryptBean().getEncryptHeader());
        JsonObject params = new JsonObject();
        params.addProperty("member_code", TMSharedPUtil.getTMUser(this).getMember_code());
        tmLoginedUserAjaxModel.memberPointSign(params.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String content) {
                Log.d(TAG, "onNext: " + content);
                JsonObject root = new Gson().fromJson(content, JsonObject.class);
                // Success needs a non-null parse, a "code" field and the value 200; anything else
                // counts as failure.
                if (root != null && root.has("code") && 200 == root.get("code").getAsInt()) {
                    SignInSuccess();
                } else {
                    signInError();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                signInError();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                signInError();
            }
        });
        // Set as soon as the request is issued, not in a callback, so taps before the reply cannot
        // send again; after success it stays true for the life of the page.
        hasSend = true;
    }

    private void signInError() {
        Toast.makeText(MemberSignInActivity.this, "签到失败，请稍后再试", Toast.LENGTH_SHORT).show();
        // Clearing the flag lets the user tap again to retry.
        hasSend = false;
    }

    private void showRuleDialog() {
        final Dialog dialog = new Dialog(this, R.style.RewardDialog);
        View v = View.inflate(this, R.layout.view_point_rule_dialog, null);
        dialog.setContentView(v);
        TextView content = v.findViewById(R.id.rule_content);
        MemberPointSign memberPointSign = MemberPointSign.getMemberPointSign();
        // The rule text from the singleton is rendered as HTML.
        content.setText(Html.fromHtml(memberPointSign.getRuleContent()));
        v.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void SignInSuccess() {
        MemberPointSign memberPointSign = MemberPointSign.getMemberPointSign();
        // signIn() is called on the singleton before any reward value below is read.
        memberPointSign.signIn();
        // The full total is added now, but the rolling number only changes when refreshData runs
        // after the fly-in animation ends.
        point += MemberPointSign.getMemberPointSign().getTotalPoint();
        // The first dialog shows only the base points; its dismissal leads to the cycle dialog,
        // then the extra dialog, then the animation.
        showRewardDialog(DIALOG_CHECK_PICTURE, memberPointSign.getBasePoint(), "签到成功", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showRewardCycleDialog();
            }
        });
    }

    private void showRewardCycleDialog() {
        // Shadows the point field; a value of zero or less skips this dialog and goes straight to
        // the extra step.
        int point = MemberPointSign.getMemberPointSign().getCyclePoint();
        if (point > 0) {
            // The day count is written as a Chinese numeral through getDayString, e.g. a signNum
            // of 3 gives "三".
            showRewardDialog(DIALOG_GIFT_PICTURE, point, String.format("已经坚持%s天咯！明天也要来哦~~",
                    getDayString(MemberPointSign.getMemberPointSign().getSignNum())),
                    new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showRewardExtraDialog();
                }
            });
        } else {
            showRewardExtraDialog();
        }
    }

    private void showRewardExtraDialog() {
        // As with the cycle step, zero or less skips the dialog, so every path ends in
        // showAnimation.
        int point = MemberPointSign.getMemberPointSign().getExtraPoint();
        if (point > 0) {
            showRewardDialog(DIALOG_GIFT_PICTURE, point, String.format("连续签到%d天！",
                    MemberPointSign.getMemberPointSign().getSignNum()),
                    new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAnimation();
                }
            });
        } else {
            showAnimation();
        }
    }

    private void showAnimation() {
        final TextView rewardTv = findViewById(R.id.reward_tv_play);
        rewardTv.setVisibility(View.VISIBLE);
        rewardTv.setText("+" + MemberPointSign.getMemberPointSign().getTotalPoint());
        // The label starts at its own screen position and ends at the total's top-left corner.
        int[] location = new int[2];
        rewardTv.getLocationOnScreen(location);
        int[] centerLocation = new int[2];
        int[] targetLocation = new int[2];
        sumPoint.getLocationOnScreen(targetLocation);
        final float[] currentPosition = new float[2];
        // The curve's control point takes the total's x and the label's y, so the label first
        // moves sideways and then bends toward the total.
        centerLocation[0] = targetLocation[0];
        centerLocation[1] = location[1];
        Path path = new Path();
        path.moveTo(location[0], location[1]);
        path.quadTo(centerLocation[0], centerLocation[1], targetLocation[0], targetLocation[1]);
        // PathMeasure turns a distance along the curve into an x,y position for each frame.
        final PathMeasure measure = new PathMeasure();
        measure.setPath(path, false);
        // Animates the distance travelled from 0 to the full curve length at a constant rate over
        // 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, measure.getLength());
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                measure.getPosTan(x, currentPosition, null);
                rewardTv.setX(currentPosition[0]);
                rewardTv.setY(currentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rewardTv.setVisibility(View.GONE);
                // Refreshing here sets the new total on the rolling text, starting its roll; the
                // posted event announces that member data has changed.
                refreshData();
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Maps 1 to 7 to Chinese numerals; any other value, including 0 or 8, falls through to "一".
     */
    private String getDayString(int day) {
        switch (day) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
        }
        return "一";
    }

}
