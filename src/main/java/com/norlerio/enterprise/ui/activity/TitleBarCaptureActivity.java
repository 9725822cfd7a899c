package com.norlerio.enterprise.ui.activity;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.ui.view.TitleBar;

/**
 * The QR scanner that IntentIntegrator.setCaptureActivity opens: zxing's CaptureActivity with the
 * app's title bar above the camera view. The scan goes back to the caller's onActivityResult.
 */
public class TitleBarCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_title_bar_capture);
        TitleBar v_title = findViewById(R.id.v_title);
        v_title.setTitle("扫一扫");
        v_title.showBackButton();
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
