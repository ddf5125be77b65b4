package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/** 先见（第四范式）推荐埋点配置：内容集、场景、上报令牌 */
public class GetXJConfig extends BaseResult {
    @SerializedName("data")
    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    public static class DataBean {
        @SerializedName("scene_id")
        private String sceneId;
        @SerializedName("content_id")
        private String contentId;
        @SerializedName("client_token")
        private String clientToken;

        public String getSceneId() {
            return sceneId;
        }

        public String getContentId() {
            return contentId;
        }

        public String getClientToken() {
            return clientToken;
        }
    }
}
