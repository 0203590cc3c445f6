/*
 * Declares what the dashboard needs: a category-dependent module list, a type-keyed module map,
 * and recommendation headers.
 */
package app.dashboard.home

import app.home.model.DashboardItem
import app.home.model.DashboardItemType
import app.home.model.Header2
import app.ui.components3.WindowCategory

interface ModuleProvider {
    fun buildModuleList(windowCategory: WindowCategory): List<Any>
    fun buildModuleMap(windowCategory: WindowCategory): Map<DashboardItemType, DashboardItem>
    fun getRecommendationTitles(): List<Header2>
}
