package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/** The XianJian (4paradigm) settings: scene, user, content set and track token. */
public class GetXJConfig extends BaseResult {
    @SerializedName("data")
    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    public static class DataBean {
        @SerializedName("scene_id")
        private String sceneId;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("content_id")
        private String contentId;
        @SerializedName("client_token")
        private String clientToken;

        public String getSceneId() {
            return sceneId;
        }

        public String getUserId() {
            return userId;
        }

        public String getContentId() {
            return contentId;
        }

        public String getClientToken() {
            return clientToken;
        }
    }
}
