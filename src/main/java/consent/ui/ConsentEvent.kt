/*
 * The two consent choices, accept or decline, that the screen sends to its view model.
 */
package consent.ui

sealed class ConsentEvent {
    object Accept : ConsentEvent()
    object Decline : ConsentEvent()
}
