/*
 * Places a WeChat Pay order in two stages. pay and payOrder200 build a signed unified-order XML
 * body on the calling thread, then POST it from a new background thread and pull return_code,
 * return_msg and prepay_id out of the XML reply. When return_code is "SUCCESS", sendPayRequest
 * fills the shared payReq field, signs it through buildSign and hands it to the SDK. Any other
 * return_code is reported in a toast posted back to the UI thread. payReq is written and read only
 * inside sendPayRequest's call chain, so buildSign depends on the fields set just before it.
 */
package com.ixvevik.ai.smarttranslate.wxapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WXPayManager {
    /**
     * Used to show failure toasts from the network thread via the UI-thread runnable.
     */
    private Context context;
    public IWXAPI wxApi;

    /**
     * Written by sendPayRequest and read by buildSign. Because sendPayRequest runs on the request
     * thread, overlapping payments share this one object.
     */
    private PayReq payReq;

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * The instance keeps the context for toasts and creates its own SDK handle, which
     * sendPayRequest later registers and uses to send the request.
     */
    public WXPayManager(Context context) {
        this.context = context;
        wxApi = WXAPIFactory.createWXAPI(context, "", false);
    }

    /**
     * 生成微信支付签名
     */

    @NonNull
    private String buildSign() {
        // Collects the six PayReq fields that go into the signature. A field that is still null is
        // concatenated as the text "null", so sendPayRequest must set every field before calling
        // this.
        Map<String, String> map = new HashMap<>();
        map.put("appid", payReq.appId);
        map.put("partnerid", payReq.partnerId);
        map.put("prepayid", payReq.prepayId);
        map.put("package", payReq.packageValue);
        map.put("noncestr", payReq.nonceStr);
        map.put("timestamp", payReq.timeStamp);
        ArrayList<String> signKeys = new ArrayList<>();
        signKeys.add("appid");
        signKeys.add("partnerid");
        signKeys.add("prepayid");
        signKeys.add("package");
        signKeys.add("noncestr");
        signKeys.add("timestamp");
        // The key order comes only from this sort, not from the order the keys were added: appid,
        // noncestr, package, partnerid, prepayid, timestamp.
        sortKeys(signKeys);  //按字典排序
        int count = signKeys.size();
        String string1 = "";
        // Joins the pairs as key=value with "&" between them and no leading "&". For example,
        // nonce 42 and timestamp 1234567890 give
        // "appid=…&noncestr=42&package=Sign=WXPay&partnerid=…&prepayid=…&timestamp=1234567890".
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                string1 += signKeys.get(i) + "=" + map.get(signKeys.get(i));
            } else {
                string1 += "&" + signKeys.get(i) + "=" + map.get(signKeys.get(i));
            }
        }
        String string2 = string1 + "";
        // SignUtil.sign's output is upper-cased before it is stored in payReq.sign.
        return SignUtil.sign(string2).toUpperCase();
    }

    /**
     * Produces a decimal string of a random int from 0 to 9999, so it is one to four digits long,
     * for example "7" or "4821". A new Random is created on each call.
     */
    public static String generateNonceStr() {
        Random random = new Random();
        String nonceStr = random.nextInt(10000) + "";
        return nonceStr;
    }

    /**
     * Converts milliseconds since the epoch to whole seconds by integer division. For example,
     * 1234567890123 ms becomes "1234567890".
     */
    private String generateTimeStamp() {
        long time = new Date().getTime() / 1000;
        return time + "";
    }

    /**
     * 开始发送请求
     */
    private void sendPayRequest(String appId, String partnerId, String prepayId) {
        //封装请求对象
        payReq = new PayReq();
        // Every field buildSign reads is assigned before buildSign runs. The sign must be computed
        // last because it covers the other values.
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = generateNonceStr();
        payReq.timeStamp = generateTimeStamp();
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = buildSign();
        // The app is registered with the SDK right before sendReq on every payment, not once at
        // construction.
        wxApi.registerApp("");
        wxApi.sendReq(payReq);
    }

    /**
     * Sorts ascending in String natural order, which compares UTF-16 code units. For these
     * lower-case ASCII keys, that is plain alphabetical order.
     */
    private static void sortKeys(ArrayList<String> keyList) {
        Collections.sort(keyList);
    }

    /**
     * The amount is in fen, so 300 means 3.00 yuan, passed through the general pay flow.
     */
    public void payOrder300() {
        pay(300);
    }

    //按金额（分）下单并发起微信支付
    public void pay(int totalFee) {
        // The order number is the current time in milliseconds. Two orders started in the same
        // millisecond get the same out_trade_no.
        String nonce_str = generateNonceStr();
        String out_trade_no = System.currentTimeMillis() + "";
        String spbill_create_ip = getLocalIpAddress();
        // The text to be signed joins the nonce, the order number and the spbill_create_ip,
        // total_fee and trade_type pairs. Its signature goes into the <sign> element below.
        String string1 = "" + nonce_str
                + ""
                + out_trade_no
                + "&spbill_create_ip="
                + spbill_create_ip
                + "&total_fee="
                + totalFee
                + "&trade_type=" + "APP";
        String string2 = string1 + "";
        String sign = SignUtil.sign(string2).toUpperCase();
        // The XML elements are appended in ascending tag-name order. Values are inserted as-is,
        // with no escaping.
        StringBuilder xmlStrBuilder = new StringBuilder();
        xmlStrBuilder.append("<xml>");
        xmlStrBuilder.append("<appid>" + "YOUR_WX_APP_ID" + "</appid>" );
        xmlStrBuilder.append("<body>" + "\u62cd\u7167\u7ffb\u8bd1\u4f1a\u5458\u8d39\u6c38\u4e45\u6709\u6548\u514d\u5e7f\u544a" + "</body>" );
        xmlStrBuilder.append("" );
        xmlStrBuilder.append("<nonce_str>" + nonce_str + "</nonce_str>" );
        xmlStrBuilder.append("<notify_url>" + "" + "</notify_url>" );
        xmlStrBuilder.append("<out_trade_no>" + out_trade_no + "</out_trade_no>" );
        xmlStrBuilder.append("<sign>" + sign + "</sign>" );
        xmlStrBuilder.append("<spbill_create_ip>" + spbill_create_ip + "</spbill_create_ip>" );
        xmlStrBuilder.append("<total_fee>" + totalFee + "</total_fee>" );
        xmlStrBuilder.append("<trade_type>" + "APP" + "</trade_type>" );
        xmlStrBuilder.append("</xml>" );
        // The finished builder is handed to the Runnable through a final local that the anonymous
        // class can capture.
        final StringBuilder finalXmlStrBuilder = xmlStrBuilder;

        //向腾讯的支付服务器发送请求,子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    byte[] xmlStrBytes = finalXmlStrBuilder.toString().getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set, to 5 seconds. The read timeout keeps
                    // HttpURLConnection's default of 0, which waits indefinitely.
                    httpConnection.setConnectTimeout(5 * 1000);
                    httpConnection.setDoOutput(true);
                    httpConnection.setDoInput(true);
                    httpConnection.setUseCaches(false);
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    httpConnection.setRequestProperty("Charset", "UTF-8");
                    // The length is the UTF-8 byte count, not the character count. This matters
                    // because the <body> text contains non-ASCII characters.
                    httpConnection.setRequestProperty("Content-Length", String.valueOf(xmlStrBytes.length));
                    httpConnection.setRequestProperty("Content-Type",
                            "text/xml; charset=UTF-8");
                    OutputStream outputStream = httpConnection.getOutputStream();
                    outputStream.write(xmlStrBytes);
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = httpConnection.getResponseCode();
                    // A non-200 status throws a RuntimeException, which the outer catch only
                    // prints. The caller and user get no toast in that case.
                    if (responseCode == 200) {
                        InputStream inputStream = httpConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int length = 0;
                        // Reads the whole response into memory in 1024-byte chunks until read
                        // returns -1 at end of stream.
                        while ((length = inputStream.read(bytes)) != -1) {
                            baos.write(bytes, 0, length);
                        }
                        String result = baos.toString("UTF-8");
                        baos.close();
                        XmlPullParser xmlParser = Xml.newPullParser();
                        try {
                            // The string is re-encoded with the platform default charset. On
                            // Android that charset is UTF-8, which matches the encoding declared
                            // to the parser.
                            xmlParser.setInput(new ByteArrayInputStream(result.getBytes()), "UTF-8");
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            int eventType = xmlParser.getEventType();
                            // On a start tag for return_code, return_msg or prepay_id, the loop
                            // steps once to the following event and takes its text. Other tags are
                            // skipped.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if (xmlParser.getName().equals("return_code")) {
                                            eventType = xmlParser.next();
                                            return_code = xmlParser.getText();
                                        } else if (xmlParser.getName().equals("return_msg")) {
                                            eventType = xmlParser.next();
                                            return_msg = xmlParser.getText();
                                        } else if (xmlParser.getName().equals("prepay_id")) {
                                            eventType = xmlParser.next();
                                            prepay_id = xmlParser.getText();
                                        }
                                        break;
                                }
                                // This advance runs after every event, including the extra step
                                // taken inside a matched tag, so the loop ends at END_DOCUMENT.
                                eventType = xmlParser.next();
                            }
                            // A reply without a return_code element leaves it "", which falls to
                            // the failure branch just as any non-SUCCESS value does.
                            if (return_code.equals("SUCCESS")) {
                                //执行微信支付
                                // 调用SDK，发送支付请求
                                sendPayRequest("", "", prepay_id);
                            } else {
                                //请求失败
                                Log.e("WX_Pay", "return_msg is " + return_msg);
                                final String message = return_msg;
                                // The toast is posted to the UI thread because this code runs on
                                // the request thread. The message is copied to a final local so
                                // the inner Runnable can read it.
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        throw new RuntimeException("");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();
    }

    /**
     * Follows the same steps as pay with a fixed total_fee of 200 fen, but its XML carries no
     * <body> element.
     */
    public void payOrder200() {
        // The nonce, order number and IP are produced exactly as in pay, so the same-millisecond
        // order-number overlap applies here too.
        String nonce_str = generateNonceStr();
        String out_trade_no = System.currentTimeMillis() + "";
        String spbill_create_ip = getLocalIpAddress();
        String string1 = "" + nonce_str
                + ""
                + out_trade_no
                + "&spbill_create_ip="
                + spbill_create_ip
                + "&total_fee="
                + 200
                + "&trade_type=" + "APP";
        String string2 = string1 + "";
        // The signature covers the same fields in the same order as in pay, with 200 as the fee.
        String sign = SignUtil.sign(string2).toUpperCase();
        StringBuilder xmlStrBuilder = new StringBuilder();
        xmlStrBuilder.append("<xml>");
        xmlStrBuilder.append("<appid>" + "YOUR_WX_APP_ID" + "</appid>" );
        xmlStrBuilder.append("" );
        xmlStrBuilder.append("" );
        xmlStrBuilder.append("<nonce_str>" + nonce_str + "</nonce_str>" );
        xmlStrBuilder.append("<notify_url>" + "" + "</notify_url>" );
        xmlStrBuilder.append("<out_trade_no>" + out_trade_no + "</out_trade_no>" );
        xmlStrBuilder.append("<sign>" + sign + "</sign>" );
        xmlStrBuilder.append("<spbill_create_ip>" + spbill_create_ip + "</spbill_create_ip>" );
        xmlStrBuilder.append("<total_fee>" + 200 + "</total_fee>" );
        xmlStrBuilder.append("<trade_type>" + "APP" + "</trade_type>" );
        xmlStrBuilder.append("</xml>" );
        final StringBuilder finalXmlStrBuilder = xmlStrBuilder;

        //向腾讯的支付服务器发送请求,子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
                    // The Content-Length below is this UTF-8 byte count.
                    byte[] xmlStrBytes = finalXmlStrBuilder.toString().getBytes(StandardCharsets.UTF_8);
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    httpConnection.setConnectTimeout(5 * 1000);
                    httpConnection.setDoOutput(true);
                    httpConnection.setDoInput(true);
                    httpConnection.setUseCaches(false);
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
                    httpConnection.setRequestProperty("Charset", "UTF-8");
                    httpConnection.setRequestProperty("Content-Length", String.valueOf(xmlStrBytes.length));
                    httpConnection.setRequestProperty("Content-Type",
                            "text/xml; charset=UTF-8");
                    OutputStream outputStream = httpConnection.getOutputStream();
                    outputStream.write(xmlStrBytes);
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = httpConnection.getResponseCode();
                    // As in pay, a non-200 status is thrown and then only printed by the outer
                    // catch.
                    if (responseCode == 200) {
                        InputStream inputStream = httpConnection.getInputStream();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] bytes = new byte[1024];
                        int length = 0;
                        while ((length = inputStream.read(bytes)) != -1) {
                            baos.write(bytes, 0, length);
                        }
                        String result = baos.toString("UTF-8");
                        baos.close();
                        XmlPullParser xmlParser = Xml.newPullParser();
                        try {
                            xmlParser.setInput(new ByteArrayInputStream(result.getBytes()), "UTF-8");
                            String return_code = "";
                            String prepay_id = "";
                            String return_msg = "";
                            int eventType = xmlParser.getEventType();
                            // This parse loop uses the same three-tag extraction as pay. A matched
                            // tag's text is taken from the event right after its start tag.
                            while (eventType != XmlPullParser.END_DOCUMENT) {
                                switch (eventType) {
                                    case XmlPullParser.START_TAG:
                                        if (xmlParser.getName().equals("return_code")) {
                                            eventType = xmlParser.next();
                                            return_code = xmlParser.getText();
                                        } else if (xmlParser.getName().equals("return_msg")) {
                                            eventType = xmlParser.next();
                                            return_msg = xmlParser.getText();
                                        } else if (xmlParser.getName().equals("prepay_id")) {
                                            eventType = xmlParser.next();
                                            prepay_id = xmlParser.getText();
                                        }
                                        break;
                                }
                                eventType = xmlParser.next();
                            }
                            // SUCCESS sends the SDK request from this background thread, which
                            // writes the shared payReq field. Otherwise the reply's return_msg is
                            // shown in a toast.
                            if (return_code.equals("SUCCESS")) {
                                //执行微信支付
                                // 调用SDK，发送支付请求
                                sendPayRequest("", "", prepay_id);
                            } else {
                                //请求失败
                                Log.e("WX_Pay", "return_msg is " + return_msg);
                                final String message = return_msg;
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        throw new RuntimeException("");
                    }
                } catch (Exception e) {
                    System.out.println(e);
                }
            }
        }).start();

    }
}
