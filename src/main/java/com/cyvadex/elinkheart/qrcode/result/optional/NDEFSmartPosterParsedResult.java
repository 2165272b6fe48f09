/*
 * Smart-poster result that stores the title as the inherited text with no language and adds the
 * link and action code; getTitle returns the same value as getText.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

import com.cyvadex.elinkheart.qrcode.result.TextParsedResult;

/**
 * NDEF 智能海报：标题（即文本）、链接和建议的操作（-1 未指定，0 执行即打开链接，1 保存，2 编辑）
 */
public final class NDEFSmartPosterParsedResult extends TextParsedResult {

  private final int action;
  private final String uri;

  public NDEFSmartPosterParsedResult(int action, String uri, String title) {
    super(null, title);
    this.action = action;
    this.uri = uri;
  }

  public String getTitle() {
    return getText();
  }

  public String getURI() {
    return uri;
  }

  public int getAction() {
    return action;
  }

}
