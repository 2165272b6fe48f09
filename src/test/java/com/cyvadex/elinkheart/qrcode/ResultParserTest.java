/*
 * Builds NDEF byte messages by hand and feeds them to ResultParser.parseResult as a scan's raw
 * bytes beside its text. The cases are a text record, a smart poster and the fallback. record
 * makes one short record, textPayload makes a text payload, and concat joins records into a
 * message. A smart poster is a record whose payload is itself a message of text, URI and action
 * records. When the bytes are absent, not a whole message, or cut short, the result is expected to
 * carry the scan's text with no language.
 */
package com.cyvadex.elinkheart.qrcode;

import com.cyvadex.common.ui.zxing.Result;
import com.cyvadex.elinkheart.qrcode.result.ResultParser;
import com.cyvadex.elinkheart.qrcode.result.TextParsedResult;
import com.cyvadex.elinkheart.qrcode.result.optional.NDEFSmartPosterParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A scan's result read through ResultParser, where the NDEF text and smart-poster parsers join.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultParserTest {

    /** One short NDEF record (well-known type); MB and ME as given. */
    private static byte[] record(boolean begin, boolean end, String type, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header byte: 0x80 MB, 0x40 ME, 0x10 SR (short record) and 0x01 TNF well-known. With SR
        // the payload length is a single byte, and write(int) keeps only the low 8 bits, so
        // payloads over 255 bytes are not supported.
        out.write((begin ? 0x80 : 0) | (end ? 0x40 : 0) | 0x10 | 0x01);
        // Type length, then payload length, one byte each; there is no ID field because the IL bit
        // is not set.
        out.write(type.length());
        out.write(payload.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, type.length());
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    private static byte[] textPayload(String lang, String text, boolean utf16) {
        // Java's UTF_16 encoding puts a big-endian byte order mark before the text, so the UTF-16
        // case expects the parser to decode back to plain text with that mark present.
        byte[] body = text.getBytes(utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Status byte: bit 7 (0x80) marks UTF-16 and the low bits hold the language code's length,
        // so "zh" in UTF-8 gives 0x02.
        out.write((utf16 ? 0x80 : 0) | lang.length());
        out.write(lang.getBytes(StandardCharsets.US_ASCII), 0, lang.length());
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    @Test
    public void textRecordGivesLanguageAndTextInItsEncoding() {
        TextParsedResult utf8 = ResultParser.parseResult(
                new Result("raw", record(true, true, "T", textPayload("zh", "你好，世界", false))));
        // A plain text record must not come back as a smart poster, though both are
        // TextParsedResult.
        assertFalse(utf8 instanceof NDEFSmartPosterParsedResult);
        assertEquals("zh", utf8.getLanguage());
        assertEquals("你好，世界", utf8.getText());

        TextParsedResult utf16 = ResultParser.parseResult(
                new Result("raw", record(true, true, "T", textPayload("en", "Hello", true))));
        assertEquals("en", utf16.getLanguage());
        assertEquals("Hello", utf16.getText());
    }

    @Test
    public void smartPosterGivesTitleLinkAndAction() {
        byte[] uri = concat(new byte[]{0x01}, "portal.example/news".getBytes(StandardCharsets.UTF_8));
        // MB on the first inner record, ME on the last, neither on the middle; the act record's
        // single 0 byte is read back as action 0.
        byte[] poster = concat(
                record(true, false, "T", textPayload("zh", "新闻", false)),
                record(false, false, "U", uri),
                record(false, true, "act", new byte[]{0x00}));
        TextParsedResult parsed = ResultParser.parseResult(new Result("raw", record(true, true, "Sp", poster)));

        assertTrue(parsed instanceof NDEFSmartPosterParsedResult);
        NDEFSmartPosterParsedResult sp = (NDEFSmartPosterParsedResult) parsed;
        assertEquals("新闻", sp.getTitle());
        assertEquals("http://www.portal.example/news", sp.getURI());
        assertEquals(0, sp.getAction());
    }

    @Test
    public void otherScansAndBrokenRecordsGiveTheScannedText() {
        // No raw bytes at all: the scanned text is returned as is and no language is set.
        TextParsedResult plain = ResultParser.parseResult(new Result("http://portal.example/a", null));
        assertEquals("http://portal.example/a", plain.getText());
        assertNull(plain.getLanguage());

        // A text record that is not a whole message, and one cut short, are not NDEF text.
        byte[] notWhole = record(true, false, "T", textPayload("en", "Hi", false));
        assertEquals("scanned", ResultParser.parseResult(new Result("scanned", notWhole)).getText());
        byte[] full = record(true, true, "T", textPayload("en", "Hello", false));
        // Dropping the last two bytes leaves the header claiming more payload than is present.
        byte[] cut = new byte[full.length - 2];
        System.arraycopy(full, 0, cut, 0, cut.length);
        assertEquals("scanned", ResultParser.parseResult(new Result("scanned", cut)).getText());
    }
}
