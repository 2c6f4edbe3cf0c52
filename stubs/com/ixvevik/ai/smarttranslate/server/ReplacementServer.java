/*
 * Replacement server (stand-in for the servers the app calls, which can't be reached here): one
 * JDK HttpServer on 127.0.0.1 and a free port. start() runs it once and sets the system property
 * smarttranslate.server, which net.HttpHelper uses in place of scheme, host and port. It answers:
 *  - Baidu AI token and OCR (/oauth/2.0/token, /rest/2.0/ocr/v1/...): issues tokens and checks
 *    them; OCR is real, by Debian's tesseract, one words_result entry per non-empty line;
 *  - Baidu text / picture / document translation (/api/trans/vip/translate, /api/trans/sdk/picture,
 *    /api/trans/vip/doccount, doctrans, docquery): checks each request's sign against the app ids
 *    it knows; the translation is a plain stand-in that marks each line with the target language
 *    ("[en] 原文"); the picture answer gives back the sent picture as the pasted one; a document
 *    job's result file is served by this server (/docfile/<requestId>.txt);
 *  - TianAPI pinyin (real, by pinyin4j) and English words (a plain stand-in from the word);
 *  - the app's own server (/insertPzfyFyRecord, /gotoPzfyUserSuggest, /requestPzfyPhoneCheck):
 *    keeps what it is sent in memory (received(path)) and answers {code, desc}. It confirms no
 *    payment: the phone check answers that no paid order was found, unless a test's own call to
 *    recordPaidTradeForTest named the trade number (then code 0, once).
 */
package com.ixvevik.ai.smarttranslate.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReplacementServer {

    private static final List<String> APP_SERVER_PATHS =
            Arrays.asList("/insertPzfyFyRecord", "/gotoPzfyUserSuggest", "/requestPzfyPhoneCheck");
    // tesseract languages for the OCR language_type; anything else reads English and Chinese
    private static final Map<String, String> OCR_LANGS =
            Map.of("CHN_ENG", "chi_sim+eng", "ENG", "eng", "JAP", "jpn", "KOR", "kor");

    private static HttpServer server;
    private static String address;
    private static List<String> installedLangs;
    private static final Map<String, List<Map<String, String>>> RECEIVED = new ConcurrentHashMap<>();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Map<String, Set<String>> APPS = new ConcurrentHashMap<>();
    private static final Map<String, String[]> FILES = new ConcurrentHashMap<>();   // fileId -> from, to, text
    private static final Map<String, String> RESULTS = new ConcurrentHashMap<>();   // requestId -> result file
    private static final Set<String> PAID_TRADES = ConcurrentHashMap.newKeySet();

    static {
        // the translation accounts the app's built-in id/key pairs name (placeholders as written)
        addApp("YOUR_BAIDU_APP_ID_1", "YOUR_BAIDU_SECRET_KEY_1");
        addApp("YOUR_BAIDU_APP_ID_2", "YOUR_BAIDU_SECRET_KEY_2");
        addApp("YOUR_BAIDU_APP_ID_1", "YOUR_BAIDU_APP_KEY_1");
        addApp("YOUR_BAIDU_APP_ID_2", "YOUR_BAIDU_APP_KEY_2");
        addApp("YOUR_APP_ID_1", "YOUR_SECRET_KEY_1");
        addApp("YOUR_APP_ID_2", "YOUR_SECRET_KEY_2");
    }

    /** Starts the server once, points smarttranslate.server at it and returns its address. */
    public static synchronized String start() throws IOException, InterruptedException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ReplacementServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "replacement-server");
                thread.setDaemon(true);
                return thread;
            }));
            // started from a daemon thread, the server's dispatcher thread is a daemon too and lets
            // the JVM end when its work is done
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("smarttranslate.server", address);
        return address;
    }

    /** What the app's own server was sent on this path, oldest first (form fields by name). */
    public static List<Map<String, String>> received(String path) {
        return new ArrayList<>(RECEIVED.getOrDefault(path, new ArrayList<>()));
    }

    /** For tests only: the phone check will find this trade number paid (for one check). */
    public static void recordPaidTradeForTest(String tradeNo) {
        PAID_TRADES.add(tradeNo);
    }

    /** Lets the translation APIs accept requests signed with this app id and secret. */
    public static void addApp(String appId, String secret) {
        APPS.computeIfAbsent(appId, id -> ConcurrentHashMap.newKeySet()).add(secret);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/docfile/") && RESULTS.containsKey(path.substring(9).replace(".txt", ""))) {
                send(exchange, 200, "text/plain;charset=UTF-8", RESULTS.get(path.substring(9).replace(".txt", "")));
                return;
            }
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            p.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (APP_SERVER_PATHS.contains(path)) {
                RECEIVED.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(p);
            }
            JSONObject answer = answer(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            if (answer == null) {
                send(exchange, 404, "text/plain", "");
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", answer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject answer(String path, Map<String, String> p, String self) throws Exception {
        // When from is auto, Baidu's answers name the source language it detected; these answers
        // echo the request's from, or auto when it is absent.
        String from = p.getOrDefault("from", "auto");
        String to = p.getOrDefault("to", "zh");
        if (path.equals("/oauth/2.0/token")) {
            if (!"client_credentials".equals(p.get("grant_type"))) {
                return new JSONObject().put("error", "unsupported_grant_type").put("error_description", "The authorization grant type is not supported");
            }
            // any client id and secret get a token (the app's AK/SK are blank)
            String token = "24." + UUID.randomUUID().toString().replace("-", "");
            // Tokens here never expire for the life of the process, though expires_in gives thirty
            // days, as Baidu's tokens do.
            TOKENS.add(token);
            return new JSONObject().put("access_token", token).put("expires_in", 2592000);
        }
        if (path.startsWith("/rest/2.0/ocr/v1/")) {
            if (!TOKENS.contains(p.getOrDefault("access_token", ""))) {
                return error(110, "Access token invalid or no longer valid");
            }
            if (p.getOrDefault("image", "").isEmpty()) {
                return error(216101, "param image not exist");
            }
            // Baidu's OCR also reads language_type values such as FRE, GER or RUS; this stub has
            // no tesseract language for them.
            List<String> lines = ocr(Base64.getMimeDecoder().decode(p.get("image")),
                    OCR_LANGS.getOrDefault(p.getOrDefault("language_type", ""), "eng+chi_sim"));
            JSONArray words = new JSONArray();
            for (String line : lines) {
                words.put(new JSONObject().put("words", line));
            }
            return new JSONObject().put("log_id", System.nanoTime()).put("words_result_num", lines.size()).put("words_result", words);
        }
        if (path.equals("/api/trans/vip/translate")) {
            JSONObject refused = checkSign(p, p.getOrDefault("q", "") + p.get("salt"));
            if (refused != null) {
                return refused;
            }
            JSONArray results = new JSONArray();
            for (String line : p.getOrDefault("q", "").split("\n")) {
                results.put(new JSONObject().put("src", line).put("dst", mark(to, line)));
            }
            return new JSONObject().put("from", from).put("to", to).put("trans_result", results);
        }
        if (path.equals("/api/trans/sdk/picture")) {
            byte[] image = Base64.getMimeDecoder().decode(p.getOrDefault("image", ""));
            JSONObject refused = checkSign(p, md5(image) + p.get("salt") + p.get("cuid") + p.get("mac"));
            if (refused != null) {
                return refused;
            }
            JSONArray content = new JSONArray();
            StringBuilder src = new StringBuilder();
            StringBuilder dst = new StringBuilder();
            for (String line : ocr(image, "eng+chi_sim")) {
                content.put(new JSONObject().put("src", line).put("dst", mark(to, line)));
                src.append(src.length() > 0 ? "\n" : "").append(line);
                dst.append(dst.length() > 0 ? "\n" : "").append(mark(to, line));
            }
            JSONObject data = new JSONObject().put("from", from).put("to", to).put("content", content)
                    .put("sumSrc", src.toString()).put("sumDst", dst.toString());
            if ("1".equals(p.get("paste"))) {
                data.put("pasteImg", p.get("image"));
            }
            return new JSONObject().put("error_code", "0").put("error_msg", "success").put("data", data);
        }
        if (path.equals("/api/trans/vip/doccount")) {
            byte[] file = Base64.getMimeDecoder().decode(p.getOrDefault("file", ""));
            JSONObject refused = checkSign(p, md5(file) + p.get("timestamp"));
            if (refused != null) {
                return refused;
            }
            // The file is read as UTF-8 text, while Baidu's document translation also takes
            // formats such as DOCX or PDF.
            String text = new String(file, StandardCharsets.UTF_8);
            String fileId = UUID.randomUUID().toString().replace("-", "");
            FILES.put(fileId, new String[]{from, to, text});
            long charCount = text.codePoints().filter(c -> !Character.isWhitespace(c)).count();
            return new JSONObject().put("error_code", 52000).put("error_msg", "success")
                    .put("data", new JSONObject().put("fileId", fileId).put("charCount", charCount));
        }
        if (path.equals("/api/trans/vip/doctrans")) {
            JSONObject refused = checkSign(p, p.get("fileId") + p.get("timestamp"));
            if (refused != null) {
                return refused;
            }
            String[] file = FILES.get(p.getOrDefault("fileId", ""));
            if (file == null) {
                return error(52010, "fileId not found");
            }
            StringBuilder result = new StringBuilder();
            for (String line : file[2].split("\n", -1)) {
                result.append(line.trim().isEmpty() ? line : mark(file[1], line)).append('\n');
            }
            String requestId = UUID.randomUUID().toString().replace("-", "");
            RESULTS.put(requestId, result.toString());
            return new JSONObject().put("error_code", 52000).put("error_msg", "success")
                    .put("data", new JSONObject().put("requestId", requestId));
        }
        if (path.equals("/api/trans/vip/docquery")) {
            String requestId = p.getOrDefault("requestId", "");
            JSONObject refused = checkSign(p, requestId + p.get("timestamp"));
            if (refused != null) {
                return refused;
            }
            if (!RESULTS.containsKey(requestId)) {
                return error(52010, "requestId not found");
            }
            return new JSONObject().put("error_code", 52000).put("error_msg", "success")
                    .put("data", new JSONObject().put("requestId", requestId).put("status", 1).put("reason", "")
                            .put("dstFileUrl", self + "/docfile/" + requestId + ".txt"));
        }
        if (path.equals("/txapi/pinyin/index")) {
            String text = p.getOrDefault("text", "");
            if (text.isEmpty()) {
                return new JSONObject().put("code", 250).put("msg", "text参数不能为空");
            }
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
            StringBuilder pinyin = new StringBuilder();
            StringBuilder jianxie = new StringBuilder();
            boolean lastWasHan = false;
            for (char c : text.toCharArray()) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                boolean han = readings != null && readings.length > 0;
                // one space between syllables, and between a syllable and other text
                if (pinyin.length() > 0 && !Character.isWhitespace(c) && (han || lastWasHan)
                        && pinyin.charAt(pinyin.length() - 1) != ' ') {
                    pinyin.append(' ');
                }
                if (han) {
                    // pinyin4j writes the third tone with a breve; pinyin uses a caron
                    String reading = readings[0].replace('ă', 'ǎ').replace('ĕ', 'ě').replace('ĭ', 'ǐ').replace('ŏ', 'ǒ').replace('ŭ', 'ǔ');
                    pinyin.append(reading);
                    jianxie.append(Normalizer.normalize(reading, Normalizer.Form.NFD).charAt(0));
                } else {
                    pinyin.append(c);
                    jianxie.append(Character.isWhitespace(c) ? "" : String.valueOf(c));
                }
                lastWasHan = han;
            }
            return new JSONObject().put("code", 200).put("msg", "success").put("newslist", new JSONArray()
                    .put(new JSONObject().put("pinyin", pinyin.toString()).put("jianxie", jianxie.toString())));
        }
        if (path.equals("/txapi/enwords/index")) {
            String word = p.getOrDefault("word", "").trim();
            if (word.isEmpty()) {
                return new JSONObject().put("code", 250).put("msg", "word参数不能为空");
            }
            return new JSONObject().put("code", 200).put("msg", "success").put("newslist", new JSONArray()
                    .put(new JSONObject().put("word", word).put("content", mark("zh", word))));
        }
        if (path.equals("/requestPzfyPhoneCheck")) {
            if (PAID_TRADES.remove(p.getOrDefault("tradeNo", ""))) {
                return new JSONObject().put("code", 0).put("desc", "核验一致");
            }
            return new JSONObject().put("code", 99).put("desc", "未查到已支付的订单");
        }
        if (APP_SERVER_PATHS.contains(path)) {
            return new JSONObject().put("code", 0).put("desc", "成功");
        }
        return null;
    }

    // the stand-in translation
    private static String mark(String to, String line) {
        return "[" + to + "] " + line;
    }

    // null when the request is signed as md5(appid + signed + secret) with a secret of its app id
    private static JSONObject checkSign(Map<String, String> p, String signed) throws Exception {
        Set<String> secrets = APPS.get(p.getOrDefault("appid", ""));
        if (secrets == null) {
            return error(52003, "UNAUTHORIZED USER");
        }
        for (String secret : secrets) {
            if (md5((p.get("appid") + signed + secret).getBytes(StandardCharsets.UTF_8)).equals(p.get("sign"))) {
                return null;
            }
        }
        return error(54001, "Invalid Sign");
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", message);
    }

    private static List<String> ocr(byte[] image, String langs) throws IOException, InterruptedException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", installed(langs))
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor(60, TimeUnit.SECONDS);
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\n")) {
                // tesseract puts spaces between Chinese characters
                line = line.trim().replaceAll("(?<=\\p{IsHan}) (?=\\p{IsHan})", "");
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            file.delete();
        }
    }

    // the wanted tesseract languages that are installed (English when none is)
    private static synchronized String installed(String langs) throws IOException {
        if (installedLangs == null) {
            Process process = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
            installedLangs = Arrays.asList(new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\\s+"));
        }
        StringBuilder result = new StringBuilder();
        for (String lang : langs.split("\\+")) {
            if (installedLangs.contains(lang)) {
                result.append(result.length() > 0 ? "+" : "").append(lang);
            }
        }
        return result.length() > 0 ? result.toString() : "eng";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
