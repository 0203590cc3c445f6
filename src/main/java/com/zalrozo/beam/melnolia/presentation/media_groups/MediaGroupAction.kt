/*
 * Declares the actions for a media-groups screen: four payload-free singletons and three item
 * actions, each carrying the entity and a currentValue flag.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import com.zalrozo.storage.engine.api.old.model.MediaEntity

/**
 * A plain interface, not sealed, so a when over it needs an else branch.
 */
interface MediaGroupAction {
    data object OnBackPress : MediaGroupAction
    data object ShowIntro : MediaGroupAction
    data object ScreenIntroCompleted : MediaGroupAction
    data object OnRetryClick : MediaGroupAction

    /** Item-level actions */
    data class OnGroupItemSelected(
        val mediaEntityModel: MediaEntity,
        val currentValue: Boolean,
    ) : MediaGroupAction

    data class OnGroupItemLongClick(
        val mediaEntityModel: MediaEntity,
        val currentValue: Boolean,
    ) : MediaGroupAction

    data class OnGroupItemFavourite(
        val mediaEntityModel: MediaEntity,
        val currentValue: Boolean,
    ) : MediaGroupAction
}
