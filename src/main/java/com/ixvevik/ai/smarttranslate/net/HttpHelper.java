/*
 * Every request goes through request, which rewrites the URL with serverUrl, sends an optional
 * body, and reads the whole response as a string. Any IOException, including an HTTP error status,
 * is printed and turned into "", so callers test for an empty result instead of catching.
 */
package com.ixvevik.ai.smarttranslate.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 应用唯一的HTTP工具：阻塞请求（只能在子线程调用），返回响应体，失败返回""。
 * 设置了Java系统属性 smarttranslate.server（如 http://127.0.0.1:8848）时，每个请求地址的协议、
 * 主机和端口都换成它（测试和启动命令用本机的替代服务器）；未设置时地址不变。
 */
public class HttpHelper {

    public static final String SERVER_PROPERTY = "smarttranslate.server";

    /**
     * Sends a GET because the body is null, and the response is decoded as UTF-8.
     */
    public static String get(Context context, String url) {
        return request(url, null, null, null);
    }

    public static String post(String url, String contentType, String body, String charset) {
        return request(url, contentType, body, charset);
    }

    private static String request(String url, String contentType, String body, String charset) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            // 15 s to connect and 60 s to read; a timeout throws, so the call returns "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            // Any non-null body, even "", switches to POST; OcrApi relies on this to POST with an
            // empty body.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The same charset is declared in the header and used to encode the body, so the
                // two always agree.
                connection.setRequestProperty("Content-Type", contentType + ";charset=" + charset);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(charset));
                out.close();
            }
            // 4xx/5xx时getInputStream抛IOException，按失败返回""
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(bytes)) != -1; ) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            // A null charset, as passed by get, falls back to UTF-8.
            return buffer.toString(charset != null ? charset : "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                // Runs on every path, after the return value or "" has been computed.
                connection.disconnect();
            }
        }
    }

    // 换成设置的服务器地址；再像Android自带的HTTP栈那样，把URL里不能出现的字符（中文、空格等）
    // 按UTF-8百分号编码（有的页面把输入文字原样拼进URL），已编码的%xx保持不变
    static String serverUrl(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            url = server + new URL(url).getFile();
        }
        StringBuilder result = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Works on UTF-8 bytes. The bytes of a multibyte character are negative in Java, so
            // they pass b <= ' ' and each becomes a %XX group, and a space becomes %20. % itself
            // is not in the set, which leaves existing escapes intact.
            if (b <= ' ' || b == 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0) {
                result.append(String.format("%%%02X", b & 0xff));
            } else {
                // Only ASCII bytes reach this branch, so casting the byte to char keeps it
                // unchanged.
                result.append((char) b);
            }
        }
        return result.toString();
    }
}
