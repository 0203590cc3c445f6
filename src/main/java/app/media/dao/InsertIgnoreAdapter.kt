/*
 * Writes MediaEntity rows into media_table and skips any row that conflicts with an existing key
 * or unique constraint, rather than failing. Room prepares the SQL from createQuery and calls bind
 * for each entity.
 */
package app.media.dao

import androidx.room.EntityInsertAdapter
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import androidx.sqlite.SQLiteStatement

class InsertIgnoreAdapter : EntityInsertAdapter<MediaEntity>() {
    override fun createQuery(): String {
        // The 24 column names, the 24 placeholders and the bind indices below must stay in the
        // same order, so adding a column means changing all three.
        return "INSERT OR IGNORE INTO `media_table` (`id`,`name`,`title`,`size`,`date_added`,`date_modified`,`video_length`,`media_type`,`mime_type`,`uri`,`bucket_name`,`path`,`hash_value`,`p_hash_value`,`string_date_modified`,`modified_month_and_year_string`,`num_of_duplicates`,`height`,`width`,`blur_value`,`clear_value`,`note_value`,`favourite`,`is_trashed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: MediaEntity
    ) {
        // The id is bound as given, with no nullif, so an entity with id 0 is written with id 0.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.size)
        statement.bindLong(5, entity.dateAdded)
        statement.bindLong(6, entity.dateModified)
        statement.bindLong(7, entity.videoLength)
        // Integer fields such as mediaType, height and width go through toLong because bindLong
        // takes a Long.
        statement.bindLong(8, entity.mediaType.toLong())
        statement.bindText(9, entity.mimeType)
        statement.bindText(10, entity.uri)
        statement.bindText(11, entity.bucketName)
        statement.bindText(12, entity.path)
        statement.bindText(13, entity.hashValue)
        statement.bindText(14, entity.pHashValue)
        statement.bindText(15, entity.stringDateModified)
        statement.bindText(16, entity.modifiedMonthAndYearString)
        statement.bindLong(17, entity.numOfDuplicates.toLong())
        statement.bindLong(18, entity.height.toLong())
        statement.bindLong(19, entity.width.toLong())
        statement.bindDouble(20, entity.blurValue.toDouble())
        statement.bindDouble(21, entity.clearValue.toDouble())
        statement.bindDouble(22, entity.noteValue.toDouble())
        // Booleans are stored as 1 for true and 0 for false, so queries must compare against
        // integers.
        statement.bindLong(23, (if (entity.favourite) 1 else 0).toLong())
        statement.bindLong(24, (if (entity.isTrashed) 1 else 0).toLong())
    }
}
