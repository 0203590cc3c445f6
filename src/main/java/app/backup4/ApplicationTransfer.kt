/*
 * Builds one transfer entity per application, keeping only the first APK path or null when there
 * is none. It saves the whole list in a single repository call and returns the version codes in
 * input order, with duplicates kept.
 */
package app.backup4

import app.model3.Application2
import entities.AppTransferEntity
import repositories.TransferRepository

class ApplicationTransfer(
    private val transferredApplicationRepository: TransferRepository
) : ApplicationTransferer {
    override suspend fun transferApplications(applications: List<Application2>): List<Int> {

        val transferredApplications = applications.map { application ->
            AppTransferEntity(
                label = application.label,
                packageName = application.packageName,
                versionName = application.versionName,
                versionCode = application.versionCode,
                apkPath = application.apkPaths.firstOrNull()
            )
        }
        transferredApplicationRepository.save(transferredApplications)
        return transferredApplications.map { it.versionCode }
    }
}
