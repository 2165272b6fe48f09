/*
 * Turns a single NDEF Text record in a scanned code's raw bytes into a text result holding the
 * language code and the text. The Smart Poster parser also uses decodeTextPayload for its title.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

import com.cyvadex.common.ui.zxing.Result;
import com.cyvadex.elinkheart.qrcode.result.TextParsedResult;

public final class NDEFTextResultParser extends AbstractNDEFResultParser {

  public static TextParsedResult parse(Result result) {
    byte[] bytes = result.getRawBytes();
    if (bytes == null) {
      return null;
    }
    NDEFRecord ndefRecord = NDEFRecord.readRecord(bytes, 0);
    if (ndefRecord == null || !ndefRecord.isMessageBegin() || !ndefRecord.isMessageEnd()) {
      return null;
    }
    String type = ndefRecord.getType();
    if (!type.equals("T")) {
      return null;
    }
    String[] languageEncodingText = decodeTextPayload(ndefRecord.getPayload());
    return new TextParsedResult(languageEncodingText[0], languageEncodingText[1]);
  }

  static String[] decodeTextPayload(byte[] payload) {
    byte statusByte = payload[0];
    // In the status byte, bit 7 picks UTF-16 over UTF-8 and the low five bits give the
    // language-code length. For example, 0x02 means UTF-8 with a two-byte code, so the text starts
    // at offset 3 and runs payload.length - 3 bytes.
    boolean isUTF16 = (statusByte & 0x80) != 0; 
    int languageCodeLength = statusByte & 0x1F;

    String languageCode = bytesToString(payload, 1, languageCodeLength, "US-ASCII"); 
    String encoding = isUTF16 ? "UTF-16" : "UTF8"; // Reverse byte order and variation selector not handled
    String actualText = bytesToString(payload, 1 + languageCodeLength, payload.length - languageCodeLength - 1, encoding);

    return new String[] { languageCode, actualText };
  }

}
