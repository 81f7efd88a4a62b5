package unnamed

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The converter for the third-party Retrofit services, whose request and response classes are
 * mapped with Gson's @SerializedName.
 */
object ConverterFactoryProvider {
    fun get(): Converter.Factory = GsonConverterFactory.create()
}
