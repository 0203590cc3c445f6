/*
 * Passes both reads to the QR code repository. getScanResult sends scanResults() through v(), and
 * get returns readLatestScan() directly.
 */
package app.repository2

import app.scan.QrCodeRepository
import od0.v

class ScannerResultSource(private val scannerRepository: QrCodeRepository): FileBytesSender
{
    override suspend fun getScanResult(): String? {
        return this.scannerRepository.scanResults().v()
    }

    override suspend fun get(): String? {
        return  this.scannerRepository.readLatestScan()
    }
}
