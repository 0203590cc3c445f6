package app.backup4

import app.model3.Application

/** Keeps the apps a transfer brought, to be installed later; gives the package names kept. */
interface ApplicationTransferer {
    suspend fun transfer(applications: List<Application>): List<String>
}
