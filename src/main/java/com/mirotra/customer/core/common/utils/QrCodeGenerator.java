/*
 * Encodes text as a QR code with zxing and copies the resulting bit matrix into an ARGB bitmap,
 * one pixel per module cell; a second helper reports the display size from the system resources.
 */
package com.mirotra.customer.core.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/** Draws QR codes (zxing) as bitmaps. */
public final class QrCodeGenerator {
    /**
     * Requested width and height of the encoded matrix, in pixels.
     */
    private static final int SIZE_PX = 512;

    private QrCodeGenerator() {
    }

    /** The QR code of the content, black on white; withMargin keeps the code's quiet zone around it. */
    public static Bitmap generateQrCode(String content, Boolean withMargin) {
        BitMatrix matrix;
        try {
            // A margin of 4 keeps the quiet zone and 0 drops it; a null withMargin counts as false
            // because Boolean.TRUE.equals(null) is false.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE_PX, SIZE_PX,
                    Collections.singletonMap(EncodeHintType.MARGIN, Boolean.TRUE.equals(withMargin) ? 4 : 0));
        } catch (WriterException e) {
            // Rethrown unchecked, so callers need no try block; content the writer cannot encode
            // surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        // The matrix's own size is read back instead of assuming SIZE_PX, so the pixel array
        // always matches what the writer returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 512, the cell at x=3, y=2 lands at 2*512+3 = 1027.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The screen's size in pixels. */
    public static android.graphics.Point getScreenSize() {
        // System resources give the whole display's metrics and need no context.
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }
}
