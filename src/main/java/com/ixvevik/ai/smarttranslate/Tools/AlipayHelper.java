/*
 * Checks whether the Alipay app is installed and, if it is, hands it a payee code. payWithAlipay
 * builds an alipayqr deep link that embeds the full qr.alipay.com address. Without an app that
 * handles the link, startActivity throws, so check isAlipayInstalled first.
 */
package com.ixvevik.ai.smarttranslate.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 支付宝打赏：检测手机上是否装有支付宝，打开支付宝向收款码付款
 */
public class AlipayHelper {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isAlipayInstalled(Context context) {
        try {
            // Only whether the lookup succeeds matters; the package info is discarded, and a
            // missing package arrives as the exception.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //payeeCode：收款码 https://qr.alipay.com/ 后面的部分，由支付宝的扫码付款页打开
    public static void payWithAlipay(Activity activity, String payeeCode) {
        // The whole address is percent-encoded so that its colon and slashes survive as a single
        // value of the qrcode query parameter.
        String qrCode = Uri.encode("https://qr.alipay.com/" + payeeCode);
        // The saId value is passed through exactly as written.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + qrCode));
        activity.startActivity(intent);
    }
}
