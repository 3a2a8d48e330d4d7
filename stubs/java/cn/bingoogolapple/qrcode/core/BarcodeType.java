/*
 * Stand-in for BGAQRCode's BarcodeType (BGAQRCode is not served by any registry): which codes the
 * scanner looks for.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format ZXing reads. */
    ALL,
    ONLY_QR_CODE,
    /** The formats given in the hint map of ZXingView.setType. */
    CUSTOM
}
