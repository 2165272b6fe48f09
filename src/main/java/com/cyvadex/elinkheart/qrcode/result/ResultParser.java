/*
 * Tries the smart-poster parser, then the text-record parser, and falls back to the raw scanned
 * text with no language. The first non-null result wins, so this order decides which type a
 * payload is read as.
 */
package com.cyvadex.elinkheart.qrcode.result;

import com.cyvadex.common.ui.zxing.Result;
import com.cyvadex.elinkheart.qrcode.result.optional.NDEFSmartPosterResultParser;
import com.cyvadex.elinkheart.qrcode.result.optional.NDEFTextResultParser;

/**
 * 扫描结果的解析：原始数据是 NDEF 智能海报（标题与链接）或 NDEF 文本记录时按记录解析，
 * 否则就是扫到的文本。
 */
public abstract class ResultParser {

  public static TextParsedResult parseResult(Result result) {
    TextParsedResult parsed = NDEFSmartPosterResultParser.parse(result);
    if (parsed == null) {
      parsed = NDEFTextResultParser.parse(result);
    }
    if (parsed == null) {
      parsed = new TextParsedResult(null, result.getText());
    }
    return parsed;
  }

}
