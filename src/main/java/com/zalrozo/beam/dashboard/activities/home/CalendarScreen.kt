package com.zalrozo.beam.dashboard.activities.home

import app.resources3.StringResourceIds
import app.resources4.StringRes
import app.resources5.DrawableIds
import kotlinx.serialization.Serializable

/**
 * The home screen's bottom-bar tabs, each a route of [HomeNavHost] with its title and icon: the
 * dashboard, the subscription tab (badged for a new user) and the menu.
 */
sealed interface CalendarScreen : Destination {
    val title: Int
    val icon: Int

    @Serializable
    data class Home(
        override val title: Int = StringResourceIds.lb_home,
        override val icon: Int = DrawableIds.ic_menu_home_white,
    ) : CalendarScreen

    @Serializable
    data class Settings(
        override val title: Int = StringResourceIds.lb_account,
        override val icon: Int = DrawableIds.ic_menu_account_white,
    ) : CalendarScreen

    @Serializable
    data class Profile(
        override val title: Int = StringRes.menu,
        override val icon: Int = DrawableIds.ic_ham_burger_active,
    ) : CalendarScreen
}
