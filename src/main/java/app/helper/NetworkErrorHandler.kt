/*
 * Turns a network-call exception into a user-facing message. It logs the error and rethrows
 * cancellation. For HTTP errors, it replaces the generic string resource with the message parsed
 * from the error body as ErrorResponse JSON.
 */
package app.helper

import android.content.Context
import app.log.Logger2
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.taltevik.core.data.network.ErrorResponse
import ru.lordavel.lanrovex.R

class NetworkErrorHandler(
    private val context: Context,
    private val moshi: Moshi
) {
    suspend fun handle(e: Exception): String = withContext(Dispatchers.Default) {
        Logger2.error(e)

        var msg = context.getString(R.string.smth_went_wrong)

        // rethrow cancellation exception
        if (e is CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops instead of receiving a
            // message.
            throw CancellationException(e.message, e)
        }

        if (e is HttpException) {
            // A missing response or body leaves str null, so the default text is kept.
            val str = e.response()?.errorBody()?.string()
            val parsed = try {
                str?.let {
                    moshi.adapter(ErrorResponse::class.java)
                        .fromJson(str)
                        ?.message
                }
            } catch (e2: IOException) {
                null
            } catch (e2: JsonDataException) {
                null
            }
            // Malformed JSON or a null message field keeps the generic text.
            msg = parsed ?: msg
        }

        msg // return msg
    }
}
