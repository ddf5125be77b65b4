/*
 * Drives in-app payment through Alipay or WeChat. showPayDialog fetches, on a worker thread, which
 * of the two channels the server has configured and stores the flags in a shared list. It then
 * opens a PayWayDialog on the caller's thread, which reports the chosen type. gotoPay records the
 * caller's PayResult in a static field and launches the matching SDK; Alipay's result returns
 * through a Handler, while WeChat's arrives later through wechatPayResult, which must therefore
 * follow a gotoPay call.
 */
package com.pelnelix.ventures.bean.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.tools.view.PayWayDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TMPayUtil {

    private static final String PAY_CONFIG = "/api/system/haswechatalipayconfig";

    public interface PayTypeSelect {
        void selectPayType(int type);
    }

    public interface PayResult {
        void paySuccess();

        void payFailed();

        void payCancel();
    }

    /**
     * 支付宝支付结果
     */
    public static class AlipayResult {
        // 返回码
        private String resultStatus;
        // 返回信息
        private String memo;
        // 交易信息
        private String result;

        /**
         * Copies only resultStatus, result and memo from the SDK map and ignores other keys. A
         * null map leaves all three null, which the status check below treats as a failure.
         */
        public AlipayResult(Map<String, String> map) {
            if (map == null)
                return;
            for (String key :
                    map.keySet()) {
                if (TextUtils.equals(key, "resultStatus"))
                    resultStatus = map.get(key);
                else if (TextUtils.equals(key, "result"))
                    result = map.get(key);
                else if (TextUtils.equals(key, "memo"))
                    memo = map.get(key);
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }
    }

    /**
     * Written by every gotoPay call and read by both result paths, so only the most recent
     * payment's callbacks are notified.
     */
    private static PayResult globalPayResult;

    /**
     * Index 0 holds whether Alipay is available and index 1 whether WeChat is, in that order. It
     * is replaced with a new list on each successful config fetch, and that list is handed to
     * PayWayDialog.
     */
    private static List<Boolean> ableList = new ArrayList<>();

    public static void showPayDialog(final Context mContext, final float cost, final PayTypeSelect payTypeSelect) {
        // A Handler built with no Looper argument binds to the calling thread's Looper.
        // showPayDialog must therefore be called from a thread that has one, such as the main
        // thread, and the dialog is built there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                List<Boolean> flags = (List<Boolean>) msg.obj;
                PayWayDialog payWayDialog = new PayWayDialog(mContext, cost, flags, payTypeSelect);
                payWayDialog.show();
            }
        };

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getConfig(handler);
            }
        });
        thread.start();
    }

    private static void getConfig(Handler handler) {
        String url = TMServerConfig.BASE_URL + PAY_CONFIG;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);

        try {
            Response response = call.execute();
            String res = response.body().string();

            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
            // Only the presence of code is tested, not its value, and a missing hasAlipay or
            // hasWechat counts as false. The dialog message is sent only when data was parsed, so
            // a failed request shows nothing.
            if (jsonObject.has("code") && jsonObject.has("data")) {
                JsonObject data = jsonObject.get("data").getAsJsonObject();
                List<Boolean> flags = new ArrayList<>();
                flags.add(data.has("hasAlipay") ? data.get("hasAlipay").getAsBoolean() : false);
                flags.add(data.has("hasWechat") ? data.get("hasWechat").getAsBoolean() : false);
                ableList = flags;

                handler.sendMessage(handler.obtainMessage(0, flags));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoPay(Context context, int payType, Object data, PayResult payResult) {
        TMPayUtil.globalPayResult = payResult;
        // Only type 1 with an Activity context goes to Alipay; every other case, including type 1
        // with a non-Activity context, goes to WeChat. data must be a String in both cases.
        if (payType == 1 && context instanceof Activity) {
            gotoAlipay((Activity) context, (String) data);
        } else {
            gotoWechatPay(context, (String) data);
        }
    }

    /**
     * 支付宝支付
     *
     * @param activity
     * @param data
     */
    private static void gotoAlipay(final Activity activity, final String data) {
        // Created on the caller's thread so the PayResult callbacks run there. Status 9000 maps to
        // success, 6001 to cancel, and anything else, including null, to failure.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    AlipayResult alipayResult = new AlipayResult(map);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        globalPayResult.paySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消支付
                        globalPayResult.payCancel();
                    } else {
                        // 该笔订单支付失败
                        globalPayResult.payFailed();
                    }
                }
            }
        };


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs the Alipay call off the caller's thread and posts its result map to the
                // handler as message what 0, the only value the handler acts on.
                PayTask alipay = new PayTask(activity);
                // data 为订单信息
                Map<String, String> result = alipay.payV2(data, true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付
     */
    private static void gotoWechatPay(Context context, String orderInfo) {
        // orderInfo must be a JSON object holding appid, partnerid, prepayid, package, noncestr,
        // timestamp and sign. Each is read without a presence check, so a missing key throws out
        // of gotoPay.
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(orderInfo, JsonObject.class);

        String wxAppId = jsonObject.get("appid").getAsString();

        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        PayReq request = new PayReq();
        //微信分配的公众账号ID
        request.appId = wxAppId;
        //微信支付分配的商户号
        request.partnerId = jsonObject.get("partnerid").getAsString();
        request.prepayId = jsonObject.get("prepayid").getAsString();//预支付交易会话ID
        request.packageValue = jsonObject.get("package").getAsString();
        //随机字符串
        request.nonceStr = jsonObject.get("noncestr").getAsString();
        //时间戳
        request.timeStamp = jsonObject.get("timestamp").getAsString();
        //签名
        request.sign = jsonObject.get("sign").getAsString();
        // The order's app id is registered just before sending, so the request goes out under the
        // same id the API was created with.
        api.registerApp(wxAppId);
        api.sendReq(request);
    }

    public static void wechatPayResult(int code) {
        // Maps WeChat codes to callbacks: 0 is success, -2 is cancel, and -1 or any other code,
        // e.g. -3, is failure.
        switch (code) {
            case 0:
                globalPayResult.paySuccess();
                break;
            case -1:
                globalPayResult.payFailed();
                break;
            case -2:
                globalPayResult.payCancel();
                break;
            default:
                globalPayResult.payFailed();
                break;
        }
    }
}
