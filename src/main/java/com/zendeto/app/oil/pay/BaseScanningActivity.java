package com.zendeto.app.oil.pay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.zendeto.app.oil.zxing.view.ViewfinderView;
import com.zendeto.framework.app.base.BaseActivity;

/** Base of scanning screens: the surface callback and what the decode handler calls back. */
public abstract class BaseScanningActivity extends BaseActivity implements SurfaceHolder.Callback {
    public abstract void handleDecode(Result result, Bitmap barcode);

    public abstract ViewfinderView getViewfinderView();

    public abstract Handler getHandler();

    public abstract void drawViewfinder();
}
