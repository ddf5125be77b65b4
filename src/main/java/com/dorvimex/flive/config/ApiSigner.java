package com.dorvimex.flive.config;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 接口签名：请求串带方法名、秒级时间戳和二者的 MD5，服务端据此校验并分发
 */
public class ApiSigner {

    public static String sign(long time, String method) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((method + time).getBytes("UTF-8"));
            return "method=" + method + "&timestamp=" + time + "&sign=" + String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
