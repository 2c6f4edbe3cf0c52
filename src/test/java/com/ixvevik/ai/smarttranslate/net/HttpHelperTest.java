package com.ixvevik.ai.smarttranslate.net;

import static org.junit.Assert.assertEquals;

import com.ixvevik.ai.smarttranslate.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The smarttranslate.server setting replaces scheme, host and port of every request; unset, the
 *  URL goes out as written. */
public class HttpHelperTest {

    @Test
    public void requestsGoToTheSetServerAndOnlyThen() throws Exception {
        String server = ReplacementServer.start();
        String reply = HttpHelper.get(null, "https://wxapi.translate.example:8848/gotoPzfyUserSuggest?Suggest=%E5%A5%BD+a&QQ=123&key=k");
        assertEquals("成功", new JSONObject(reply).getString("desc"));
        List<Map<String, String>> sent = ReplacementServer.received("/gotoPzfyUserSuggest");
        assertEquals("好 a", sent.get(sent.size() - 1).get("Suggest"));
        assertEquals("", HttpHelper.get(null, "https://wxapi.translate.example:8848/noSuchPath"));

        System.clearProperty("smarttranslate.server");
        try {
            reply = HttpHelper.post(server + "/insertPzfyFyRecord", "application/x-www-form-urlencoded", "userName=u&resultContent=%E8%AF%91", "UTF-8");
            assertEquals("成功", new JSONObject(reply).getString("desc"));
            sent = ReplacementServer.received("/insertPzfyFyRecord");
            assertEquals("译", sent.get(sent.size() - 1).get("resultContent"));
        } finally {
            System.setProperty("smarttranslate.server", server);
        }
    }
}
