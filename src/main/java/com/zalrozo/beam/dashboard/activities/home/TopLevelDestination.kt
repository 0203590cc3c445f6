/*
 * Defines the closed set of top-level screens, each a serializable data class carrying an Int
 * title resource and an Int icon resource with defaults.
 */
package com.zalrozo.beam.dashboard.activities.home

import app.resources5.DrawableIds
import app.resources4.StringRes
import app.resources3.StringResourceIds

/**
 * Being sealed, every implementation is listed here, so a `when` over a TopLevelDestination can be
 * exhaustive without an else branch.
 */
sealed interface TopLevelDestination: Destination {
    val icon: Int
    val title: Int

    @kotlinx.serialization.Serializable
    data class Menu(
        override val title: Int = StringRes.menu,
        override val icon: Int = DrawableIds.ic_ham_burger_active,
    ): TopLevelDestination

    /**
     * The two flags default to false and take part in data-class equality, so Account() and
     * Account(backButton = true) are unequal destinations.
     */
    @kotlinx.serialization.Serializable
    data class Account(
        override val title: Int = StringResourceIds.lb_account,
        override val icon: Int = DrawableIds.ic_menu_account_white,
        val skipButton: Boolean = false,
        val backButton: Boolean = false,
    ): TopLevelDestination

    @kotlinx.serialization.Serializable
    data class Home(
        override val title: Int = StringResourceIds.lb_home,
        override val icon: Int = DrawableIds.ic_menu_home_white
    ): TopLevelDestination
}
