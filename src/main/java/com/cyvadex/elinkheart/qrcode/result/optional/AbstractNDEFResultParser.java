/*
 * Base for the NDEF parsers, supplying a helper that turns a byte range into a String in a named
 * charset.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

import com.cyvadex.elinkheart.qrcode.result.ResultParser;

import java.io.UnsupportedEncodingException;

abstract class AbstractNDEFResultParser extends ResultParser {

  static String bytesToString(byte[] bytes, int offset, int length, String encoding) {
    try {
      return new String(bytes, offset, length, encoding);
    } catch (UnsupportedEncodingException uee) {
      // An unknown charset surfaces as an unchecked exception, so callers need no throws clause.
      throw new RuntimeException("Platform does not support required encoding: " + uee);
    }
  }

}
