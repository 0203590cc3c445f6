// Stand-in for canopas introshowcaseview (not served here): the called members only, run by the app's own showcase
// (app.text.compose.IntroShowcase): while the intro is on, the current step is shown over the screen and a tap moves on;
// after the last step onShowCaseCompleted is called.
package com.canopas.lib.showcase

import androidx.compose.runtime.Composable
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.canopas.lib.showcase.component.rememberIntroShowcaseState

/** The receiver of the showcased screen's content: the app's own showcase scope, where its screens mark their targets. */
typealias IntroShowcaseScope = app.text.compose.IntroShowcaseScope

@Suppress("UNUSED_PARAMETER")
@Composable
fun IntroShowcase(
    showIntroShowCase: Boolean,
    onShowCaseCompleted: () -> Unit,
    state: IntroShowcaseState = rememberIntroShowcaseState(),
    dismissOnClickOutside: Boolean = true,
    content: @Composable IntroShowcaseScope.() -> Unit,
) = app.text.compose.IntroShowcase(showIntroShowCase, onShowCaseCompleted, state, content)
