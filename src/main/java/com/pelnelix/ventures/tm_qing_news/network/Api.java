package com.pelnelix.ventures.tm_qing_news.network;

public class Api {
    public final ApiService service = NetManager.getInstance().createApi(ApiService.class);

    private Api() {
    }

    public static Api getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final Api INSTANCE = new Api();
    }
}
