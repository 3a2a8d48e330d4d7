/*
 * Holds the payment reply and, for WeChat payment, moves its fields into the WeChat SDK's PayReq.
 * The Gson annotations map the lowercase JSON keys, with "package" kept in packageValue because
 * package is a Java keyword.
 */
package com.fentatec.ekg.data.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Reply of v1/confirmOrder: payType 1 carries alipayParams for Alipay, 2 the WeChat pay fields.
 */
public class WxPayReq {
    private int payType;
    private String alipayParams;
    @SerializedName("appid")
    private String appId;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("package")
    private String packageValue;
    @SerializedName("noncestr")
    private String nonceStr;
    @SerializedName("timestamp")
    private String timeStamp;
    private String sign;

    public int getPayType() {
        return payType;
    }

    public String getAlipayParams() {
        return alipayParams;
    }

    /**
     * Builds a new PayReq on each call from the seven WeChat fields only; payType and alipayParams
     * are not copied, and a field absent from the reply stays null.
     */
    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return req;
    }
}
