/*
 * Updates an existing media_table row from a MediaEntity and finds the row by its id. Room runs
 * the UPDATE SQL, and bind fills 25 placeholders: 24 for the SET columns and one more for the
 * WHERE clause. An entity whose id has no row changes nothing.
 */
package app.media.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import androidx.sqlite.SQLiteStatement

class UpdateAdapter : EntityDeleteOrUpdateAdapter<MediaEntity>() {
    override fun createQuery(): String {
        // On a constraint conflict, such as a duplicate unique value, OR ABORT stops only this
        // statement and undoes its partial changes. Earlier statements in the same transaction are
        // kept.
        return "UPDATE OR ABORT `media_table` SET `id` = ?,`name` = ?,`title` = ?,`size` = ?,`date_added` = ?,`date_modified` = ?,`video_length` = ?,`media_type` = ?,`mime_type` = ?,`uri` = ?,`bucket_name` = ?,`path` = ?,`hash_value` = ?,`p_hash_value` = ?,`string_date_modified` = ?,`modified_month_and_year_string` = ?,`num_of_duplicates` = ?,`height` = ?,`width` = ?,`blur_value` = ?,`clear_value` = ?,`note_value` = ?,`favourite` = ?,`is_trashed` = ? WHERE `id` = ?"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: MediaEntity
    ) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.size)
        statement.bindLong(5, entity.dateAdded)
        statement.bindLong(6, entity.dateModified)
        statement.bindLong(7, entity.videoLength)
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
        // Booleans are stored as 1 for true and 0 for false.
        statement.bindLong(23, (if (entity.favourite) 1 else 0).toLong())
        statement.bindLong(24, (if (entity.isTrashed) 1 else 0).toLong())
        // Index 25 is the WHERE id. It takes the same id as index 1, so the row keeps its id.
        statement.bindLong(25, entity.id)
    }
}
