/*
 * Holds the home screen's UI state in one MutableStateFlow and builds the sectioned list of home
 * categories with their preview media. The state starts with device capability flags and optional
 * storage reminder messages. Small setters then replace single fields through atomic copy updates,
 * and observers read the state through observeState. Building the list takes two steps.
 * createCategories lays out header and items pairs, with an apps pair only for installed apps, and
 * buildHomeItems fills each item from its matching MediaGroup through findGroupOfType,
 * selectPreviewGroups and toMediaType, then drops empty sections with their headers.
 */
package com.zalrozo.beam.melnolia.presentation.home

import apps.AppInstallChecker
import app.ui.BiometricHelper
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import es.FeatureFlags
import formatting.BytesFormatter
import app.home.HomeScreenDataItem
import app.home.HomeStateProvider
import app.home.HomeUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.media.analysis.MediaGroup
import app.media.analysis.MediaItem
import app.storage3.KeyValueStore2 as KeyValueStore
import resources.StringResource
import app.resources3.StringResourceIds as StringResources
import app.device.DeviceTelephonyFeature
import system.OsVersionChecker
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.ExtendedWindowCategory.LM_LANDSCAPE
import app.ui.components3.ExtendedWindowCategory.LM_PORTRAIT
import app.ui.components3.ExtendedWindowCategory.LT_LANDSCAPE
import app.ui.components3.ExtendedWindowCategory.LT_PORTRAIT
import app.ui.components3.ExtendedWindowCategory.SM_LANDSCAPE
import app.ui.components3.ExtendedWindowCategory.SM_PORTRAIT
import app.ui.components3.ExtendedWindowCategory.ST_LANDSCAPE
import app.ui.components3.ExtendedWindowCategory.ST_PORTRAIT
import app.ui.components3.isTabletLayout
import window.WindowCategory

/**
 * The last three constructor values are read only while building the initial state, so they are
 * not kept as properties. The summary getters called from the state initializer rely on the first
 * five properties, which the primary constructor assigns before any body initializer runs.
 */
class HomeStateStore(
    private val appInstallChecker: AppInstallChecker,
    private val stringResource: StringResource,
    private val storage: KeyValueStore,
    private val bytesFormatter: BytesFormatter,
    private val timestampSource: FeatureFlags,
    telephonyFeature: DeviceTelephonyFeature,
    osVersionChecker: OsVersionChecker,
    biometricHelper: BiometricHelper,
) : HomeStateProvider {

    companion object {
        /**
         * Preview count on non-tablet layouts for favourite and safe groups in
         * selectPreviewGroups.
         */
        private const val GROUP_LIMIT = 8
    }

    /**
     * Capability flags are evaluated once here; no later method recomputes them. Each summary is
     * null unless its reminder is stale and a positive byte count is stored.
     */
    private val state = MutableStateFlow(
        HomeUiState(
            isTrashAvailable = osVersionChecker.isSupported(),
            isMessagesAvailable = telephonyFeature.isAvailable(),
            isSafeFolderAvailable = biometricHelper.canAuthenticate(),
            similarImagesItem = getSimilarStorageSummary(),
            duplicateImagesItem = getDuplicateStorageSummary(),
        ),
    )
    /**
     * Exposes a read-only view, so only this class's methods can change the state.
     */
    override fun observeState(): StateFlow<HomeUiState> {
        return state.asStateFlow()
    }

    /**
     * Replaces the whole state with a default-constructed HomeUiState, so the capability flags and
     * summaries set by the initializer are not restored.
     */
    override fun reset() {
        state.value = HomeUiState()
    }

    override fun setItemCount(count: Int) {
        state.update { it.copy(totalMediaCount = count) }
    }

    /**
     * Writes only isImageAnalyzingInProgress; update reapplies the copy if another writer changed
     * the state in between.
     */
    override fun setSelectionMode(enabled: Boolean) {
        state.update { it.copy(isImageAnalyzingInProgress = enabled) }
    }

    /**
     * Writes only isVideoAnalyzingInProgress and keeps every other field.
     */
    override fun setScanning(scanning: Boolean) {
        state.update { it.copy(isVideoAnalyzingInProgress = scanning) }
    }

    /**
     * Every Items section must directly follow a Header, as createCategories lays them out. A
     * non-empty section removes the last recorded index and would throw on an empty list. Example:
     * [H0, I1, H2, I3, H4, I5] with only I3 empty records 0, removes it, records 2 and 3, records
     * 4, removes it, leaving [2, 3]. The result is [H0, I1, H4, I5].
     */
    override fun buildHomeItems(
        windowCategory: WindowCategory,
        extendedWindowCategory: ExtendedWindowCategory,
        homeUiData: List<HomeSectionData>,
        mediaList: List<MediaGroup>,
        keepEmpty: Boolean,
    ): List<HomeSectionData> {
        // Indexes to drop: every header and empty section; a non-empty section keeps the header just before it.
        val headerIndexes = mutableListOf<Int>()

        return createCategories(windowCategory)
            .mapIndexed { index, section ->
                when (section) {
                    is HomeSectionData.Items -> {
                        HomeSectionData.Items(
                            items = section.items.mapNotNull { item ->
                                val groupOfChoice = findGroupOfType(mediaList, item.mediaType)
                                val items = selectPreviewGroups(groupOfChoice, windowCategory, extendedWindowCategory)

                                // With keepEmpty an item stays even without preview media, and its
                                // section and header then stay as well.
                                if (items.isNotEmpty() || keepEmpty) {
                                    // The type is rebuilt from the group so it carries that
                                    // group's groupCount instead of the argument-less type built
                                    // in createCategories.
                                    item.copy(
                                        mediaType = toMediaType(findGroupOfType(mediaList, item.mediaType)),
                                        mediaList = items,
                                    )
                                } else {
                                    null
                                }
                            },
                        ).also { items ->
                            if (items.items.isNotEmpty()) {
                                // Removes the header index recorded just before this section, so
                                // that header survives the filter.
                                headerIndexes.removeAt(headerIndexes.lastIndex)
                            } else {
                                // An empty section records its own index while its header's index
                                // stays recorded, so the filter drops both.
                                headerIndexes.add(index)
                            }
                        }
                    }

                    is HomeSectionData.Header -> {
                        // Each header is recorded up front; the Items section that follows decides
                        // whether to remove it again.
                        headerIndexes.add(index)
                        section
                    }
                }
            }
            .filterIndexed { index, _ -> index !in headerIndexes }
    }

    /**
     * Sections come as header and items pairs in a fixed order: all media, photos, videos, then
     * apps. Header titles are resolved strings, while item titles stay as resource ids.
     */
    override fun createCategories(windowCategory: WindowCategory): List<HomeSectionData> {
        // Each install check decides only whether that app gets an item in the apps section.
        val hasWhatsApp = appInstallChecker.isInstalled("com.whatsapp")
        val hasFacebook = appInstallChecker.isInstalled("com.facebook.katana")
        val hasTelegram = appInstallChecker.isInstalled("org.telegram.messenger")
        val hasSignalApp = appInstallChecker.isInstalled("org.thoughtcrime.securesms")
        val hasWeChat = appInstallChecker.isInstalled("com.tencent.mm")
        val hasLine = appInstallChecker.isInstalled("jp.naver.line.android")
        val categories = mutableListOf<HomeSectionData>()

        categories += listOf(
            HomeSectionData.Header(
                title = stringResource.getString(StringResources.lb_all_media),
            ),
            HomeSectionData.Items(
                items = listOf(
                    HomeScreenDataItem(
                        title = StringResources.lb_all_media,
                        mediaType = MediaType.AllMedia(),
                    ),
                ),
            ),
        )

        categories += listOf(
            HomeSectionData.Header(
                title = stringResource.getString(StringResources.lb_photos),
            ),
            HomeSectionData.Items(
                items = listOf(
                    HomeScreenDataItem(
                        title = StringResources.lb_duplicates,
                        mediaType = MediaType.DuplicateImages(),
                    ),
                    HomeScreenDataItem(
                        title = StringResources.lb_related,
                        mediaType = MediaType.RelatedImages(),
                    ),
                    HomeScreenDataItem(
                        title = StringResources.lb_blur,
                        mediaType = MediaType.BlurImages(),
                    ),
                    HomeScreenDataItem(
                        title = StringResources.lb_screenshots,
                        mediaType = MediaType.ScreenShots(),
                    ),
                    HomeScreenDataItem(
                        title = StringResources.lb_similar,
                        mediaType = MediaType.SimilarImages(),
                    ),
                    HomeScreenDataItem(
                        title = StringResources.lb_notes,
                        mediaType = MediaType.Notes(),
                    ),
                ),
            ),
        )

        categories += listOf(
            HomeSectionData.Header(
                title = stringResource.getString(StringResources.videos),
            ),
            HomeSectionData.Items(
                items = listOf(
                    HomeScreenDataItem(
                        title = StringResources.lb_duplicates,
                        mediaType = MediaType.DuplicateVideos(),
                    ),
                ),
            ),
        )

        // The apps pair is added only when at least one app is installed, so this header is never
        // produced without items.
        if (hasFacebook || hasLine || hasWeChat || hasSignalApp || hasWhatsApp || hasTelegram) {
            val appItems = mutableListOf<HomeScreenDataItem>()

            // Items follow this fixed order, not the order of the install checks above.
            if (hasWhatsApp) {
                appItems += HomeScreenDataItem(
                    title = StringResources.whatsapp,
                    mediaType = MediaType.Whatsapp(),
                )
            }
            if (hasFacebook) {
                appItems += HomeScreenDataItem(
                    title = StringResources.lb_facebook,
                    mediaType = MediaType.Facebook(),
                )
            }
            if (hasSignalApp) {
                appItems += HomeScreenDataItem(
                    title = StringResources.lb_signal,
                    mediaType = MediaType.Signal(),
                )
            }
            if (hasLine) {
                appItems += HomeScreenDataItem(
                    title = StringResources.lb_line,
                    mediaType = MediaType.Line(),
                )
            }
            if (hasTelegram) {
                appItems += HomeScreenDataItem(
                    title = StringResources.lb_telegram,
                    mediaType = MediaType.Telegram(),
                )
            }
            if (hasWeChat) {
                appItems += HomeScreenDataItem(
                    title = StringResources.lb_wechat,
                    mediaType = MediaType.WeChat(),
                )
            }
            categories += listOf(
                HomeSectionData.Header(
                    title = stringResource.getString(StringResources.lb_apps),
                ),
                HomeSectionData.Items(
                    items = appItems,
                ),
            )
        }

        return categories
    }

    /**
     * The intro shows only when the stored flag is missing or true and visible is false. For
     * example, stored false gives false, stored null with visible true gives false, and stored
     * null with visible false gives true. The same value is also written to isAnalyzingInProgress.
     */
    override fun setStorageIntroVisible(visible: Boolean) {
        state.update { current ->
            current.copy(
                showScreenIntro = storage.loadOrNull("StorageHomeScreenIntro", Boolean::class.java) != false && !visible,
                isAnalyzingInProgress = visible,
            )
        }
    }

    /**
     * Returns null when the reminder is not stale or no duplicate bytes are recorded. Otherwise it
     * returns the message with a size that includes its unit.
     */
    fun getDuplicateStorageSummary(): String? {
        // A reminder that is not stale suppresses the message regardless of the stored size.
        if (!timestampSource.isStale(FeatureFlags.ReminderType.STORAGE_DUPLICATE)) {
            return null
        }

        // A missing key reads as 0L, and takeIf turns zero or negative sizes into null.
        return storage.loadOrDefault("recommendations_storage_duplicate", 0L, Long::class.java)
            .takeIf { it > 0L }
            ?.let {
                // The size is formatted with its unit and passed as the format argument of the
                // message.
                stringResource.getString(StringResources.we_found_duplicate_media, bytesFormatter.format(it, showUnit = true))
            }
    }

    /**
     * Returns null when the reminder is not stale or no similar bytes are recorded. Otherwise it returns
     * the message with a size that includes its unit.
     */
    fun getSimilarStorageSummary(): String? {
        // A reminder that is not stale suppresses the message regardless of the stored size.
        if (!timestampSource.isStale(FeatureFlags.ReminderType.STORAGE_SIMILAR)) {
            return null
        }

        // A missing key reads as 0L, and takeIf turns zero or negative sizes into null.
        return storage.loadOrDefault("recommendations_storage_similar", 0L, Long::class.java)
            .takeIf { it > 0L }
            ?.let {
                stringResource.getString(StringResources.remove_gbs_of_similar_data, bytesFormatter.format(it, showUnit = true))
            }
    }

    /**
     * Sets all three analysis flags in one atomic update. It recomputes intro visibility by the
     * same rule as setStorageIntroVisible, with analyzing in place of visible.
     */
    override fun updateFlags(
        analyzing: Boolean,
        imageAnalyzing: Boolean,
        videoAnalyzing: Boolean,
    ) {
        state.update { current ->
            current.copy(
                isAnalyzingInProgress = analyzing,
                isImageAnalyzingInProgress = imageAnalyzing,
                isVideoAnalyzingInProgress = videoAnalyzing,
                showScreenIntro = storage.loadOrNull("StorageHomeScreenIntro", Boolean::class.java) != false && !analyzing,
            )
        }
    }

    /**
     * Trims each group to a layout-dependent preview count, and take returns the whole list when
     * it is shorter. Grouped types hold lists of lists and keep only the first member of each, so
     * 7 duplicate clusters on a non-tablet layout give 4 items. first throws if a cluster is
     * empty.
     */
    fun selectPreviewGroups(
        group: MediaGroup,
        windowCategory: WindowCategory,
        extendedWindowCategory: ExtendedWindowCategory,
    ): List<MediaItem> = when (group) {
        is MediaGroup.AllMedia -> {
            // AllMedia alone uses the extended category: SM and LM values get 6, while ST and LT
            // values get 26. The when has no else, so any new category value needs a branch here.
            val limit = when (extendedWindowCategory) {
                SM_PORTRAIT,
                LM_PORTRAIT,
                SM_LANDSCAPE,
                LM_LANDSCAPE,
                -> 6

                ST_PORTRAIT,
                LT_PORTRAIT,
                ST_LANDSCAPE,
                LT_LANDSCAPE,
                -> 26
            }
            group.media.take(limit)
        }

        is MediaGroup.Notes -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4)
        is MediaGroup.DuplicateImages -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4).map { it.first() }
        is MediaGroup.DuplicateVideos -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1).map { it.first() }
        is MediaGroup.SimilarImages -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4).map { it.first() }
        is MediaGroup.RelatedImages -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4).map { it.first() }
        is MediaGroup.ScreenShots -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4)
        is MediaGroup.BlurImages -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 4)
        is MediaGroup.Whatsapp -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.Facebook -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.Line -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.Signal -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.WeChat -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.Telegram -> group.media.take(if (windowCategory.isTabletLayout()) 10 else 1)
        is MediaGroup.FavouriteMedia -> group.media.take(if (windowCategory.isTabletLayout()) 10 else GROUP_LIMIT)
        is MediaGroup.SafeMedia -> group.media.take(if (windowCategory.isTabletLayout()) 10 else GROUP_LIMIT)
    }

    /**
     * Returns the first group whose class matches the type. When two groups share a class the
     * earlier one wins, and a missing class throws NoSuchElementException.
     */
    fun findGroupOfType(
        groups: List<MediaGroup>,
        type: MediaType,
    ): MediaGroup = when (type) {
        is MediaType.AllMedia -> groups.first { it is MediaGroup.AllMedia }
        is MediaType.Notes -> groups.first { it is MediaGroup.Notes }
        is MediaType.DuplicateImages -> groups.first { it is MediaGroup.DuplicateImages }
        is MediaType.RelatedImages -> groups.first { it is MediaGroup.RelatedImages }
        is MediaType.SimilarImages -> groups.first { it is MediaGroup.SimilarImages }
        is MediaType.ScreenShots -> groups.first { it is MediaGroup.ScreenShots }
        is MediaType.BlurImages -> groups.first { it is MediaGroup.BlurImages }
        is MediaType.DuplicateVideos -> groups.first { it is MediaGroup.DuplicateVideos }
        is MediaType.Whatsapp -> groups.first { it is MediaGroup.Whatsapp }
        is MediaType.Facebook -> groups.first { it is MediaGroup.Facebook }
        is MediaType.Line -> groups.first { it is MediaGroup.Line }
        is MediaType.Signal -> groups.first { it is MediaGroup.Signal }
        is MediaType.WeChat -> groups.first { it is MediaGroup.WeChat }
        is MediaType.Telegram -> groups.first { it is MediaGroup.Telegram }
        is MediaType.Favourite -> groups.first { it is MediaGroup.FavouriteMedia }
        is MediaType.Safe -> groups.first { it is MediaGroup.SafeMedia }
    }

    /**
     * Maps each group class to its MediaType carrying groupCount. FavouriteMedia and SafeMedia map
     * to Favourite and Safe, the reverse of findGroupOfType.
     */
    fun toMediaType(group: MediaGroup): MediaType = when (group) {
        is MediaGroup.AllMedia -> MediaType.AllMedia(group.groupCount)
        is MediaGroup.Notes -> MediaType.Notes(group.groupCount)
        is MediaGroup.DuplicateImages -> MediaType.DuplicateImages(group.groupCount)
        is MediaGroup.RelatedImages -> MediaType.RelatedImages(group.groupCount)
        is MediaGroup.SimilarImages -> MediaType.SimilarImages(group.groupCount)
        is MediaGroup.ScreenShots -> MediaType.ScreenShots(group.groupCount)
        is MediaGroup.BlurImages -> MediaType.BlurImages(group.groupCount)
        is MediaGroup.DuplicateVideos -> MediaType.DuplicateVideos(group.groupCount)
        is MediaGroup.Whatsapp -> MediaType.Whatsapp(group.groupCount)
        is MediaGroup.Facebook -> MediaType.Facebook(group.groupCount)
        is MediaGroup.Line -> MediaType.Line(group.groupCount)
        is MediaGroup.Signal -> MediaType.Signal(group.groupCount)
        is MediaGroup.WeChat -> MediaType.WeChat(group.groupCount)
        is MediaGroup.Telegram -> MediaType.Telegram(group.groupCount)
        is MediaGroup.FavouriteMedia -> MediaType.Favourite(group.groupCount)
        is MediaGroup.SafeMedia -> MediaType.Safe(group.groupCount)
    }
}
