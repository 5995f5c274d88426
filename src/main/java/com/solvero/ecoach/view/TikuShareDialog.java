/*
 * A share dialog showing a QR code over an optional background image, built only through its
 * Builder. create inflates the layout, starts loading the background through the ImageLoader
 * singleton when a URL is given, and encodes the content as a QR bitmap with ZXing. Touching
 * outside closes the dialog.
 */
package com.solvero.ecoach.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvero.ecoach.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 题库分享二维码弹框：把给定内容画成二维码，放在分享背景图上。
 */
public class TikuShareDialog extends Dialog {

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private TikuShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Width and height in pixels of the generated QR bitmap; the ImageView's layout decides
         * how large it appears.
         */
        private static final int QR_SIZE = 400;

        private Context context;
        private String qrContent;
        private String bgUrl;

        /**
         * bgUrl may be null while the background is still unknown; the QR code then shows on a
         * plain white card.
         */
        public Builder(Context context, String qrContent, String bgUrl) {
            this.context = context;
            this.qrContent = qrContent;
            this.bgUrl = bgUrl;
        }

        public TikuShareDialog create() {
            TikuShareDialog dialog = new TikuShareDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.views_tiku_share_dialog, null);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);

            ImageView bg = (ImageView) layout.findViewById(R.id.tiku_share_dialog_bg);
            // A null or empty URL skips loading, leaving whatever the layout puts in the
            // background view.
            if (!TextUtils.isEmpty(bgUrl)) {
                ImageLoader.getInstance().displayImage(bgUrl, bg);
            }
            ImageView qr = (ImageView) layout.findViewById(R.id.tiku_share_dialog_qr);
            // A null bitmap (empty or unencodable content) clears the QR view instead of failing.
            qr.setImageBitmap(createQRCode(qrContent, QR_SIZE));
            return dialog;
        }

        // Black modules on white, size x size pixels; null when the text can't be encoded.
        private static Bitmap createQRCode(String content, int size) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded; the margin hint keeps a quiet zone of one
            // module around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            try {
                // The writer scales the modules to fill size x size, so the matrix has exactly one
                // cell per output pixel.
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                int[] pixels = new int[size * size];
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        // Pixels are stored row by row: index y * size + x.
                        pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                // The stride equals size because each row in the array is exactly one bitmap row.
                bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
