package com.ixravo.remindauto;

/**
 * 应用的服务器地址和接口签名用到的常量
 */
public class Constants_app {

    /**
     * 服务器根地址，不带结尾的 "/"，调用处在后面拼接接口路径（如 "/usercenter/public/feedback"）。
     * 发请求时经 serverUrl 取真正的地址。
     */
    public static final String BaseUrl = "http://203.0.113.10:8080";

    /**
     * 接口签名：md5(TOKEN_VALUE + 时间戳(秒) + NONCE_VALUE + 接口名 + 排好序的参数)。
     * 这里只放占位值，不放真正的密钥。
     */
    public static final String TOKEN_VALUE = "YOUR_TOKEN_VALUE";
    public static final String NONCE_VALUE = "YOUR_NONCE_VALUE";

    /**
     * 表单里时间戳和签名的参数名
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGNATURE = "signature";

    /**
     * OSS 的 AccessKeyId / AccessKeySecret，加密后存放，由 AESUtils.decrypt 取用。占位值，不是真正的密钥。
     */
    public static final String encrypt1 = "ENCRYPTED_OSS_ACCESS_KEY_ID_PLACEHOLDER";
    public static final String encrypt2 = "ENCRYPTED_OSS_ACCESS_KEY_SECRET_PLACEHOLDER";

    /**
     * 服务器地址的唯一设置：系统属性 remindauto.server（如 "http://127.0.0.1:18080"）。
     */
    public static final String SERVER_PROPERTY = "remindauto.server";

    /**
     * 代码里写死的外部地址都经这里取：没有设置 remindauto.server 时原样返回 url；
     * 设置了时，返回设置的值 + url 的路径和查询串（协议、主机、端口被替换）。
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // 主机和端口之后的部分：路径、查询串
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
