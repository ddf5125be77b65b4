/*
 * Builds an OkHttpClient whose TLS socket factory comes from SSLHelper for the given context. Its
 * hostname check is handed to the platform's default HTTPS hostname verifier.
 */
package com.pelnelix.ventures.zshnmlayhk.server;

import android.content.Context;

import com.pelnelix.ventures.inf.SSLHelper;

import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

public class OkHttpTest {

    //创建okhttpClient的方法
    public static OkHttpClient getOkHttpClient(Context mContext,
                                               InputStream... certificates) {
        //创建okhttpClient的构造器
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        //设置ssl证书
        builder.sslSocketFactory(SSLHelper.getSSLSocketFactory(mContext));
        //设置hostnameVerifier，使用默认的主机名校验
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The default verifier is fetched again on every check, so the result follows
                // whatever default is set at that moment.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return builder.build();
    }

}
