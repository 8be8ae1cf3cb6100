/*
 * Reuses the library's CaptureActivity scanning screen unchanged under this app's own class.
 */
package com.torbenix.torbenix;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QBCodeScannerActivity extends CaptureActivity {

}
