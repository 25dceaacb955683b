// Stand-in for the OCR SDK's bank-card scanner screen (TuRui, vendor SDK): returns the card number handed to CaptureActivity.cardNumber.
package com.zendeto.app.oil;

import android.content.Intent;

import com.turui.ocr.scanner.CaptureActivity;
import com.turui.ocr.scanner.engine.InfoCollection;

public class ZOcrActivity extends CaptureActivity {
    public static final int RESULT_SCAN_BANK_OK = 12;

    @Override
    protected void onScanResult(InfoCollection info) {
        setResult(RESULT_SCAN_BANK_OK, new Intent().putExtra("info", info));
        finish();
    }
}
