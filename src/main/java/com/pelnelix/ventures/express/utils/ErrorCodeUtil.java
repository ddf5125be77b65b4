/*
 * Turns a service error code string into a Chinese message for display, by exact string match
 * against a fixed set of codes.
 */
package com.pelnelix.ventures.express.utils;

public class ErrorCodeUtil {

    /**
     * Each test calls equals on the literal, so a null code raises no exception; null and any
     * unlisted code, such as "99999", fall through to the default message set first.
     */
    public static String getErrorInfo(String code) {
        String errorInfo = "未知异常";
        // Codes compare as whole strings, so "010001" or " 10001" would not match "10001".
        if("203603".equals(code)){
            errorInfo = "网络错误请重试";
        } else if("203606".equals(code)){
            errorInfo = "车辆信息错误";
        }else if("203607".equals(code)){
            errorInfo = "车架号发动机号车牌号错误";
        }else if("203608".equals(code)){
            errorInfo = "您好,你所查询的城市正在维护或未开通查询";
        }else if("203609".equals(code)){
            errorInfo = "内部错误";
        }else if("10001".equals(code)){
            errorInfo = "错误的请求KEY";
        }else if("10002".equals(code)){
            errorInfo = "该KEY无请求权限";
        }else if("10003".equals(code)){
            errorInfo = "KEY过期";
        }else if("10004".equals(code)){
            errorInfo = "错误的OPENID";
        }else if("10005".equals(code)){
            errorInfo = "应用未审核超时，请提交认证";
        }else if("10007".equals(code)){
            errorInfo = "未知的请求源";
        }else if("10008".equals(code)){
            errorInfo = "被禁止的IP";
        }else if("10009".equals(code)){
            errorInfo = "被禁止的KEY";
        }else if("10011".equals(code)){
            errorInfo = "当前IP请求超过限制";
        }else if("10012".equals(code)){
            errorInfo = "请求超过次数限制";
        }else if("10013".equals(code)){
            errorInfo = "测试KEY超过请求限制";
        }else if("10014".equals(code)){
            errorInfo = "系统内部异常";
        }else if("10020".equals(code)){
            errorInfo = "接口维护";
        } else if("10021".equals(code)){
            errorInfo = "接口停用";
        }
        return errorInfo;
    }
}
