/*
 * Polls camera frames on the main thread. The constructor sets the decode hints and starts the
 * first loop through restartPreviewAndDecode. decodeFrame takes a frame from CameraManager,
 * converts its pixels to a luminance bitmap and tries the MultiFormatReader. If nothing decodes,
 * or there is no frame, it tries again 200 ms later. On a result it stops and hands the result and
 * the frame to the activity, and restartPreviewAndDecode must be called to scan again.
 * quitSynchronously stops the loop and drops anything still queued.
 */
package com.zendeto.app.oil.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zendeto.app.oil.pay.BaseScanningActivity;
import com.zendeto.app.oil.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/** Takes preview frames from the camera, decodes them with zxing and hands results to the screen. */
public final class CaptureActivityHandler extends Handler {
    private static final long FRAME_MS = 200;
    private final BaseScanningActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running;
    private final Runnable decode = new Runnable() {
        @Override
        public void run() {
            decodeFrame();
        }
    };

    public CaptureActivityHandler(BaseScanningActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Using the main looper means both the decoding and handleDecode run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Without a POSSIBLE_FORMATS hint, zxing tries all the formats it supports.
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(hints);
        restartPreviewAndDecode();
    }

    public void restartPreviewAndDecode() {
        running = true;
        activity.drawViewfinder();
        post(decode);
    }

    private void decodeFrame() {
        // This check drops a decode run that was still queued after a result or after
        // quitSynchronously.
        if (!running) return;
        Bitmap frame = CameraManager.get().takeFrame();
        if (frame != null) {
            int w = frame.getWidth(), h = frame.getHeight();
            // One int is used per pixel, so a 640×480 frame needs 307,200 ints on each try.
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
                // running is cleared before the hand-off, so no further frames are decoded until a
                // restart.
                running = false;
                activity.handleDecode(result, frame);
                return;
            } catch (Exception notFound) {
                // Any exception, including zxing's NotFoundException, counts as no code found. The
                // reader is reset because decodeWithState keeps state between calls.
                reader.reset();
            }
        }
        postDelayed(decode, FRAME_MS);
    }

    public void quitSynchronously() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
