/*
 * User actions and results the scanner screen hands to the view model's handleEvent, as one closed
 * set of events.
 */
package com.zalrozo.scanner.ui.ui.scanner

sealed interface ScannerEvent {
  data object BackPress : ScannerEvent

  data class OnQRCodeResponse(val response: String?) : ScannerEvent
  data class OnCameraPermission(val isGranted: Boolean) : ScannerEvent
  data object OnHistoryClick:ScannerEvent
  data object OnQrScanClick:ScannerEvent
}
