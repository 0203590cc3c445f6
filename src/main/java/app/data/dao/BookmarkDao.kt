package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import bookmark.entity.BookmarkItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    @Insert
    suspend fun insert(bookmark: BookmarkItemEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(bookmark: List<BookmarkItemEntity>)

    @Query("SELECT * FROM bookmark_item WHERE category_id = :categoryId ORDER BY updated_at DESC")
    fun observeByCategoryId(categoryId: String): Flow<List<BookmarkItemEntity>>

    @Query("SELECT * FROM bookmark_item ORDER BY updated_at DESC")
    fun observeAll(): Flow<List<BookmarkItemEntity>>

    @Query("SELECT * FROM bookmark_item WHERE id = :id")
    fun findById(id: String): BookmarkItemEntity?

    @Query("UPDATE bookmark_item SET name = :name, link = :link, category_id = :categoryId WHERE id = :id")
    fun update(id: String, name: String, link: String, categoryId: String): Int

    @Query("DELETE FROM bookmark_item WHERE id = :id")
    fun deleteById(id: String): Int

    @Query("SELECT count(*) FROM bookmark_item WHERE category_id = :categoryId ORDER BY updated_at DESC")
    fun countByCategoryId(categoryId: String): Int

    @Query("SELECT count(*) FROM bookmark_item")
    fun getCount(): Int
}
