/*
 * Turns exceptions from network calls into user feedback on the IO dispatcher: each is logged,
 * then an unknown host or an unexpected type shows a toast, an IOException's message is emitted,
 * and an HTTP error's JSON body is parsed with Moshi and its message or error data emitted.
 * Screens collect the two shared flows, and only a parsed HTTP error body is returned to the
 * caller.
 */
package httperror

import android.content.res.Resources
import app.log.Logger2
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.HttpErrorResponse
import toast.ToastDispatcher

class HttpErrorHandler(
    private val resources: Resources,
    private val toastDispatcher: ToastDispatcher,
    private val moshi: Moshi
) {

    // Отдельно анализируем:
    // ошибки интернета, invalid token(401),
    // ошибки сервера и прочие

    // A buffer of one lets tryEmit deliver while AppActivity collects.
    val errorData = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    /**
     * Carries the server's message or an IOException's message, the text counterpart of errorData.
     */
    val messages = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    /** Error ids (the error dialog with the copyable id) and error texts, as AppActivity collects them. */
    val errorIdFlow: SharedFlow<String?> get() = errorData

    val errorTextFlow: SharedFlow<String?> get() = messages

    /**
     * With emitMessages false, a parsed error body is returned without emitting anything, so the
     * caller can present it itself.
     */
    suspend fun handle(exception: Exception, emitMessages: Boolean = true): HttpErrorResponse? =
        withContext(Dispatchers.IO) {
            Logger2.error(exception)
            when (exception) {
                is CancellationException -> {
                    // Rethrown with the original as cause, so coroutine cancellation keeps
                    // propagating instead of being reported as an error.
                    throw kotlinx.coroutines.CancellationException(exception.message, exception)
                }

                is UnknownHostException -> {
                    // The toast is shown from the main dispatcher, not from the IO context above.
                    withContext(Dispatchers.Main) {
                        toastDispatcher.show(
                            0,
                            resources.getString(R.string.check_internet_connection)
                        )
                    }
                }
                is HttpException -> {
                    // A 401 returns null with nothing shown, even when emitMessages is true.
                    if (exception.code() == 401) {
                        // для этой ошибки нет сообщения -> выходим из метода
                        return@withContext null
                    }

                    // A missing response or body, or JSON that Moshi can't parse, yields null
                    // here.
                    val errorResponse: HttpErrorResponse? =
                        exception.response()?.errorBody()?.string()?.let {
                            try {
                                // Трансформируем ошибочный ответ с сервера.
                                moshi.adapter(HttpErrorResponse::class.java).fromJson(it)
                            } catch (ex: Exception) {
                                null
                            }
                        }

                    if (errorResponse == null) return@withContext null
                    if (!emitMessages) return@withContext errorResponse

                    // A null or blank message falls back to errorData's data for the id dialog; if
                    // errorData is also null, nothing is emitted but the response is still
                    // returned.
                    if (errorResponse.message.isNullOrBlank()) {
                        errorResponse.errorData?.let {
                            errorData.emit(it.data)
                        }
                    } else {
                        messages.emit(errorResponse.message)
                    }
                    return@withContext errorResponse
                }
                is IOException -> {
                    withContext(Dispatchers.Main) {
                        messages.emit(exception.message)
                    }
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        toastDispatcher.show(
                            0,
                            resources.getString(R.string.unknown_problem)
                        )
                    }
                }
            }
            return@withContext null
        }

}
