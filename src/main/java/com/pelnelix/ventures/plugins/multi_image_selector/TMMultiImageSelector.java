/*
 * Exposes a Cordova action that opens an image-picking activity and sends the chosen file paths
 * back to JavaScript. execute reads optional settings from the first argument object and passes
 * them to the activity as intent extras. It then starts the activity with request code 17. On an
 * OK result, the returned string list becomes a JSON array of {"image": path} objects. The
 * callback stored by execute is shared with the result handlers, so a later execute call replaces
 * the callback a pending result will reply to.
 */
package com.pelnelix.ventures.plugins.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多张图片
 */
public class TMMultiImageSelector extends CordovaPlugin {
    /**
     * Paths from the most recent result; cleared at each open and replaced wholesale when a result
     * arrives.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Callback of the latest execute call, overwritten on every call; both result handlers reply
     * through it.
     */
    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // Stays false for any action other than "openMultiImageSelector", telling Cordova the
        // action was not handled.
        boolean reslut = false;
        mCallbackContext = callbackContext;
        if (action.equals("openMultiImageSelector")) {
            // Defaults are up to 9 images, multi-select, camera entry shown, and not opening
            // straight into the camera.
            int count = 9;
            boolean isMulti = true;
            boolean isShowCam = true;
            boolean isStartCam = false;
            // Each key is optional and a missing key keeps its default; for example [{"count":3}]
            // gives up to 3 images with the other defaults. A value of the wrong type makes getInt
            // or getBoolean throw JSONException out of execute.
            if (data != null && data.length() > 0) {
                JSONObject jsonObject = data.getJSONObject(0);
                if (jsonObject.has("count"))
                    count = jsonObject.getInt("count");
                if (jsonObject.has("isMulti"))
                    isMulti = jsonObject.getBoolean("isMulti");
                if (jsonObject.has("isShowCamera"))
                    isShowCam = jsonObject.getBoolean("isShowCamera");
                if (jsonObject.has("isStartCamera"))
                    isStartCam = jsonObject.getBoolean("isStartCamera");
            }
            MultiImageSelector selector = MultiImageSelector.create();
            selector.count(count);
            if (isMulti)
                selector.multi();
            else
                selector.single();
            selector.showCamera(isShowCam);
            selector.startCamera(isStartCam);
            reslut = true;
            this.mSelectPath.clear();

            // The options reach the activity only through these intent extras.
            Intent intent = new Intent(this.cordova.getContext(), MultiImageSelectorActivity.class);

            // 是否显示拍摄图片
            intent.putExtra("show_camera", isShowCam);
            // 是否相机入口
            intent.putExtra("start_camera", isStartCam);

            // 最大可选择图片数量
            intent.putExtra("max_select_count", count);
            // 选择模式：多选或单选
            intent.putExtra("select_count_mode", isMulti ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
            // 开启一个带有返回值的Activity，请求码为17
            cordova.startActivityForResult(new CordovaPlugin() {
                // Any result code other than OK sends the error "cancel" before the request code
                // is checked.
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
                    // 判断是否成功返回
                    if (resultCode != Activity.RESULT_OK) {
                        mCallbackContext.error("cancel");
                        return;
                    }
                    switch (requestCode) {
                        case 17:
                            // 在onActivityResult里得到返回的ArrayList<String>
                            mSelectPath = returnIntent.getStringArrayListExtra("select_result");
                            // Example: ["/a.jpg","/b.jpg"] becomes
                            // [{"image":"/a.jpg"},{"image":"/b.jpg"}]; a put that throws skips
                            // just that path.
                            JSONArray array = new JSONArray();
                            for (String image : mSelectPath) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("image", image);
                                    array.put(jsonObject);
                                } catch (JSONException e) {
                                }
                            }
                            // Sent even when the array is empty.
                            mCallbackContext.success(array);
                            break;
                        default:
                    }
                }
            }, intent, 17);

        }
        return reslut;
    }


    /**
     * Repeats the inner handler's conversion for request code 17, but returns on a non-OK result
     * without calling the callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // 判断是否成功返回
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 17:
                // 在onActivityResult里得到返回的ArrayList<String>
                mSelectPath = returnIntent.getStringArrayListExtra("select_result");
                JSONArray array = new JSONArray();
                for (String image : mSelectPath) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("image", image);
                        array.put(jsonObject);
                    } catch (JSONException e) {
                    }
                }
                mCallbackContext.success(array);
                break;
            default:
        }
    }
}
