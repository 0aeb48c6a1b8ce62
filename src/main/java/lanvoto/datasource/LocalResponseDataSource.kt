/*
 * Builds the consultations, profile and specializations responses from JSON bundled as raw
 * resources, parsing each with Moshi. Every getter first reads its resource text through
 * getJsonString on the IO dispatcher, then decodes it into the response type. If the resource
 * holds a JSON null, the `!!` throws NullPointerException.
 */
package lanvoto.datasource

import android.content.Context
import auth.AuthStorage
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.ConsultationsResponse
import ru.lordavel.lanrovex.data.network.profile.ProfileResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationsResponse

class LocalResponseDataSource(
    private val context: Context,
    private val moshi: Moshi,
    private val authDataSource: AuthStorage,
) {
    suspend fun getConsultations(state: Long?): ConsultationsResponse {
        val jsonString = getJsonString(R.raw.consultations)
        val obj = moshi.adapter(ConsultationsResponse::class.java).fromJson(jsonString)!!
        // A null state returns every event unfiltered.
        if(state != null) {
            // Events whose state is null, or whose value doesn't convert to that Long, are
            // dropped, and a null events list stays null.
            return obj.copy(events = obj.events?.filter {
                it.state?.getValue()?.toLong() == state
            })
        }
        return  obj
    }

    suspend fun getCurrentProfile(): ProfileResponse {
        val jsonString = getJsonString(R.raw.user)
        return moshi.adapter(ProfileResponse::class.java).fromJson(jsonString)!!
    }

    suspend fun getSpecializations(): CommercialSpecializationsResponse {
        val jsonString = getJsonString(R.raw.specializations)
        return moshi.adapter(CommercialSpecializationsResponse::class.java).fromJson(jsonString)!!
    }

    // Reads the raw resource and joins its lines without separators
    suspend fun getJsonString(raw: Int) = withContext(Dispatchers.IO) {
        val inputStream = context.resources.openRawResource(raw)
        // Closing the reader through use also closes the resource stream, even on failure.
        inputStream.bufferedReader().use { reader ->
            val builder = StringBuilder()
            var line = reader.readLine()
            while (line != null) {
                builder.append(line)
                line = reader.readLine()
            }
            // The built text is the result of use and so of withContext, which makes the function
            // return a String.
            builder.toString()
        }
    }
}
