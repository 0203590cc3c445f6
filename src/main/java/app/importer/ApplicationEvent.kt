package app.importer

import com.zalrozo.migration.internal.models.ApplicationModel

/** What the apps category hands its processor: the list of apps as JSON, or one received app. */
sealed interface ApplicationEvent {
    data class JsonReceived(val json: String) : ApplicationEvent

    data class ModelReady(val model: ApplicationModel) : ApplicationEvent
}
