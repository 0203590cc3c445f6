// Stand-in for canopas introshowcaseview (not served here): the called members only. It shows the screen and, while
// the intro is on, a see-through layer over it; a tap on that layer ends the intro. No targets are highlighted.
package com.canopas.lib.showcase

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.canopas.lib.showcase.component.rememberIntroShowcaseState

/** The receiver of the showcased screen's content: the app's own showcase scope, where its screens mark their targets. */
typealias IntroShowcaseScope = app.text.compose.IntroShowcaseScope

@Composable
fun IntroShowcase(
    showIntroShowCase: Boolean,
    onShowCaseCompleted: () -> Unit,
    state: IntroShowcaseState = rememberIntroShowcaseState(),
    dismissOnClickOutside: Boolean = true,
    content: @Composable IntroShowcaseScope.() -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        IntroShowcaseScope.content()
        if (showIntroShowCase) {
            Box(Modifier.fillMaxSize().clickable(enabled = dismissOnClickOutside) { onShowCaseCompleted() })
        }
    }
}
