// Stand-in for canopas introshowcaseview (not served here): the showcase's step index is the app's own ShowcaseState.
package com.canopas.lib.showcase.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

typealias IntroShowcaseState = app.showcase.ShowcaseState

@Composable
fun rememberIntroShowcaseState(initialIndex: Int = 0): IntroShowcaseState = remember { IntroShowcaseState(initialIndex) }
