package com.zendeto.framework.app.util;

/** Limits for CompressImageUtil: the longer side in pixels and the file size in bytes. */
public class CompressConfig {
    final int maxPixel;
    final int maxSize;

    private CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(1200, 200 * 1024);
    }
}
