package app.home

import app.media.analysis.MediaGroup
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowCategory
import com.zalrozo.beam.melnolia.presentation.home.HomeSectionData
import kotlinx.coroutines.flow.StateFlow

/** The storage home's state and its section list built from the media groups (HomeStateStore). */
interface HomeStateProvider {
    fun observeState(): StateFlow<HomeUiState>

    fun reset()

    fun setItemCount(count: Int)

    fun setSelectionMode(enabled: Boolean)

    fun setScanning(scanning: Boolean)

    fun buildHomeItems(
        windowCategory: WindowCategory,
        extendedWindowCategory: ExtendedWindowCategory,
        homeUiData: List<HomeSectionData>,
        mediaList: List<MediaGroup>,
        keepEmpty: Boolean,
    ): List<HomeSectionData>

    fun createCategories(windowCategory: WindowCategory): List<HomeSectionData>

    fun setStorageIntroVisible(visible: Boolean)

    fun updateFlags(analyzing: Boolean, imageAnalyzing: Boolean, videoAnalyzing: Boolean)
}
