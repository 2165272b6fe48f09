/*
 * Expands an NDEF URI payload into a full URI by putting the abbreviation chosen by its first byte
 * in front of the rest.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

/**
 * NDEF URI 记录的载荷：第 1 字节是 URI 前缀的编号（NFC Forum URI 记录类型定义），其后是 UTF-8 的其余部分。
 */
final class NDEFURIResultParser extends AbstractNDEFResultParser {

  private static final String[] URI_PREFIXES = {
      "", "http://www.", "https://www.", "http://", "https://", "tel:", "mailto:",
      "ftp://anonymous:anonymous@", "ftp://ftp.", "ftps://", "sftp://", "smb://", "nfs://",
      "ftp://", "dav://", "news:", "telnet://", "imap:", "rtsp://", "urn:", "pop:", "sip:",
      "sips:", "tftp:", "btspp://", "btl2cap://", "btgoep://", "tcpobex://", "irdaobex://",
      "file://", "urn:epc:id:", "urn:epc:tag:", "urn:epc:pat:", "urn:epc:raw:", "urn:epc:",
      "urn:nfc:",
  };

  static String decodeURIPayload(byte[] payload) {
    int code = payload[0] & 0xFF;
    // A code past the end of the table adds no prefix. Code 5 followed by the bytes '123' gives
    // 'tel:123'. The payload must hold at least the code byte.
    String prefix = code < URI_PREFIXES.length ? URI_PREFIXES[code] : "";
    return prefix + bytesToString(payload, 1, payload.length - 1, "UTF-8");
  }

}
