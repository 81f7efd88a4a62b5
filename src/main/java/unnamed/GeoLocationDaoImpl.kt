/*
 * Reads and writes rows of the geo_location table through a Room database, turning each row into a
 * GeoLocation2 and back. Every public method runs its SQL through performBlocking, which hands the
 * lambda a connection: the two queries ask for a read-only connection without a transaction, while
 * the insert, batch insert, replace and delete paths ask for a write transaction. Writes share one
 * insert adapter, whose bind order must match its column list. Reads look columns up by name
 * rather than by position, so the column order of SELECT * does not matter.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class GeoLocationDaoImpl(
    private val `__db`: RoomDatabase,
) : GeoLocationDao() {
    /**
     * Insert adapter shared by insert and insertBatch. With OR REPLACE, a row whose _id already
     * exists is overwritten instead of raising a constraint error.
     */
    private val __insertAdapterOfGeoLocation2: EntityInsertAdapter<GeoLocation2> = object
        : EntityInsertAdapter<GeoLocation2>() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. An item with
        // id 0 is appended as a new row, while an item with id 5 replaces row 5 if that row
        // exists.
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `geo_location` (`_id`,`phone_number`,`latitude`,`longitude`,`country`,`country_code`,`region`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        // Bind positions 1 to 7 follow the column order in createQuery. Each nullable field is
        // bound as SQL NULL when absent, so the stored column stays NULL rather than becoming 0 or
        // an empty string.
        protected override fun bind(statement: SQLiteStatement, entity: GeoLocation2) {
            statement.bindLong(1, entity.id)
            statement.bindText(2, entity.phoneNumber)
            val _tmpLatitude: Double? = entity.latitude
            if (_tmpLatitude == null) {
                statement.bindNull(3)
            } else {
                statement.bindDouble(3, _tmpLatitude)
            }
            val _tmpLongitude: Double? = entity.longitude
            if (_tmpLongitude == null) {
                statement.bindNull(4)
            } else {
                statement.bindDouble(4, _tmpLongitude)
            }
            val _tmpCountry: String? = entity.country
            if (_tmpCountry == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpCountry)
            }
            val _tmpCountryCode: String? = entity.countryCode
            if (_tmpCountryCode == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpCountryCode)
            }
            val _tmpRegion: String? = entity.region
            if (_tmpRegion == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpRegion)
            }
        }
    }

    public companion object {
        public fun dependencies(): List<KClass<*>> = emptyList()
    }

    /**
     * Loads the whole table into a list; an empty table gives an empty list, not null.
     */
    public override fun getAll(): List<GeoLocation2> {
        val _sql: String = "SELECT * FROM geo_location"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indexes are looked up by name once, before the loop. A missing column
                // throws here instead of producing wrong data row by row.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "country_code")
                val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
                val _result: MutableList<GeoLocation2> = mutableListOf()
                // Each step advances to the next row until none remain. isNull is checked before a
                // nullable column is read, so a NULL latitude becomes null instead of 0.0.
                while (_stmt.step()) {
                    val _item: GeoLocation2
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpPhoneNumber: String
                    _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    }
                    val _tmpCountry: String?
                    if (_stmt.isNull(_columnIndexOfCountry)) {
                        _tmpCountry = null
                    } else {
                        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpRegion: String?
                    if (_stmt.isNull(_columnIndexOfRegion)) {
                        _tmpRegion = null
                    } else {
                        _tmpRegion = _stmt.getText(_columnIndexOfRegion)
                    }
                    _item = GeoLocation2(_tmpId,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpCountry,_tmpCountryCode,_tmpRegion)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the prepared statement even when a column lookup or
                // read throws.
                _stmt.close()
            }
        }
    }

    /**
     * Returns the first row whose phone_number equals the argument exactly, or null when nothing
     * matches. Further matching rows are ignored because step is called only once.
     */
    public override fun findByPhoneNumber(phoneNumber: String): GeoLocation2? {
        val _sql: String = "SELECT * FROM geo_location WHERE phone_number= ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Statement parameters are 1-based, so the single ? takes index 1.
                _stmt.bindText(_argIndex, phoneNumber)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
                val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
                val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
                val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
                val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "country_code")
                val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
                val _result: GeoLocation2?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpPhoneNumber: String
                    _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
                    val _tmpLatitude: Double?
                    if (_stmt.isNull(_columnIndexOfLatitude)) {
                        _tmpLatitude = null
                    } else {
                        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
                    }
                    val _tmpLongitude: Double?
                    if (_stmt.isNull(_columnIndexOfLongitude)) {
                        _tmpLongitude = null
                    } else {
                        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
                    }
                    val _tmpCountry: String?
                    if (_stmt.isNull(_columnIndexOfCountry)) {
                        _tmpCountry = null
                    } else {
                        _tmpCountry = _stmt.getText(_columnIndexOfCountry)
                    }
                    val _tmpCountryCode: String?
                    if (_stmt.isNull(_columnIndexOfCountryCode)) {
                        _tmpCountryCode = null
                    } else {
                        _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
                    }
                    val _tmpRegion: String?
                    if (_stmt.isNull(_columnIndexOfRegion)) {
                        _tmpRegion = null
                    } else {
                        _tmpRegion = _stmt.getText(_columnIndexOfRegion)
                    }
                    _result = GeoLocation2(_tmpId,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpCountry,_tmpCountryCode,_tmpRegion)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Writes one item inside a write transaction and returns the rowid SQLite used for it; for an
     * id of 0 that is the newly generated key.
     */
    public override fun insert(item: GeoLocation2): Long {
        val _result: Long = performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfGeoLocation2.insertAndReturnId(_connection, item)
        }
        return _result
    }

    /**
     * Inserts every item with the same OR REPLACE statement in one transaction, so either all rows
     * land or none do. An empty collection writes nothing.
     */
    public override fun insertBatch(items: Collection<GeoLocation2>) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfGeoLocation2.insert(_connection, items)
        }
    }

    /**
     * Runs the inherited implementation inside a single write transaction, so its statements
     * commit or roll back together.
     */
    public override fun replaceAllItems(items: List<GeoLocation2>) {
        performBlocking(__db, false, true) { _connection ->
            super@GeoLocationDaoImpl.replaceAllItems(items)
        }
    }

    /**
     * Removes every row. Stepping the prepared DELETE once executes it, and the write transaction
     * makes the delete atomic.
     */
    public override fun deleteAll() {
        val _sql: String = "DELETE FROM geo_location"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
