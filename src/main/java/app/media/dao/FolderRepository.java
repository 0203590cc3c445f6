package app.media.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrozo.storage.engine.api.old.model.MyFolderEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import od0.f_2;

/**
 * getFolders returns without suspending; saveFolder is a suspend function completing with Unit.
 */
public interface FolderRepository {
	
	@NonNull
	f_2 getFolders();
	
	@Nullable
	Object saveFolder(
			@NonNull MyFolderEntity folderEntity,
			@NonNull Continuation<? super Unit> continuation
	);
}
