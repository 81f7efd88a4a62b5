/*
 * Implements the avatar upload queue DAO against the avatar_upload_queue table, running every
 * operation through performBlocking on the given Room database. The delete and insert methods ask
 * for a writable connection inside a transaction, while getAll uses a read-only connection with no
 * transaction. Inserts are delegated to AvatarUploadQueueInsertAdapter, which replaces a row whose
 * key already exists. getAll maps each row back into an AvatarUploadItem, oldest created_at first.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName",
    "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_PARAMETER", "UNUSED_VALUE")
public class AvatarUploadQueueDaoImpl(
  __db: RoomDatabase,
) : AvatarUploadDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertAll call.
   */
  private val __insertAdapterOfAvatarUploadItem: EntityInsertAdapter<AvatarUploadItem>
  init {
    this.__db = __db
    this.__insertAdapterOfAvatarUploadItem = AvatarUploadQueueInsertAdapter()
  }

  /**
   * Builds the IN list at run time with one placeholder per key. dataSourceNum binds at index 1
   * and the keys bind from index 2 onward. For example, two keys give "upload_key IN (?,?)" with
   * the keys at indexes 2 and 3. An empty list appends no placeholders and leaves "IN ()".
   */
  public override fun deleteUploads(dataSourceNum: Int, uploadKeys: List<String>): Unit = performBlocking(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM avatar_upload_queue WHERE data_source_num = ? AND upload_key IN (")
    val _inputSize: Int = uploadKeys.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // SQLite bind indexes start at 1, so the key loop must begin after the data source argument.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, dataSourceNum.toLong())
      _argIndex = 2
      for (_item: String in uploadKeys) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // A DELETE returns no rows, so a single step runs it to completion.
      _stmt.step()
    } finally {
      // The finally block closes the prepared statement even when binding or execution throws.
      _stmt.close()
    }
  }

  /**
   * Removes queued rows that have an empty image URL or an empty upload key.
   */
  public override fun deleteInvalid(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM avatar_upload_queue WHERE image_url = '' OR upload_key = ''"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The adapter binds and runs each item in turn on this connection. Because this runs in a
   * transaction, an exception part way through rolls back the whole batch.
   */
  public override fun insertAll(items: List<AvatarUploadItem>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAvatarUploadItem.insert(_connection, items)
  }

  public override fun getAll(): List<AvatarUploadItem> {
    val _sql: String = "SELECT * FROM avatar_upload_queue ORDER BY created_at ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop, so the mapping does
        // not depend on the column order SELECT * returns. A missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(_stmt, "social_network_type")
        val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(_stmt, "social_network_id")
        val _columnIndexOfDataSourceNum: Int = getColumnIndexOrThrow(_stmt, "data_source_num")
        val _columnIndexOfUploadKey: Int = getColumnIndexOrThrow(_stmt, "upload_key")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: MutableList<AvatarUploadItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: AvatarUploadItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // contact_id and social_network_id are nullable, so they are checked with isNull before
          // reading. The other text columns are read as non-null.
          val _tmpContactId: String?
          if (_stmt.isNull(_columnIndexOfContactId)) {
            _tmpContactId = null
          } else {
            _tmpContactId = _stmt.getText(_columnIndexOfContactId)
          }
          val _tmpSocialNetworkType: String
          _tmpSocialNetworkType = _stmt.getText(_columnIndexOfSocialNetworkType)
          val _tmpSocialNetworkId: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkId)) {
            _tmpSocialNetworkId = null
          } else {
            _tmpSocialNetworkId = _stmt.getText(_columnIndexOfSocialNetworkId)
          }
          val _tmpDataSourceNum: Int
          _tmpDataSourceNum = _stmt.getLong(_columnIndexOfDataSourceNum).toInt()
          val _tmpUploadKey: String
          _tmpUploadKey = _stmt.getText(_columnIndexOfUploadKey)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = AvatarUploadItem(_tmpId,_tmpContactId,_tmpSocialNetworkType,_tmpSocialNetworkId,_tmpDataSourceNum,_tmpUploadKey,_tmpImageUrl,_tmpCreatedAt)
          _result.add(_item)
        }
        // When the table is empty, this is an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps to a Long, Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
