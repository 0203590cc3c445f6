/*
 * Maps MediaEntity objects to and from rows of media_table through Room, implementing MediaDao.
 * Four statement adapters are built once in the init block and kept for the life of the object.
 * They carry the bulk writes: insert-or-ignore, insert-or-replace, update-by-id and delete-by-id,
 * each binding the entity's 24 fields in one fixed column order. Reads either return a Flow from
 * createFlow, which re-runs its SQL and rebuilds the whole list whenever Room reports a write to
 * media_table, or run once through performSuspending for counts and snapshots. Every read copies
 * each row into a fresh MediaEntity, finding columns by name, and booleans travel as 0 and 1 and
 * Float scores as Double in both directions.
 */
package app.media.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getTotalChangedRows as b
import androidx.room.util.getColumnIndexOrThrow as d
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds one RoomDatabase and four prepared-statement adapters, and runs all SQL through Room's
 * helper functions on that database, so callers never open connections or manage transactions
 * themselves. The LocalVariableName suppression covers the underscore-prefixed locals such as
 * _stmt, _result and _columnIndexOfId used throughout.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class MediaDaoImpl(
  __db: RoomDatabase,
) : MediaDao {
  /**
   * Database every statement runs against. It is passed to createFlow, performSuspending,
   * performBlocking and performInTransactionSuspending, so Room picks the connection and the
   * transaction, and writes made here reach the invalidation tracker that re-runs the Flows built
   * on the same database.
   */
  private val __db: RoomDatabase

  /**
   * Adapter whose statement is INSERT OR IGNORE; only insertMedia uses it. It never overwrites: a
   * row that would break a primary-key or unique constraint is skipped, the stored row keeps all
   * of its values, and the call still succeeds.
   */
  private val __upsertAdapterOfMedia: EntityInsertAdapter<MediaEntity>

  /**
   * Adapter whose statement is INSERT OR REPLACE; only removeMedia uses it, so that call writes
   * the given entities into the table. On a constraint conflict SQLite deletes the conflicting row
   * first and then inserts the new one, so every column ends up with the entity's value.
   */
  private val __insertAdapterOfMedia_1: EntityInsertAdapter<MediaEntity>

  /**
   * Adapter for UPDATE OR REPLACE keyed on id; only cacheMedia uses it. An entity whose id matches
   * no row changes nothing and adds no row.
   */
  private val __updateAdapterOfMedia: EntityDeleteOrUpdateAdapter<MediaEntity>

  /**
   * Adapter for DELETE by id; only deleteByIds uses it. Only entity.id is bound, so the other
   * fields of the passed entities have no effect on which rows are removed.
   */
  private val __deleteAdapterOfMedia: EntityDeleteOrUpdateAdapter<MediaEntity>

  /**
   * Builds every adapter once. Each adapter prepares its createQuery text on the connection handed
   * to each insert or handleMultiple call, so the adapter objects hold no connection of their own
   * and can be reused across calls.
   */
  init {
    // The constructor parameter has the same name as the field, so the this. prefix is what makes
    // this an assignment to the field rather than to the parameter.
    this.__db = __db
    this.__upsertAdapterOfMedia = object : EntityInsertAdapter<MediaEntity>() {
      override fun createQuery(): String {
        // The 24 column names and the 24 placeholders pair up by position, and bind must fill
        // index n with the value for the n-th column listed here. Adding or reordering a column
        // therefore means changing this list, the placeholder count and the bind indexes together,
        // and doing the same in the other three adapters.
        return "INSERT OR IGNORE INTO `media_table` (`id`,`name`,`title`,`size`,`date_added`,`date_modified`,`video_length`,`media_type`,`mime_type`,`uri`,`bucket_name`,`path`,`hash_value`,`p_hash_value`,`string_date_modified`,`modified_month_and_year_string`,`num_of_duplicates`,`height`,`width`,`blur_value`,`clear_value`,`note_value`,`favourite`,`is_trashed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      // Called once for each entity in the list. SQLite parameter indexes start at 1, so index 1
      // takes id and index 24 takes is_trashed.
      override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.size)
        statement.bindLong(5, entity.dateAdded)
        statement.bindLong(6, entity.dateModified)
        statement.bindLong(7, entity.videoLength)
        // SQLiteStatement binds integers only as Long, so the Int mediaType is widened here; the
        // read paths narrow it back with toInt.
        statement.bindLong(8, entity.mediaType.toLong())
        statement.bindText(9, entity.mimeType)
        statement.bindText(10, entity.uri)
        statement.bindText(11, entity.bucketName)
        statement.bindText(12, entity.path)
        statement.bindText(13, entity.hashValue)
        statement.bindText(14, entity.pHashValue)
        statement.bindText(15, entity.stringDateModified)
        statement.bindText(16, entity.modifiedMonthAndYearString)
        // Same widening as mediaType: numOfDuplicates is an Int on the entity but is stored
        // through the Long binder.
        statement.bindLong(17, entity.numOfDuplicates.toLong())
        statement.bindLong(18, entity.height)
        statement.bindLong(19, entity.width)
        // Float scores are widened to Double because the statement binds only doubles. Widening is
        // exact, so the stored value is the float's exact binary value: 0.4f is stored as about
        // 0.4000000060, which is larger than the SQL literal 0.4 used in observeTotal and
        // observeTrashed.
        statement.bindDouble(20, entity.blurValue.toDouble())
        statement.bindDouble(21, entity.clearValue.toDouble())
        statement.bindDouble(22, entity.noteValue.toDouble())
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Every read path in
        // this class turns any nonzero value back into true.
        val _tmp: Int = if (entity.favourite) 1 else 0
        statement.bindLong(23, _tmp.toLong())
        val _tmp_1: Int = if (entity.isTrashed) 1 else 0
        statement.bindLong(24, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfMedia_1 = object : EntityInsertAdapter<MediaEntity>() {
      override fun createQuery(): String {
        // Same column list and placeholders as the insert-or-ignore adapter; only the conflict
        // clause differs, so the two bind methods must be kept index for index in step.
        return "INSERT OR REPLACE INTO `media_table` (`id`,`name`,`title`,`size`,`date_added`,`date_modified`,`video_length`,`media_type`,`mime_type`,`uri`,`bucket_name`,`path`,`hash_value`,`p_hash_value`,`string_date_modified`,`modified_month_and_year_string`,`num_of_duplicates`,`height`,`width`,`blur_value`,`clear_value`,`note_value`,`favourite`,`is_trashed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      }

      // Identical index-to-field mapping to the insert-or-ignore adapter above.
      override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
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
        statement.bindLong(18, entity.height)
        statement.bindLong(19, entity.width)
        statement.bindDouble(20, entity.blurValue.toDouble())
        statement.bindDouble(21, entity.clearValue.toDouble())
        statement.bindDouble(22, entity.noteValue.toDouble())
        val _tmp: Int = if (entity.favourite) 1 else 0
        statement.bindLong(23, _tmp.toLong())
        val _tmp_1: Int = if (entity.isTrashed) 1 else 0
        statement.bindLong(24, _tmp_1.toLong())
      }
    }
    this.__updateAdapterOfMedia = object : EntityDeleteOrUpdateAdapter<MediaEntity>() {
      override fun createQuery(): String {
        // Sets every column, id included, from the entity, then finds the row by id again in the
        // WHERE clause, so this statement has 25 placeholders while the table has 24 columns. OR
        // REPLACE means that if the new values collide with a unique constraint held by some other
        // row, that other row is deleted and this update goes through.
        return "UPDATE OR REPLACE `media_table` SET `id` = ?,`name` = ?,`title` = ?,`size` = ?,`date_added` = ?,`date_modified` = ?,`video_length` = ?,`media_type` = ?,`mime_type` = ?,`uri` = ?,`bucket_name` = ?,`path` = ?,`hash_value` = ?,`p_hash_value` = ?,`string_date_modified` = ?,`modified_month_and_year_string` = ?,`num_of_duplicates` = ?,`height` = ?,`width` = ?,`blur_value` = ?,`clear_value` = ?,`note_value` = ?,`favourite` = ?,`is_trashed` = ? WHERE `id` = ?"
      }

      // Indexes 1 to 24 follow the SET list in order; index 25 feeds the WHERE clause.
      override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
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
        statement.bindLong(18, entity.height)
        statement.bindLong(19, entity.width)
        statement.bindDouble(20, entity.blurValue.toDouble())
        statement.bindDouble(21, entity.clearValue.toDouble())
        statement.bindDouble(22, entity.noteValue.toDouble())
        val _tmp: Int = if (entity.favourite) 1 else 0
        statement.bindLong(23, _tmp.toLong())
        val _tmp_1: Int = if (entity.isTrashed) 1 else 0
        statement.bindLong(24, _tmp_1.toLong())
        // Both id bindings take entity.id, so the SET of id leaves a row's key unchanged and the
        // update reaches only a row that already has that id. Example: an entity with id 7
        // rewrites the row with id 7, and if there is none, nothing happens.
        statement.bindLong(25, entity.id)
      }
    }
    this.__deleteAdapterOfMedia = object : EntityDeleteOrUpdateAdapter<MediaEntity>() {
      override fun createQuery(): String {
        // One placeholder; handleMultiple runs this statement once for each entity in the list.
        return "DELETE FROM `media_table` WHERE `id` = ?"
      }

      // Only the key is bound, so an entity whose other fields differ from the stored row is still
      // matched.
      override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Emits every row with favourite = 1 that is not trashed and whose bucket_name differs from
   * 'Internal Storage'. The query has no ORDER BY, so the order of the list is whatever SQLite
   * returns. The != test is case-sensitive, so a bucket named 'internal storage' is still included
   * here.
   */
  public override fun observeByDate(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE favourite = 1 AND bucket_name != 'Internal Storage' AND is_trashed == 0"
    // createFlow runs the block when the Flow is collected and again each time Room's invalidation
    // tracker reports a write to media_table, emitting a whole new list every time. The false
    // argument means the read is not wrapped in a transaction. Writes that touch only other
    // tables, such as favorite_table, do not trigger a re-run.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when a column lookup or a
      // getter throws; the exception then reaches whoever collects the Flow.
      try {
        // d is imported as an alias of Room's getColumnIndexOrThrow. It finds each column by name
        // in the prepared statement and throws if the name is absent, so the mapping does not
        // depend on column order, and a schema that drops or renames a column fails here before
        // any row is read.
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        // A new list is built on every run, so each emission is a distinct list object. When no
        // row matches, an empty list is emitted rather than nothing.
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        // step() moves to the next result row and returns false after the last one, so each
        // matching row is read exactly once.
        while (_stmt.step()) {
          // A new entity is created per row with the no-argument constructor, and every field is
          // then overwritten from the row, so no state is shared between items.
          val _item: MediaEntity = MediaEntity()
          // id is read exactly as stored, so entities returned here can be passed back to
          // cacheMedia or deleteByIds to address the same rows.
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          // Integer columns come back as Long. toInt keeps the low 32 bits, which restores exactly
          // the value that was widened on write.
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          // num_of_duplicates holds only whatever was last written. The duplicate queries in this
          // class group rows by hash_value themselves and never write this column.
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          // Scores narrow back to Float. A value written by this class round-trips exactly,
          // because it was a float widened to double on the way in.
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          // Any nonzero stored value reads as true, so both 1 and 2 become favourite = true; only
          // 0 reads as false.
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        // The list is the block's value, and createFlow emits it as the Flow's next item.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts every row, trashed or not, in one pass. The second and third arguments to
   * performSuspending are isReadOnly = true and inTransaction = false, so this runs on a read
   * connection with no transaction.
   */
  public override suspend fun countAll(): Int {
    val _sql: String = "SELECT count(*) FROM media_table"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // count(*) without GROUP BY always yields exactly one row, even on an empty table, where
        // it yields 0. The else branch only covers a statement that returns no row, and it reports
        // 0 too.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is the only column of the result. toInt keeps the low 32 bits of the Long
          // count.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes each entity through the insert-or-replace adapter inside one write transaction
   * (isReadOnly = false, inTransaction = true). If one insert throws, the transaction rolls back
   * and none of the list is stored. An empty list runs no statement.
   */
  public override suspend fun removeMedia(mediaList: List<MediaEntity>) {
    performSuspending(__db, false, true) { _connection ->
      val result: Any? =
          __insertAdapterOfMedia_1.insert(_connection, mediaList)
      result
    }
  }

  /**
   * Counts rows whose is_trashed is 0, whatever their favourite flag. Example: with 10 rows, 3 of
   * them trashed, countAll returns 10, countTotal returns 3 and this returns 7. This holds as long
   * as is_trashed only holds 0 or 1, which is all this class ever writes.
   */
  public override suspend fun countFavourites(): Int {
    val _sql: String = "SELECT count(*) FROM media_table WHERE is_trashed == 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // Same one-row count handling as countAll; a statement that returns no row reports 0.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose hash_value is exactly the empty string, with the largest
   * date_modified first. Rows that hold 'no_hash' are not matched, because only '' is tested.
   */
  public override fun observeNoted(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE hash_value = '' AND is_trashed == 0 ORDER BY date_modified DESC"
    // Re-runs on every write to media_table, so a row that gains a non-empty hash_value drops out
    // of the next emission.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        // The list is rebuilt in full on every change, so callers receive a complete snapshot each
        // time, never a difference from the previous one.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name equals 'Internal Storage', ignoring ASCII case,
   * newest first. LIKE without a wildcard acts as a case-insensitive equality in SQLite by
   * default. Example: a bucket named 'internal storage' appears both here and in observeSorted,
   * because that method's != test is case-sensitive and does not exclude it.
   */
  public override fun observeActive(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'Internal Storage' AND is_trashed == 0 ORDER BY date_modified DESC"
    // The statement has no parameters, so the same text is prepared fresh on each re-run and
    // nothing needs binding.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose mime_type starts with 'image' and whose bucket_name does not
   * start with 'Screen', newest first. Both LIKE patterns ignore ASCII case, so 'IMAGE/PNG' counts
   * as an image and a bucket called 'screenshots' is excluded.
   */
  public override fun observeRecent(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE mime_type LIKE 'image%' AND bucket_name NOT LIKE 'Screen%' AND is_trashed == 0 ORDER BY date_modified DESC"
    // Together with observeFavourites this splits every non-trashed image by the one 'Screen%'
    // prefix test. Example: an image in bucket 'Camera' appears only here, and one in
    // 'Screenshots' appears only there. A NULL bucket_name would fail both tests, but this class
    // always binds text for that column.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name equals one fixed literal, compared without regard to
   * ASCII case and with no wildcard, so longer names that merely start with it do not match. Rows
   * are newest first.
   */
  public override fun observeSizes(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'Telegram' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits image rows that share a hash_value with at least one other row, newest first. The inner
   * query groups the whole table, including trashed rows, videos, '' and 'no_hash', and keeps each
   * hash_value that appears more than once. The join then keeps only T2 rows that are images,
   * carry a hash other than those two values, and are not trashed. Example: hash H on two images,
   * one trashed, yields one row; H on three untrashed images yields all three.
   */
  public override fun observeImages(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT T2.* FROM (SELECT hash_value FROM media_table GROUP BY hash_value HAVING count(*) > 1) T1 JOIN media_table T2 ON T1.hash_value = T2.hash_value AND T2.mime_type LIKE 'image%' AND T2.hash_value != '' AND T2.hash_value != 'no_hash' AND is_trashed == 0 ORDER BY date_modified DESC"
    // is_trashed and date_modified are written without a table alias but resolve to T2, because T1
    // projects only hash_value. Rows are ordered by date alone, so members of one hash group can
    // be separated by rows of other groups, and a caller that wants groups must regroup by
    // hashValue.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        // T2.* returns exactly media_table's columns under their own names, so the name-based
        // index lookups above work the same as for a plain SELECT *.
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed images whose bucket_name starts with 'Screen' in any ASCII case, newest
   * first. This is the complement, within non-trashed images, of observeRecent.
   */
  public override fun observeFavourites(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE mime_type LIKE 'image%' AND bucket_name LIKE 'Screen%' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name equals a single fixed literal, ASCII case ignored and
   * with no wildcard, newest first; the mime type is not tested, so images and videos alike are
   * included.
   */
  public override fun observeHidden(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'WeChat' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed images whose note_value is strictly greater than both blur_value and
   * clear_value and also above 0.5, newest first. Example: note 0.7, blur 0.2, clear 0.1 is
   * included. Note 0.5 is excluded, because 0.5f is stored exactly and the test is strict. Note
   * 0.6 with clear 0.6 is excluded by the strict comparison with clear_value.
   */
  public override fun observeByBucket(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE mime_type LIKE 'image%' AND note_value > blur_value AND note_value > clear_value AND note_value > 0.5  AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of all non-trashed rows, newest first, returned as a plain list. Unlike the
   * Flows, it does not update when the table changes later; it runs on a read connection with no
   * transaction.
   */
  public override suspend fun loadAllSnapshot(): List<MediaEntity> {
    val _sql: String = "SELECT * FROM media_table WHERE is_trashed == 0 ORDER BY date_modified DESC"
    // Runs once per call, so two calls around a write can return different lists.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row of media_table, trashed and favourite rows included, inside a write
   * transaction, after which every active Flow re-emits an empty list. favorite_table is not
   * touched, so prepareCache can later mark rows favourite again for paths that are re-inserted.
   */
  public override suspend fun refreshAll() {
    val _sql: String = "DELETE FROM media_table"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() executes the DELETE; its boolean result is not used, because a DELETE returns no
        // rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same duplicate-hash join as observeImages, but keeps T2 rows whose mime_type starts
   * with 'video' and whose hash is neither '' nor 'no_hash', ordered newest first. The inner
   * grouping still counts rows of every type, so one video sharing a hash with one image is
   * emitted on its own.
   */
  public override fun observeDuplicates(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT T2.* FROM (SELECT hash_value FROM media_table GROUP BY hash_value HAVING count(*) > 1) T1 JOIN media_table T2 ON T1.hash_value = T2.hash_value AND T2.mime_type LIKE 'video%' AND T2.hash_value != '' AND T2.hash_value != 'no_hash' ORDER BY date_modified DESC"
    // Emissions follow writes to media_table only, like the other Flows. A change in hashes
    // therefore shows up on the next emission without any extra trigger.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name equals a fixed literal, ASCII case ignored and with
   * no wildcard, newest first.
   */
  public override fun observeLarge(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'Facebook' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets is_trashed to 1 or 0 on every row whose path is in the list, in one write transaction.
   * The IN list is built at run time, with one placeholder per path. With an empty list the SQL
   * ends in IN (), which SQLite accepts and which matches no row, so nothing changes.
   */
  public override suspend fun setTrashed(paths: List<String>, isTrashed: Boolean) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE media_table SET is_trashed = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" WHERE path IN (")
    val _inputSize: Int = paths.size
    // appendPlaceholders writes one question mark per path, separated by commas. Example: for 3
    // paths the finished SQL is UPDATE media_table SET is_trashed = ? WHERE path IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The SQL is built before the transaction starts, because its placeholder count depends only
    // on the size of the list.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Index 1 takes the flag; the paths then fill indexes 2 through paths.size + 1 in list
        // order, matching the placeholders appended above.
        var _argIndex: Int = 1
        val _tmp: Int = if (isTrashed) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        // Duplicate paths each take their own placeholder and change nothing extra. Every row
        // whose path equals any entry is updated, however many rows share that path.
        for (_item: String in paths) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step() runs the whole UPDATE for all listed paths at once.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose name, not bucket_name, begins with a fixed prefix, ASCII case
   * ignored, newest first.
   */
  public override fun observeLatest(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE name LIKE 'signal%' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every non-trashed row except those whose bucket_name is exactly 'Internal Storage'. The
   * test is case-sensitive, so other casings of that name stay in. Rows are newest first.
   */
  public override fun observeSorted(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name != 'Internal Storage' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed images outside buckets starting with 'Screen' that have a non-empty
   * hash_value, a p_hash_value that is neither '' nor 'no_hash', and blur_value below 0.4. Because
   * scores are stored as widened floats, a blur of 0.4f is stored as about 0.4000000060 and is
   * excluded here, while 0.39f is included.
   */
  public override fun observeTotal(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE mime_type LIKE 'image%' AND hash_value != '' AND p_hash_value != '' AND p_hash_value != 'no_hash' AND blur_value < 0.4 AND bucket_name NOT LIKE 'Screen%' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed images whose blur_value is strictly the largest of the three scores and
   * above 0.4, newest first. A blur of 0.4f passes the > 0.4 test because it is stored as about
   * 0.4000000060, so the same row appears here and not in observeTotal. Example: blur 0.6, clear
   * 0.3, note 0.1 is included; blur 0.5 with clear 0.5 fails the strict test against clear_value.
   */
  public override fun observeTrashed(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE mime_type LIKE 'image%' AND blur_value >= clear_value AND blur_value > note_value AND blur_value > clear_value AND is_trashed == 0 AND blur_value > 0.4  ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name equals a fixed literal in any ASCII case, with no
   * wildcard, newest first.
   */
  public override fun observeBuckets(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'LINE' AND is_trashed == 0 ORDER BY date_modified DESC"
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows whose is_trashed equals 1. This matches every trashed row written by the adapters
   * and by setTrashed, since both store only 0 or 1.
   */
  public override suspend fun countTotal(): Int {
    val _sql: String = "SELECT count(*) FROM media_table WHERE is_trashed == 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // count(*) yields one row even when no row is trashed, so the normal result for an empty
        // trash is 0 from the row itself.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets favourite to 1 or 0 on the row with the given id, inside a write transaction. It returns
   * 0 when no row has that id. Setting the flag to the value it already holds still counts the
   * row, because SQLite counts rows matched by an UPDATE, not rows whose value actually differs.
   */
  public override suspend fun setFavourite(id: Long, isFavourite: Boolean): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE media_table SET favourite = ? WHERE id = ?"
    // The statement is prepared on the same connection that the changed-row count is read from
    // afterwards, so that count belongs to this update.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      val _tmp: Int = if (isFavourite) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // step() must run before the count is read; read earlier, the count would reflect the
      // previous statement on this connection.
      _stmt.step()
      // Number of rows changed by the update.
      val _result: Int = b(_connection)
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the row for each entity's id in one write transaction; handleMultiple runs the
   * prepared DELETE once per entity. An entity whose id is absent, or repeated later in the list,
   * deletes nothing on its pass, and if any delete throws, all of them roll back.
   */
  public override suspend fun deleteByIds(mediaList: List<MediaEntity>) {
    performSuspending(__db, false, true) { _connection ->
      val result: Any? =
          __deleteAdapterOfMedia.handleMultiple(_connection, mediaList)
      result
    }
  }

  // Runs the interface's default implementation inside a transaction.
  public override suspend fun upsertMedia(mediaList: List<MediaEntity>): Unit =
      performInTransactionSuspending(__db) {
    // sync is the default method inherited from MediaDao. Calls it makes to this DAO's suspend
    // methods run inside the surrounding transaction, so an exception anywhere in it rolls back
    // every write it made.
    super@MediaDaoImpl.sync(mediaList)
  }

  /**
   * Non-suspending: performBlocking holds the calling thread until the updates finish, and Room
   * rejects such a call on the main thread unless the database allows main-thread queries. Each
   * entity rewrites the row with its id, all inside one write transaction. Entities with no
   * matching row are skipped without error, so this never adds rows.
   */
  public override fun cacheMedia(mediaList: List<MediaEntity>) {
    // The handleMultiple result, the total of changed rows, is not passed back to the caller.
    performBlocking(__db, false, true) { _connection ->
      val result: Any? =
          __updateAdapterOfMedia.handleMultiple(_connection, mediaList)
      result
    }
  }

  /**
   * Inserts each entity in one write transaction using INSERT OR IGNORE. An entity that collides
   * with a stored row on a constraint leaves that row untouched, so this cannot overwrite data.
   * Example: if a row with the same primary key already exists with favourite true, inserting the
   * entity with favourite false keeps true.
   */
  public override suspend fun insertMedia(mediaList: List<MediaEntity>) {
    performSuspending(__db, false, true) { _connection ->
      val result: Any? =
          __upsertAdapterOfMedia.insert(_connection, mediaList)
      result
    }
  }

  /**
   * Sets favourite = 1 on every row whose path appears in favorite_table, inside a write
   * transaction. It never clears a flag, so a row whose path has left favorite_table stays
   * favourite until setFavourite resets it. Because it writes media_table, the Flows re-run
   * whenever it updates at least one row.
   */
  public override suspend fun prepareCache() {
    // A path listed twice in favorite_table changes nothing extra, because IN only tests
    // membership; each matching media row is updated once.
    val _sql: String = "UPDATE media_table SET favourite = 1 WHERE path IN (SELECT path FROM favorite_table)"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() executes the UPDATE; no rows are returned, so its boolean result is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits non-trashed rows whose bucket_name starts with a fixed prefix, ASCII case ignored,
   * newest first. The pattern ends in %, so longer bucket names that begin with the prefix match
   * too. There is no mime_type test, so images and videos alike are returned.
   */
  public override fun observeVideos(): Flow<List<MediaEntity>> {
    val _sql: String =
        "SELECT * FROM media_table WHERE bucket_name LIKE 'WhatsApp%' AND is_trashed == 0 ORDER BY date_modified DESC"
    // Emits again after any write to media_table, including writes that affect no row in this
    // bucket; each emission is a freshly built list.
    return createFlow(__db, false, arrayOf("media_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = d(_stmt, "id")
        val _columnIndexOfName: Int = d(_stmt, "name")
        val _columnIndexOfTitle: Int = d(_stmt, "title")
        val _columnIndexOfSize: Int = d(_stmt, "size")
        val _columnIndexOfDateAdded: Int = d(_stmt, "date_added")
        val _columnIndexOfDateModified: Int = d(_stmt, "date_modified")
        val _columnIndexOfVideoLength: Int = d(_stmt, "video_length")
        val _columnIndexOfMediaType: Int = d(_stmt, "media_type")
        val _columnIndexOfMimeType: Int = d(_stmt, "mime_type")
        val _columnIndexOfUri: Int = d(_stmt, "uri")
        val _columnIndexOfBucketName: Int = d(_stmt, "bucket_name")
        val _columnIndexOfPath: Int = d(_stmt, "path")
        val _columnIndexOfHashValue: Int = d(_stmt, "hash_value")
        val _columnIndexOfPHashValue: Int = d(_stmt, "p_hash_value")
        val _columnIndexOfStringDateModified: Int = d(_stmt, "string_date_modified")
        val _columnIndexOfModifiedMonthAndYearString: Int = d(_stmt,
            "modified_month_and_year_string")
        val _columnIndexOfNumOfDuplicates: Int = d(_stmt, "num_of_duplicates")
        val _columnIndexOfHeight: Int = d(_stmt, "height")
        val _columnIndexOfWidth: Int = d(_stmt, "width")
        val _columnIndexOfBlurValue: Int = d(_stmt, "blur_value")
        val _columnIndexOfClearValue: Int = d(_stmt, "clear_value")
        val _columnIndexOfNoteValue: Int = d(_stmt, "note_value")
        val _columnIndexOfFavourite: Int = d(_stmt, "favourite")
        val _columnIndexOfIsTrashed: Int = d(_stmt, "is_trashed")
        val _result: MutableList<MediaEntity> = mutableListOf<MediaEntity>()
        while (_stmt.step()) {
          val _item: MediaEntity = MediaEntity()
          _item.id = _stmt.getLong(_columnIndexOfId)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.title = _stmt.getText(_columnIndexOfTitle)
          _item.size = _stmt.getLong(_columnIndexOfSize)
          _item.dateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _item.dateModified = _stmt.getLong(_columnIndexOfDateModified)
          _item.videoLength = _stmt.getLong(_columnIndexOfVideoLength)
          _item.mediaType = _stmt.getLong(_columnIndexOfMediaType).toInt()
          _item.mimeType = _stmt.getText(_columnIndexOfMimeType)
          _item.uri = _stmt.getText(_columnIndexOfUri)
          _item.bucketName = _stmt.getText(_columnIndexOfBucketName)
          _item.path = _stmt.getText(_columnIndexOfPath)
          _item.hashValue = _stmt.getText(_columnIndexOfHashValue)
          _item.pHashValue = _stmt.getText(_columnIndexOfPHashValue)
          _item.stringDateModified = _stmt.getText(_columnIndexOfStringDateModified)
          _item.modifiedMonthAndYearString = _stmt.getText(_columnIndexOfModifiedMonthAndYearString)
          _item.numOfDuplicates = _stmt.getLong(_columnIndexOfNumOfDuplicates).toInt()
          _item.height = _stmt.getLong(_columnIndexOfHeight)
          _item.width = _stmt.getLong(_columnIndexOfWidth)
          _item.blurValue = _stmt.getDouble(_columnIndexOfBlurValue).toFloat()
          _item.clearValue = _stmt.getDouble(_columnIndexOfClearValue).toFloat()
          _item.noteValue = _stmt.getDouble(_columnIndexOfNoteValue).toFloat()
          _item.favourite = _stmt.getLong(_columnIndexOfFavourite).toInt() != 0
          _item.isTrashed = _stmt.getLong(_columnIndexOfIsTrashed).toInt() != 0
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes, at class level, which type converters this DAO needs.
   */
  public companion object {
    /**
     * The list is empty because every field maps with a plain bind or get call, with booleans
     * converted inline to 0 and 1, so no converter class is involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
