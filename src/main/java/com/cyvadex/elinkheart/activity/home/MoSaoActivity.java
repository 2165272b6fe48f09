/*
 * Takes one photo with the system camera, looks for a QR code in it with ZXing, and shows the
 * decoded text in txt_result. onCreate starts the camera on first launch, and the scan button
 * starts it again on each press. onActivityResult hands the returned thumbnail to decode.
 * showResult then parses the result and, when it yields a link, opens that link with ACTION_VIEW.
 * decode is static and keeps no state between scans.
 */
package com.cyvadex.elinkheart.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvadex.common.library.util.CommonUtils;
import com.cyvadex.common.ui.component.TopBarViewHolder;
import com.cyvadex.common.ui.zxing.Result;
import com.cyvadex.elinkheart.R;
import com.cyvadex.elinkheart.qrcode.result.ResultParser;
import com.cyvadex.elinkheart.qrcode.result.TextParsedResult;
import com.cyvadex.elinkheart.qrcode.result.optional.NDEFSmartPosterParsedResult;
import com.cyvadex.rongcloud.chat.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：用系统相机拍一张照片，识别其中的二维码，显示读到的内容；内容是链接（NDEF 智能海报的链接，
 * 或本身是网址的文本）时打开它。
 */
public class MoSaoActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult, so results from other requests are ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    private TextView txt_result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosao);
        topBar = new TopBarViewHolder(this);
        topBar.setTitleContent(R.string.mosao_title);
        topBar.setOnTopButtonClickedListener(new TopBarViewHolder.OnTopButtonClickedListener() {
            @Override
            public void onLeftImgClicked() {
                doFinish();
            }

            @Override
            public void onRightImgClicked() {
            }

            @Override
            public void onRightTextClicked() {
            }
        });
        txt_result = (TextView) findViewById(R.id.txt_result);
        findViewById(R.id.btn_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // Only on a fresh start: when the activity is recreated, for example after rotation, the
        // saved state is non-null and the camera is not launched again.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    /**
     * 打开系统相机拍照，照片（缩略图）在 onActivityResult 的 "data" 中返回
     */
    private void takePicture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(this, getString(R.string.mosao_no_camera), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without extras, leaves the text already shown
        // unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            showResult(decode((Bitmap) data.getExtras().get("data")));
        }
    }

    /**
     * 识别照片中的二维码；原始字节取二维码中的字节数据（NDEF 记录在其中），没有时取码字。识别不出时返回 null
     */
    private static Result decode(Bitmap photo) {
        if (photo == null) {
            return null;
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        // One ARGB int per pixel, row by row; the stride equals the width, so rows are packed. For
        // example, a 160x120 thumbnail gives 19200 ints.
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy on this single image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            com.google.zxing.Result read = new QRCodeReader().decode(bitmap, hints);
            byte[] raw = read.getRawBytes();
            Map<ResultMetadataType, Object> meta = read.getResultMetadata();
            Object segments = meta == null ? null : meta.get(ResultMetadataType.BYTE_SEGMENTS);
            // Those bytes become the raw data only when the code holds exactly one byte segment;
            // with none or several, the codewords from getRawBytes are kept.
            if (segments instanceof List && ((List<?>) segments).size() == 1) {
                raw = (byte[]) ((List<?>) segments).get(0);
            }
            return new Result(read.getText(), raw);
        } catch (ReaderException e) {
            return null;
        }
    }

    private void showResult(Result result) {
        if (result == null) {
            txt_result.setText(R.string.mosao_fail);
            return;
        }
        TextParsedResult parsed = ResultParser.parseResult(result);
        String text = parsed.getText() == null ? "" : parsed.getText();
        String link = null;
        // A smart poster's URI is added to its text on a new line, or used alone when the text is
        // empty.
        if (parsed instanceof NDEFSmartPosterParsedResult) {
            link = ((NDEFSmartPosterParsedResult) parsed).getURI();
            if (link != null) {
                text = text.isEmpty() ? link : text + "\n" + link;
            }
        } else if (URLUtil.isNetworkUrl(text.trim())) {
            link = text.trim();
        }
        txt_result.setText(text);
        if (link != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                // 没有能打开它的应用时，链接仍显示在上面，可以复制
            }
        }
    }

    @Override
    protected void initMessageHandler() {
    }
}
