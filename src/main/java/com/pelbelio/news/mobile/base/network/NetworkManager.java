/*
 * Lazily builds the single Retrofit for the configured API domain, combining the shared
 * OkHttpClient, a lenient Jackson converter and RxJava call adapters. createAPI turns service
 * interfaces into implementations on top of it.
 */
package com.pelbelio.news.mobile.base.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelbelio.news.mobile.base.kit.BaseKit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Retrofit 单例模式
 */
public class NetworkManager {

    private static volatile Retrofit INSTANCE;
    private static ObjectMapper mMapper = new ObjectMapper();
    static {
        // Unknown JSON fields are ignored rather than failing deserialization, so the server can
        // add fields without breaking older models.
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
    }

    /**
     * 配置 Retrofit {
     * baseUrl: API.globalBaseAPI()
     * validateEagerly: true  会对 service 接口中的声明的方法进行检验
     * addConverterFactory() : 选用 Jackson 转换
     * addCallAdapterFactory() : 添加 RxJava 框架的转换
     * }
     * @return Retrofit实例
     */
    public static Retrofit getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Retrofit.Builder()
                            .baseUrl(API.globalBaseAPI())
                            .validateEagerly(true)
                            .addConverterFactory(JacksonConverterFactory.create(mMapper))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(ClientManager.getInstance(BaseKit.isDEBUG()))
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call creates a fresh proxy. Because of validateEagerly, a malformed interface method
     * throws here rather than on first use.
     */
    public static <I> I createAPI(Class<I> clazz){
        return getInstance().create(clazz);
    }
}
