/*
 * Full-screen camera screen that scans QR codes and opens what they encode. onCreate inflates the
 * scanner into the inherited container and limits decoding to QR_CODE, with autofocus and an
 * accent-colored laser and mask. It also hides the drawer, toolbar and bottom navigation. The
 * camera runs only between onResume and onPause, with this activity as result handler. Each
 * non-null result is shown in a toast, and its text, parsed as a Uri, goes to Lib.parseZensatixURL
 * together with the progress bar.
 */
package com.zensatix.studio.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zensatix.R;
import com.zensatix.activity.RootSlide;
import com.zensatix.utility.Lib;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQrCodeActivity extends RootSlide implements ZXingScannerView.ResultHandler {
    ZXingScannerView scannerView;
    ProgressBar progressBar;

    private void setScannerProperties() {
        scannerView.setFormats(CollectionUtils.listOf(BarcodeFormat.QR_CODE));
        scannerView.setAutoFocus(true);
        scannerView.setLaserColor(getResources().getColor(R.color.colorAccent));
        scannerView.setMaskColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void handleResult(Result result) {
        // Result.toString gives the decoded text, which is both shown and parsed.
        if (result != null) {
            Toast.makeText(ScanQrCodeActivity.this, result.toString(), Toast.LENGTH_LONG)
                    .show();
            Lib.parseZensatixURL(ScanQrCodeActivity.this, Uri.parse(result.toString()), progressBar, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor; it is applied
            // only on API 19 and above.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            getLayoutInflater().inflate(R.layout.activity_scan_qr_code, commonContainer);
            scannerView = findViewById(R.id.qrCodeScanner);
            progressBar = findViewById(R.id.progressBar);
            setScannerProperties();
            disableDrawer();
            setToolbarVisibility(false);
            setBottomNavVisible(false);
        } catch (Exception e) {
            Lib.logError(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startCamera();
        // The handler is registered again on every resume, after the camera starts.
        scannerView.setResultHandler(this);
    }
}
