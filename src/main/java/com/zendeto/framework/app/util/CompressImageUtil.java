package com.zendeto.framework.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** Scales a picture down to the config's size and writes it as JPEG into the cache folder. */
public class CompressImageUtil {
    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }

    private final Context context;
    private final CompressConfig config;

    public CompressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config;
    }

    public void compress(String imgPath, CompressListener listener) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > config.maxPixel) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(imgPath, o);
            if (bmp == null) {
                listener.onCompressFailed(imgPath, "无法读取图片");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            do {
                out.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 10;
            } while (out.size() > config.maxSize && quality > 10);
            File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                out.writeTo(fos);
            }
            listener.onCompressSuccess(file.getPath());
        } catch (Exception e) {
            listener.onCompressFailed(imgPath, e.getMessage());
        }
    }
}
