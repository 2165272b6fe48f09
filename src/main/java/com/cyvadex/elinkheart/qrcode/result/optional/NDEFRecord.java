/*
 * Parses one NDEF record from a byte array at a given offset. Each header field is bounds-checked
 * before it is read, and the header, type, payload and total bytes used are kept.
 * getTotalRecordLength is the step from this record's offset to the next one, and the MB and ME
 * flags mark a message's first and last record.
 */
package com.cyvadex.elinkheart.qrcode.result.optional;

/**
 * 一条 NDEF 记录（NFC Forum NDEF 格式）：头字节（MB、ME、CF、SR、IL、TNF）、类型长度、
 * 载荷长度（SR 时 1 字节，否则 4 字节）、可选的 ID 长度，然后是类型、ID、载荷。不支持分块记录。
 */
final class NDEFRecord {

  private static final int MB = 0x80;
  private static final int ME = 0x40;
  private static final int CF = 0x20;
  private static final int SR = 0x10;
  private static final int IL = 0x08;

  private final int header;
  private final String type;
  private final byte[] payload;
  private final int totalRecordLength;

  private NDEFRecord(int header, String type, byte[] payload, int totalRecordLength) {
    this.header = header;
    this.type = type;
    this.payload = payload;
    this.totalRecordLength = totalRecordLength;
  }

  /**
   * 读取 offset 处的一条记录；数据不完整或是分块记录时返回 null
   */
  static NDEFRecord readRecord(byte[] bytes, int offset) {
    // Three bytes is the smallest possible record: the header, the type length and a one-byte
    // short payload length.
    if (offset + 3 > bytes.length) {
      return null;
    }
    int header = bytes[offset] & 0xFF;
    if ((header & CF) != 0) {
      return null;
    }
    int typeLength = bytes[offset + 1] & 0xFF;
    int pos = offset + 2;
    long payloadLength;
    if ((header & SR) != 0) {
      payloadLength = bytes[pos] & 0xFF;
      pos += 1;
    } else {
      if (pos + 4 > bytes.length) {
        return null;
      }
      // A big-endian 32-bit length. The top byte is widened to long first, so a value with its
      // high bit set stays positive; bytes 00 00 01 00 give 256.
      payloadLength = ((long) (bytes[pos] & 0xFF) << 24) | ((bytes[pos + 1] & 0xFF) << 16)
          | ((bytes[pos + 2] & 0xFF) << 8) | (bytes[pos + 3] & 0xFF);
      pos += 4;
    }
    int idLength = 0;
    if ((header & IL) != 0) {
      if (pos >= bytes.length) {
        return null;
      }
      idLength = bytes[pos] & 0xFF;
      pos += 1;
    }
    // payloadLength makes this sum long, so a huge declared length is rejected instead of
    // wrapping.
    if (pos + typeLength + idLength + payloadLength > bytes.length) {
      return null;
    }
    String type = AbstractNDEFResultParser.bytesToString(bytes, pos, typeLength, "US-ASCII");
    pos += typeLength + idLength;
    byte[] payload = new byte[(int) payloadLength];
    System.arraycopy(bytes, pos, payload, 0, payload.length);
    // The count runs from the header through the payload. Example: an SR record at offset 0 with
    // type length 1 and payload length 5 reaches pos 3 after the length byte, 4 after the type,
    // and 4+5 gives 9.
    return new NDEFRecord(header, type, payload, pos + payload.length - offset);
  }

  boolean isMessageBegin() {
    return (header & MB) != 0;
  }

  boolean isMessageEnd() {
    return (header & ME) != 0;
  }

  String getType() {
    return type;
  }

  byte[] getPayload() {
    return payload;
  }

  int getTotalRecordLength() {
    return totalRecordLength;
  }

}
