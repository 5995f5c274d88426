/*
 * Crops a picture to a square. onCreate decodes the Uri from the incoming Intent with loadBitmap,
 * downsampled by powers of two, and hands the result to ClipView, where the user drags and pinches
 * it. ClipView keeps one Matrix from picture pixels to the screen. After every gesture, fix()
 * pulls the zoom back into range and shifts the picture so it covers the square. On confirm,
 * clip() maps the square back through the inverted matrix to cut the pixels, and saveAndReturn
 * writes them as JPEG at quality 90 and returns the file Uri with RESULT_OK.
 */
package com.solvero.ecoach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvero.ecoach.R;
import com.solvero.ecoach.util.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：拖动、双指缩放图片，取中间正方形框里的部分。
 * 结果存成 JPEG，文件 Uri 放在返回 Intent 的 data 里。
 */
public class ClipImageActivity extends BaseActivity {

    private static final int MAX_LOAD_SIZE = 2048;
    /**
     * Output side length: clip() shrinks a larger square to 600 x 600 and leaves a smaller one at
     * its own size.
     */
    private static final int OUT_SIZE = 600;

    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);

        // A missing data Uri or a failed decode closes the screen at once, without a result.
        Bitmap bitmap = getIntent().getData() == null ? null : loadBitmap(getIntent().getData());
        if (bitmap == null) {
            MyToast.showToast(this, "图片加载失败");
            finish();
            return;
        }
        clipView = new ClipView(this, bitmap);
        ((FrameLayout) findViewById(R.id.clip_image_frame)).addView(clipView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        findViewById(R.id.clip_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
    }

    private void saveAndReturn() {
        // The timestamp gives each crop a new file name in the cache directory, so an earlier
        // result is not overwritten.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even if compress throws. An IOException from
            // opening or closing shows a toast and keeps the screen open.
            try {
                clipView.clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyToast.showToast(this, "图片保存失败");
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    // Decodes the picture at most MAX_LOAD_SIZE px on its long side; null when unreadable.
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample doubles until the long side fits. For a 5000 x 3000 picture the long side
            // goes 5000, 2500, 1250, so the sample stops at 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_LOAD_SIZE) {
                sample *= 2;
            }
            // A fresh Options clears inJustDecodeBounds. The stream is opened again because the
            // first pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, and onCreate treats that as a
            // failure.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the picture under a dimmed mask with a square hole. The picture always covers the
     * square and can be zoomed up to MAX_ZOOM times its smallest size.
     */
    private static class ClipView extends View {
        /**
         * The zoom cap is a multiple of minScale(). If the smallest zoom is 0.2 screen px per
         * picture pixel, the largest is 1.0.
         */
        private static final float MAX_ZOOM = 5f;

        private final Bitmap bitmap;
        /**
         * Maps picture pixels to view coordinates. Every gesture post-concatenates onto it, and
         * clip() inverts it.
         */
        private final Matrix matrix = new Matrix();
        private final RectF clipRect = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        /**
         * Centre of the fingers at the previous touch event; the next drag step is measured from
         * it.
         */
        private float lastX, lastY;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            maskPaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            // The border is 2 dp, converted to pixels with the screen density.
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Scaling around the pinch focus keeps the point under the fingers in place;
                    // fix() then clamps the result.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    fix();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The square takes 80 % of the shorter side, centred.
            float side = Math.min(w, h) * 0.8f;
            // In a 1080 x 1920 view the side is 864, giving the rect left 108, top 528, right 972,
            // bottom 1392.
            clipRect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // setScale resets the matrix, so each size change drops earlier gestures. The picture
            // restarts at its smallest zoom, centred on the square, with its short side exactly
            // filling it.
            float scale = minScale();
            matrix.setScale(scale, scale);
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2,
                    clipRect.centerY() - bitmap.getHeight() * scale / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
            int w = getWidth();
            int h = getHeight();
            // Four bands around the square dim everything except the square itself; the border is
            // drawn last, on top.
            canvas.drawRect(0, 0, w, clipRect.top, maskPaint);
            canvas.drawRect(0, clipRect.bottom, w, h, maskPaint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect.right, clipRect.top, w, clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first. The drag below also runs during a pinch,
            // so moving both fingers pans the picture too.
            scaleDetector.onTouchEvent(event);
            // Dragging follows the centre of the fingers still down.
            int action = event.getActionMasked();
            // On ACTION_POINTER_UP the lifting finger is still in the event, so it is left out.
            // lastX and lastY then hold the centre of the fingers that stay down, and the next
            // move does not jump.
            int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            float x = 0, y = 0;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i != skip) {
                    x += event.getX(i);
                    y += event.getY(i);
                    count++;
                }
            }
            // This guards the division below.
            if (count == 0) {
                return true;
            }
            x /= count;
            y /= count;
            // Only moves translate the picture. DOWN, POINTER_DOWN and POINTER_UP just reset lastX
            // and lastY, so the next move starts from the new centre.
            if (action == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(x - lastX, y - lastY);
                fix();
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }

        private float minScale() {
            // The larger of the two ratios makes the picture cover the square on both axes. A 1200
            // x 800 picture with an 864 square gives max(0.72, 1.08) = 1.08.
            return Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
        }

        // Keeps the zoom in range and the picture over the whole square.
        private void fix() {
            float[] values = new float[9];
            matrix.getValues(values);
            // MSCALE_X is the zoom because this matrix only ever receives equal x and y scales and
            // translations.
            float scale = values[Matrix.MSCALE_X];
            float min = minScale();
            if (scale < min) {
                // Rescaling around the square's centre keeps the part under the square roughly in
                // view.
                matrix.postScale(min / scale, min / scale, clipRect.centerX(), clipRect.centerY());
            } else if (scale > min * MAX_ZOOM) {
                matrix.postScale(min * MAX_ZOOM / scale, min * MAX_ZOOM / scale, clipRect.centerX(), clipRect.centerY());
            }
            RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
            float dx = 0, dy = 0;
            // Once the zoom is clamped, the mapped picture is at least as large as the square on
            // both axes. At most one side per axis can leave a gap, and shifting that side to the
            // square's edge closes it.
            if (r.left > clipRect.left) {
                dx = clipRect.left - r.left;
            } else if (r.right < clipRect.right) {
                dx = clipRect.right - r.right;
            }
            if (r.top > clipRect.top) {
                dy = clipRect.top - r.top;
            } else if (r.bottom < clipRect.bottom) {
                dy = clipRect.bottom - r.bottom;
            }
            matrix.postTranslate(dx, dy);
        }

        // The part of the picture inside the square, at most OUT_SIZE px wide.
        Bitmap clip() {
            // Inverting the matrix expresses the square in picture pixels.
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            RectF src = new RectF(clipRect);
            inverse.mapRect(src);
            // Rounding and float error can put the corners a pixel outside the picture. The start
            // is clamped to 0 and the size to what is left of the bitmap.
            int left = Math.max(0, Math.round(src.left));
            int top = Math.max(0, Math.round(src.top));
            int size = Math.min(Math.round(src.width()),
                    Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
            // Bitmap.createBitmap rejects a zero size, so the size is held at 1 or more.
            size = Math.max(1, size);
            Bitmap square = Bitmap.createBitmap(bitmap, left, top, size, size);
            if (size > OUT_SIZE) {
                // A square spanning 1000 picture pixels is scaled down to 600; one spanning 400
                // stays at 400.
                square = Bitmap.createScaledBitmap(square, OUT_SIZE, OUT_SIZE, true);
            }
            return square;
        }
    }
}
