/*
 * Folder repository contract exposing a stream of folders and a suspend-style save.
 */
package app.media.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrozo.storage.engine.api.old.model.MyFolderEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface FolderRepository {
	
	/**
	 * Returns a raw Flow, so the element type is not fixed by this signature.
	 */
	@NonNull
	Flow getFolders();
	
	/**
	 * Suspend-style save that completes with a Long.
	 */
	@Nullable
	Object saveFolder(
			@NonNull MyFolderEntity folderEntity,
			@NonNull Continuation<? super Long> continuation
	);
}
