/*
 * Groups two channels, each a publish topic and a listen subscription.
 */
package desktop

data class CreateChannelDesktopResponse(
    val mobileChannel: Channel,
    val wpfChannel: Channel
) {
    data class Channel(
        val publishToTopic: String,
        val listenOnSubscription: String,
    )
}
