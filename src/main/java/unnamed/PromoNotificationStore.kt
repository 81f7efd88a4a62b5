package unnamed

import android.content.Context
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Keeps serializable values by key in the preferences file [name]; a value that no longer reads
 * back (its class changed) counts as absent.
 */
class PromoNotificationStore<T : Serializable>(context: Context, name: String) {

    private val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Synchronized
    fun put(key: String, value: T) {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit()
    }

    @Synchronized
    fun get(key: String): T? = prefs.getString(key, null)?.let(::decode)

    @Synchronized
    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    @Synchronized
    fun getAll(): HashMap<String, T> {
        val values = HashMap<String, T>()
        for ((key, stored) in prefs.all) {
            (stored as? String)?.let(::decode)?.let { values[key] = it }
        }
        return values
    }

    @Suppress("UNCHECKED_CAST")
    private fun decode(stored: String): T? = try {
        ObjectInputStream(ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP))).use { it.readObject() as T }
    } catch (e: Exception) {
        Logger.logException(e)
        null
    }
}
