/*
 * Pairs a decoded barcode text with the raw bytes it came from; both are fixed at construction.
 */
package com.cyvadex.common.ui.zxing;

/**
 * 描述：扫码结果：解出的文本和条码的原始字节（NDEF记录从原始字节解析）
 */
public final class Result {

    private final String text;
    /**
     * The constructor stores the caller's array itself, and getRawBytes returns that same array,
     * so changes made through either reference are visible to both.
     */
    private final byte[] rawBytes;

    public Result(String text, byte[] rawBytes) {
        this.text = text;
        this.rawBytes = rawBytes;
    }

    public String getText() {
        return text;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }
}
