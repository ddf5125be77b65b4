/*
 * Chooses and shows promotional image popups, keeping per-popup show counts in shared preferences.
 * getLastPopupBean scans the PopupList singleton for the first bean at a given position that is
 * inside its time window, under its show limit and, for type 2, has a loadable target class.
 * shopDialog then records the show and displays the dialog, whose image tap opens an activity or a
 * web page. Show_type 1 limits total shows; any other value limits shows per local calendar day.
 */
package com.pelnelix.ventures.tools.Popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.R;
import com.pelnelix.ventures.base.TMWebActivity;
import com.pelnelix.ventures.tools.TMSharedP;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PopupHelper {
    private static final String SPF_POPUP_NAME = "tm_popup_sp";
    private static final String SPF_POPUP_KEY = "tm_popup_key_";

    /**
     * Beans are checked in list order, so the earliest match wins; null means no popup is eligible
     * for this position.
     */
    public static PopupList.PopupBean getLastPopupBean(Context mContext, int position) {
        for (PopupList.PopupBean listBean : PopupList.getInstance().getList()) {
            if (listBean.getPosition() == position) {
                if (checkIsOver(mContext, listBean)) {
                    if (checkContain(listBean)) {
                        return listBean;
                    }
                }
            }
        }
        return null;
    }


    /**
     *  必须判断能否跳转  即页面是否存在
     */
    private static boolean checkContain(PopupList.PopupBean listBean) {
        // Only type 2 is checked: its target is JSON whose androidInfo.src holds a class name
        // resolved by reflection. Every other type passes.
        if (listBean.getType() == 2) {
            String target = listBean.getTarget();
            JsonObject jsonObject = new Gson().fromJson(target,JsonObject.class);
            JsonObject androidInfo = jsonObject.getAsJsonObject("androidInfo");
            String src = androidInfo.get("src").getAsString();
            Class<?> aClass = null;
            try {
                aClass = Class.forName(src);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // A class that cannot be found yields false, so the popup is skipped rather than shown
            // with a tap that does nothing.
            return aClass != null;
        }
        return true;
    }

    private static boolean checkIsOver(Context mContext, PopupList.PopupBean listBean) {
        // Start and end times are inclusive bounds on PopupList's current time, which
        // timeStamp2Date treats as seconds.
        long currentTime = PopupList.getInstance().getCurrentTime();
        //该广告时间内
        if (listBean.getEnd_time() >= currentTime && (listBean.getStart_time() <= currentTime)) {
            //该广告展示没次数超过限制
            PopupList.PopupSaveBean popupSaveBean = getPopupSaveBean(mContext,listBean.getId());
            // A show_number of 0 means unlimited. For example, a limit of 3 with 2 saved shows
            // passes, but 3 saved shows fails.
            if (listBean.getShow_type() == 1) {//总次数不超过限制  0 代表无限
                if (listBean.getShow_number() == 0) {
                    return true;
                }
                if (listBean.getShow_number() > popupSaveBean.getNumber()) {
                    return true;
                }
            } else {//每天次数不超过限制
                String lastTime = popupSaveBean.getLastTime();
                int number = popupSaveBean.getNumber();
                //跨天了 重新计数
                if (lastTime != null && !lastTime.equals(timeStamp2Date(PopupList.getInstance().getCurrentTime()))) {
                    return true;
                }
                if (listBean.getShow_number() == 0) {
                    return true;
                }
                if (listBean.getShow_number() > number) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void shopDialog(PopupList.PopupBean popupBean, Context context) {
        //1判断应该用什么方式 2重新设置保存次数数据 3弹出
        PopupList.PopupSaveBean popupSaveBean = getPopupSaveBean(context,popupBean.getId());
        String lastTime = popupSaveBean.getLastTime();
        String s = timeStamp2Date(PopupList.getInstance().getCurrentTime());
        int number = popupSaveBean.getNumber();
        if (popupBean.getShow_type() == 1) {
            // Total mode only ever increments the count. The date is stored too, so a later switch
            // to daily mode can compare days.
            popupSaveBean.setNumber(number+1);
            popupSaveBean.setLastTime(s);
            // The count is saved before the dialog is built, so a show is counted even if the
            // image never loads.
            savePopupSaveBean(context,popupBean.getId(),popupSaveBean);
        }else {
            // On a new day this show becomes the first of the day. For example, a stored count of
            // 5 from yesterday becomes 1.
            if (lastTime != null && !lastTime.equals(s)) {
                popupSaveBean.setNumber(1);
                popupSaveBean.setLastTime(s);
            } else {
                popupSaveBean.setNumber(number+1);
                popupSaveBean.setLastTime(s);
            }
            savePopupSaveBean(context,popupBean.getId(),popupSaveBean);
        }

        Dialog dialog = new Dialog(context, R.style.CommonDialog);
        View inflate = View.inflate(context, R.layout.dialog_popup, null);
        ImageView iv = inflate.findViewById(R.id.loading_iv);
        // Glide loads the image asynchronously, so the dialog may appear before the image does.
        Glide.with(context).load(popupBean.getImage_url()).into(iv);
        inflate.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap repeats checkContain's parsing and passes paramStr as an extra only when
                // it is present. The tap does not dismiss the dialog.
                if(popupBean.getType()==2){
                    String target = popupBean.getTarget();
                    JsonObject jsonObject = new Gson().fromJson(target, JsonObject.class);
                    JsonObject androidInfo = jsonObject.getAsJsonObject("androidInfo");
                    String src = androidInfo.get("src").getAsString();
                    Class<?> aClass = null;
                    try {
                        aClass = Class.forName(src);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if(aClass!=null){
                        Intent intent = new Intent(context,aClass);
                        if(androidInfo.has("paramStr")){
                            String paramStr = androidInfo.get("paramStr").getAsString();
                            intent.putExtra("paramStr",paramStr);
                        }
                        context.startActivity(intent);
                    }
                }else if(popupBean.getType()==3){
                    // For type 3 the raw target string is passed to the web activity as load_url.
                    Intent intent = new Intent(context, TMWebActivity.class);
                    intent.putExtra("load_url", popupBean.getTarget());
                    context.startActivity(intent);
                }

            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Each popup has its own key, the prefix plus its id, in one named preferences file.
     */
    public static void savePopupSaveBean(Context context, String id, PopupList.PopupSaveBean popupSaveBean) {
        String json = new Gson().toJson(popupSaveBean);
        TMSharedP.putString(context,SPF_POPUP_NAME,SPF_POPUP_KEY+id,json);
    }

    private static PopupList.PopupSaveBean getPopupSaveBean(Context context,String id) {
        String string = TMSharedP.getString(context, SPF_POPUP_NAME, SPF_POPUP_KEY+id);
        // A missing or empty entry gives a new bean with default values, which is the state of a
        // popup that has never been shown.
        if(TextUtils.isEmpty(string)){
            return new PopupList.PopupSaveBean();
        }else {
            return new Gson().fromJson(string,PopupList.PopupSaveBean.class);
        }
    }



    private static String timeStamp2Date(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are converted to milliseconds. The date is formatted in the device's default
        // time zone, so days roll over at local midnight.
        return format.format(new Date(time * 1000));
    }



}
