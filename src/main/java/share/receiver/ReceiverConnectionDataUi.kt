/*
 * Serializable receiver identity with id, name and platform.
 */
package share.receiver

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name survives renaming or moving the class.
 */
@Serializable
@SerialName("com.zalrozo.beam.share.presentation.components.model.ReceiverConnectionDataUi")
data class ReceiverConnectionDataUi(val id: String, val name: String, val platform: String)
