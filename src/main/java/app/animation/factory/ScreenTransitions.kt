/*
 * Groups the enter, exit, pop-enter and pop-exit transition factories for a screen. The
 * constructor defaults run no animation, and the pop transitions reuse the forward ones unless
 * given. The shared defaultInstance instead fades in with fadeIn and out with fadeOut, each using
 * tween(700).
 */
package app.animation.factory

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.c_2
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import anim.tween

/**
 * Defines default screen transitions.
 */
class ScreenTransitions(
    val enterTransition: AnimationFactory = AnimationFactory(::defaultEnter),
    val exitTransition: AnimationSpecFactory = AnimationSpecFactory(::defaultExit),
    val popEnterTransition: AnimationFactory = enterTransition,
    val popExitTransition: AnimationSpecFactory = exitTransition,
) {

    companion object {
        private fun defaultEnter(scope: c_2): EnterTransition = EnterTransition.None
        private fun defaultExit(scope: c_2): ExitTransition = ExitTransition.None

        private fun enterSpec(scope: c_2): EnterTransition =
            fadeIn(
                tween(700)
            )

        private fun exitSpec(scope: c_2): ExitTransition =
            fadeOut(
                tween(700)
            )

        /**
         * Built by lazy on first access, so every caller gets the same ScreenTransitions instance,
         * which fades and does not use the None defaults.
         */
        val defaultInstance: ScreenTransitions by lazy {
            ScreenTransitions(
                enterTransition = AnimationFactory(::enterSpec),
                exitTransition = AnimationSpecFactory(::exitSpec)
            )
        }
    }
}
