/*
 * Deletes one media_table row per entity by matching its id; bind fills the single placeholder, so
 * every other entity field is ignored.
 */
package app.media.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import androidx.sqlite.SQLiteStatement

class DeleteAdapter : EntityDeleteOrUpdateAdapter<MediaEntity>() {
    override fun createQuery(): String {
        return "DELETE FROM `media_table` WHERE `id` = ?"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: MediaEntity
    ) {
        statement.bindLong(1, entity.id)
    }
}
