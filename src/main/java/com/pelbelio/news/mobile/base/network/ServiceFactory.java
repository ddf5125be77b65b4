/*
 * Builds the one shared Retrofit instance that every service interface below is created from. It
 * runs over an OkHttp client that logs traffic, stamps each request with headers and checks server
 * certificates. init must run before provideClientApi, because retrofit stays null until then.
 * Every call passes through the static interceptor, which reads the token, device id and unique id
 * from static fields under a lock on the application object. setUser_token is the only writer
 * shown for those fields, and a new token is used by the next request without rebuilding the
 * client.
 */
package com.pelbelio.news.mobile.base.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelbelio.news.mobile.base.kit.BaseKit;
import com.pelbelio.news.mobile.base.network.callback.DataCallback;

import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ServiceFactory {
    /**
     * init rebuilds this as ";android <release>;<manufacturer> <model>)"; for release 10,
     * manufacturer M and model X it becomes ";android 10;M X)".
     */
    public static StringBuffer agent = new StringBuffer();

    private static String user_token;
    private static String deviceId;
    private static String x_uniqueid;
    private static Retrofit retrofit;

    /**
     * Application interceptor that genericClient registers after the logging interceptor. Because
     * of that order, the logged request shows the headers as they were before this interceptor
     * added its own.
     */
    private static Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // The builder starts from the same request as original, while original is kept for
            // reading the method, the path and the body.
            Request.Builder requestBuilder = chain.request().newBuilder();

            String mToken = getToken();
            String mDeviceId = getXDeviceId();
            String mId = getXUniqueId();
            // TextUtils.isEmpty treats null as empty, so a missing id or token adds no header
            // instead of an empty one.
            if (!TextUtils.isEmpty(mDeviceId)) {
                requestBuilder.addHeader("X-Device-Id", mDeviceId);
            }

            // 需要验证
            if (!TextUtils.isEmpty(mToken)) {
                requestBuilder.addHeader("Authorization", "Bearer " + mToken);
            }

            if (!TextUtils.isEmpty(mId)) {
                requestBuilder.addHeader("X-Unique-Id", mId);
            }

            // 请求的api
            String method = original.method();
            // encodedPath is only the percent-encoded path with no host or query, so a URL ending
            // in "/user_data/upload_v2?x=1" yields a path ending in "/user_data/upload_v2".
            String path = original.url().encodedPath();
            // One timestamp, in milliseconds since the epoch, is shared by the signature source
            // and the X-Timestamp header, so both always carry the same value.
            long time = System.currentTimeMillis();
            String appSecret = "YOUR_APP_SECRET";
            String deviceSecret = "YOUR_DEVICE_SECRET";
            String salt = appSecret + time + deviceSecret;
            // signature source; built but not sent
            StringBuffer source = new StringBuffer();
            // Append order is method, path, time, salt, then the token if present, so GET on "/a"
            // at time 1000 starts "GET/a1000" followed by the salt.
            source.append(method);
            source.append(path);
            source.append(time);
            source.append(salt);

            if (!TextUtils.isEmpty(mToken)) {
                source.append(mToken);
            }
            String contentType = null;
            // The protobuf upload path is checked first and wins over the body test. Otherwise
            // JSON is declared only when a body exists and its length is not 0; OkHttp reports an
            // unknown length as -1, so such bodies are also declared JSON.
            if (path.contains("user_data/upload_v2")) {
                contentType = "application/x-protobuf";
                requestBuilder.addHeader("Content-Type", contentType);
            } else if (original.body() != null && original.body().contentLength() != 0) {
                contentType = "application/json; charset=UTF-8";
                requestBuilder.addHeader("Content-Type", contentType);
            }

            requestBuilder.addHeader("Connection", "keep-alive");

            requestBuilder.addHeader("X-Timestamp", "" + time);
            requestBuilder.addHeader("Accept", "application/json");

            // addHeader appends rather than replaces, so a header the caller already set on the
            // request is sent twice.
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    };

    public static void init() {
        getXUniqueId();
        getToken();
        getXDeviceId();
        agent = new StringBuffer();
        agent.append(";");
        agent.append("android ").append(Build.VERSION.RELEASE).append(";").append(Build.MANUFACTURER)
                .append(" ").append(Build.MODEL).append(")");

        // Calling init again replaces retrofit, but services already created keep the old
        // instance. Retrofit requires the base URL to end in "/", and relative paths such as
        // "videoa01/api/..." are resolved against it. Jackson converts bodies, and the RxJava
        // adapter lets interfaces return rx Observables.
        retrofit = new Retrofit.Builder().baseUrl(API.globalBaseAPI()).client
                (genericClient()).addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    /**
     * Returns a proxy for the annotated interface, and each method call builds its HTTP request
     * from that method's annotations. It throws a NullPointerException if init has not run.
     */
    public static <T> T provideClientApi(Class<T> service, DataCallback callback) {
        return retrofit.create(service);
    }

    private static String getToken() {
        // synchronized on a null application throws a NullPointerException, so
        // BaseKit.getApplication must already return the application before any request runs.
        synchronized (BaseKit.getApplication()) {
            return user_token;
        }

    }

    public static void setUser_token(String mUser_token) {
        synchronized (BaseKit.getApplication()) {
            user_token = mUser_token;
        }
    }

    private static String getXDeviceId() {

        synchronized (BaseKit.getApplication()) {
            return deviceId;
        }
    }

    private static String getXUniqueId() {
        synchronized (BaseKit.getApplication()) {
            return x_uniqueid;
        }
    }

    /**
     * Builds a new client on every call. The interceptors run in the order they are added, and the
     * Stetho network interceptor sees the request only after OkHttp adds its own transport
     * headers.
     */
    public static OkHttpClient genericClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor
                .Logger() {
            @Override
            public void log(String message) {
                android.util.Log.i("club_request", message);
            }
        });
        // In debug, BODY level writes the headers and full bodies of every request and response to
        // logcat under the tag "club_request"; a release build logs nothing.
        logInterceptor.setLevel(BaseKit.isDEBUG() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(logInterceptor);
        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.addInterceptor(interceptor);
        // Connect, read and write each get a one-minute limit.
        builder.connectTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(true);
        // set ssl
        try {
            // If any SSL step throws, the builder is left without a custom socket factory or
            // verifier, so the client falls back to OkHttp's defaults.
            setSSLSocketFactory(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    /**
     * Installs a trust manager that runs extra checks on the server chain and then hands the chain
     * to the platform's own trust manager for the final validation.
     */
    public static void setSSLSocketFactory(OkHttpClient.Builder builder) throws Exception {
        // platform trust manager used for the actual chain validation
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default CA certificates.
        trustManagerFactory.init((KeyStore) null);
        // Takes the first trust manager and casts it; a factory whose first entry is not an
        // X509TrustManager would throw ClassCastException here.
        final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws
                    CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws
                    CertificateException {

                // Do not accept null chain
                if (chain == null) {
                    // Null and empty chains are rejected with IllegalArgumentException rather than
                    // CertificateException.
                    throw new IllegalArgumentException(
                            "checkServerTrusted: X509Certificate array is null");
                }

                // Do not accept empty chain
                if (!(chain.length > 0)) {
                    throw new IllegalArgumentException(
                            "checkServerTrusted: X509Certificate is empty");
                }

                try {
                    // Only the leaf certificate's dates are checked against the current time. The
                    // original cause is dropped and replaced by a generic message.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    throw new CertificateException("Certificate not valid or trusted.");
                }

                // Any non-empty auth type is accepted, so RSA, EC and generic key exchanges all
                // reach the platform validation below.
                boolean isValidAuthType = (authType != null && authType.length() > 0);

                if (!isValidAuthType) {
                    throw new CertificateException("checkServerTrusted: AuthType is empty:" + authType);
                }

                // Runs only after the checks above pass, so the platform validates the chain
                // against the default CA store.
                systemTrustManager.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        // Install the checking trust manager
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        sslContext.init(null, trustManagers, null);
        // Create an ssl socket factory with that trust manager
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        builder.sslSocketFactory(sslSocketFactory);
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Hostname checks are delegated to the platform's default HTTPS verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });
    }

    private static ConnectionSpec getConnectionSpec() {
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_0)
                .cipherSuites(CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA256,
                        CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA)
                .build();
    }

}
