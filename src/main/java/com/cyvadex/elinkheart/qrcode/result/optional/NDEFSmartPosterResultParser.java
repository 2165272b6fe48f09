/*
 * Reads a scanned code's raw bytes as one NDEF Smart Poster record and takes a title, URI and
 * action from the records nested in its payload. The outer record must be the only record in the
 * message. The nested records are walked in order, and any type other than T, U and act is
 * skipped.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

import com.cyvadex.common.ui.zxing.Result;

public final class NDEFSmartPosterResultParser extends AbstractNDEFResultParser {

  public static NDEFSmartPosterParsedResult parse(Result result) {
    byte[] bytes = result.getRawBytes();
    if (bytes == null) {
      return null;
    }
    NDEFRecord firstRecord = NDEFRecord.readRecord(bytes, 0);
    if (firstRecord == null || !firstRecord.isMessageBegin() || !firstRecord.isMessageEnd()) {
      return null;
    }
    String type = firstRecord.getType();
    if (!type.equals("Sp")) {
      return null;
    }
    byte[] payload = firstRecord.getPayload();
    NDEFRecord maybeTail = null;
    String title = null;
    String uri = null;
    int action = -1;
    int k = 0;
    // Each step advances by the full length of the record just read, so nested records are
    // consumed back to back.
    for (int i = 0, sizeOfPayload = payload.length; i < sizeOfPayload; i += maybeTail.getTotalRecordLength(),
        k++) {
      maybeTail = NDEFRecord.readRecord(payload, i);
      if (maybeTail == null) {
        break;
      }
      if (k == 0 && !maybeTail.isMessageBegin()) {
        return null;
      }
      String maybeTailType = maybeTail.getType();
      if ("T".equals(maybeTailType)) {
        String[] contents = NDEFTextResultParser.decodeTextPayload(maybeTail.getPayload());
        title = contents[1];
      } else if ("U".equals(maybeTailType)) {
        uri = NDEFURIResultParser.decodeURIPayload(maybeTail.getPayload());
      } else if ("act".equals(maybeTailType)) {
        // The action is the first payload byte as a signed value; it stays -1 when no act record
        // is present.
        action = maybeTail.getPayload()[0];
      }
    }
    // If no nested record can be read, k is 0 and there is no result. If a later record cannot be
    // read, the loop ends with maybeTail null, which skips the message-end check.
    if (k == 0 || (maybeTail != null && !maybeTail.isMessageEnd())) {
      return null;
    }
    return new NDEFSmartPosterParsedResult(action, uri, title);
  }

}
