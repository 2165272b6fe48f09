/*
 * Immutable holder of decoded text and an optional language; ResultParser's fallback leaves the
 * language null, and NDEFSmartPosterParsedResult extends it.
 */
package com.cyvadex.elinkheart.qrcode.result;

/**
 * 扫描结果中的文本（及其语言，NDEF 文本记录才有）
 */
public class TextParsedResult {

  private final String language;
  private final String text;

  public TextParsedResult(String language, String text) {
    this.language = language;
    this.text = text;
  }

  public String getLanguage() {
    return language;
  }

  public String getText() {
    return text;
  }

}
