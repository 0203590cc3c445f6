package app.mms

import app.transfer5.ApplicationDetails

/** The installed apps (not the system's) to send: those named, or those chosen (all when none was chosen). */
interface AppInfoSource {
    suspend fun loadApplications(exclude: List<String>?): List<ApplicationDetails>

    suspend fun filterApplications(exclude: List<String>?): List<ApplicationDetails>
}
