/*
 * Forwards recording phases and commands to the recorder's event channel, and uploads the finished
 * recording as a multipart request, publishing loading, progress, success and error in uiState.
 * The recorder and the monitoring repository are assigned after construction and must be set
 * before these methods run.
 */
package app.examination

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger2
import app.monitoring.MonitoringRepository
import app.ui.ChatViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ktg.KtgCommand
import ktg.KtgDialogsType
import ktg.KtgRecorder
import ktg.UploadKtgAudioState
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import java.io.File
import java.io.FileInputStream

class KtgExaminationViewModel(val dataRepository: DataRepository) : ViewModel() {
    lateinit var ktgDataSource: KtgRecorder
    lateinit var monitoringRepository: MonitoringRepository
    val uiState = MutableStateFlow(UploadKtgAudioState())
    val recordingPhase = MutableStateFlow(KtgDialogsType.NONE)

    fun setRecordingPhase(
        ktgState: KtgDialogsType,
    ) {
        recordingPhase.value = ktgState
        // по достижении рекомендуемого времени останавливаем запись
        if (ktgState == KtgDialogsType.RECOMMENDED_TIME_RECORDED) {
            // Clears the recorder's uploading flag before the stop command is queued.
            ktgDataSource.uploading.value = false
            sendCommand(KtgCommand.STOP_RECORD)
        }
    }

    fun sendCommand(command: KtgCommand) {
        // Emits in a new coroutine, so the command reaches the channel after this call returns.
        viewModelScope.launch {
            ktgDataSource.eventChannel.emit(command)
        }
    }


    fun sendAudioFile() {
        ktgDataSource.finished.value = false
        val directory = ktgDataSource.ktgDir

        // The recording is expected at ktgDir/<recordTag>.mp3.
        val file = File(directory, "${ktgDataSource.recordTag}.mp3")
        val body = AudioFileBody(file) { progress ->
            uiState.value = uiState.value.copy(progress = progress)
        }
        val filePart = MultipartBody.Part.createFormData("file", file.name, body)

        // The task state must be a TaskQuestionnaireResponse, or this cast throws before the
        // upload starts; a null monitoringId is sent as an empty part.
        val monitoringId = (monitoringRepository.taskState.value as TaskQuestionnaireResponse).monitoringId
        val monitoringIdPart = MultipartBody.Part.createFormData("monitoringId", null, (monitoringId ?: "").toRequestBody(null))

        viewModelScope.launch {
            try {
                uiState.value = uiState.value.copy(showDialog = true, viewState = ChatViewState.Loading)
                monitoringRepository.lastTaskId =
                    withContext(Dispatchers.IO) {
                        dataRepository.sendKtgAudio(filePart, monitoringIdPart)
                    }
                uiState.value = uiState.value.copy(viewState = ChatViewState.Success)
            } catch (e: Exception) {
                // Any exception from the upload shows the error state and resets progress to 0.
                uiState.value = uiState.value.copy(viewState = ChatViewState.Error, progress = 0f)
            }
        }

    }

    class AudioFileBody(private val file: File, private val onProgress: (Float) -> Unit) :
        RequestBody() {
        private val MT_AUDIO = "audio/*"

        override fun contentType() = MT_AUDIO.toMediaTypeOrNull()

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            val inputStream = FileInputStream(file)
            val buffer = ByteArray(1024)
            try {
                var progress = 0L
                var read: Int
                while ((inputStream.read(buffer).also { read = it }) != -1) {
                    progress += read
                    sink.write(buffer, 0, read)
                    // For example, a 4096-byte file reports 0.25, 0.5, 0.75 and 1.0; an empty file
                    // reads -1 at once, so no division happens.
                    onProgress.invoke(progress.toFloat() / file.length())
                }
            } catch (e: Exception) {
                Logger2.error(e)
            } finally {
                inputStream.close()
            }
        }
    }
}
