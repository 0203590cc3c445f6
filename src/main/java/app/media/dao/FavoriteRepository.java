/*
 * Repository contract for favourites, written as Kotlin suspend functions seen from Java.
 */
package app.media.dao;

import com.zalrozo.storage.engine.api.old.model.FavoriteEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FavoriteRepository {
    
    /**
     * Completes through the continuation with a Long; the Object return is either that result or
     * Kotlin's suspension marker.
     */
    @Nullable
    Object insertFavorite(
        @NotNull FavoriteEntity favoriteEntity,
        @NotNull Continuation<? super Long> continuation
    );
    
    /**
     * Removes by string id and completes with an Integer.
     */
    @Nullable
    Object removeFavoriteById(
        @NotNull String id,
        @NotNull Continuation<? super Integer> continuation
    );
}
