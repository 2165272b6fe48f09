package com.cyvadex.elinkheart.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.activity.MainActivity;
import com.cyvadex.elinkheart.activity.home.MoSaoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * scan-qr: the Mine tab's QR button opens the scan screen, which reads a QR code from a picture
 * the camera took, shows what it read and opens the link.
 */
public class ScanTest extends AccountScreenTest {

    private static Bitmap picture(String contents, String charset) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        BitMatrix m = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 240, 240, hints);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                pixels[y * 240 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    /** The camera the scan screen asked for returns the picture. */
    private static void photograph(MoSaoActivity scan, Bitmap picture) {
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void readsALinkFromThePictureAndOpensIt() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.tab_bottom_mine);
        click(main, R.id.img_common_top_rightImg);
        MoSaoActivity scan = follow(main, MoSaoActivity.class);
        int[] blank = new int[100 * 100];
        java.util.Arrays.fill(blank, Color.WHITE);
        photograph(scan, Bitmap.createBitmap(blank, 100, 100, Bitmap.Config.ARGB_8888));
        assertEquals("未识别到二维码，请重新拍照", text(scan, R.id.txt_result));

        click(scan, R.id.btn_scan);
        String url = "http://www.portal.example/page/view.aspx?m_id=6&id=1";
        photograph(scan, picture(url, "UTF-8"));
        assertEquals(url, text(scan, R.id.txt_result));
        Intent open = nextScreen(scan);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(url), open.getData());
    }

    /** An NDEF record, short form, well-known type; MB and ME as given. */
    private static byte[] record(boolean begin, boolean end, String type, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((begin ? 0x80 : 0) | (end ? 0x40 : 0) | 0x10 | 0x01);
        out.write(type.length());
        out.write(payload.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII), 0, type.length());
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    @Test
    public void readsASmartPosterAndOpensItsLink() throws Exception {
        MoSaoActivity scan = open(MoSaoActivity.class, intent(MoSaoActivity.class));
        ByteArrayOutputStream poster = new ByteArrayOutputStream();
        byte[] title = "\u0002zh活动报名".getBytes(StandardCharsets.UTF_8);
        poster.write(record(true, false, "T", title));
        byte[] uri = "\u0001portal.example/page/activeinfo.aspx".getBytes(StandardCharsets.US_ASCII);
        poster.write(record(false, true, "U", uri));
        byte[] message = record(true, true, "Sp", poster.toByteArray());
        photograph(scan, picture(new String(message, StandardCharsets.ISO_8859_1), "ISO-8859-1"));
        assertEquals("活动报名\nhttp://www.portal.example/page/activeinfo.aspx", text(scan, R.id.txt_result));
        assertEquals(Uri.parse("http://www.portal.example/page/activeinfo.aspx"), nextScreen(scan).getData());
    }
}
