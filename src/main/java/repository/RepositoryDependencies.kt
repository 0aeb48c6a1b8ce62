package repository

import android.app.Application
import android.content.ContentResolver
import api.ApiService
import api.FileApiService
import app.helper.FileHelper
import java.io.File
import ru.lordavel.lanrovex.data.network.FileResponse
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

/**
 * fileHelper has no val, so no field keeps it after construction.
 */
class FileRepository(
    val contentResolver: ContentResolver,
    val application: Application,
    val moshiApiService: ApiService,
    val fileApiService: FileApiService,
    fileHelper: FileHelper
) {
    /** Each download keeps its file in the app's cache and reuses it when it is already there. */
    suspend fun downloadFile(fileResponse: FileResponse): File = FileDownloader(this, fileResponse).download()

    suspend fun downloadResultFile(resultFile: PrescriptionAnalysisResponse.ResultFile): File =
        PrescriptionAnalysisFileDownloader(this, resultFile).download()

    suspend fun downloadResultFiles(results: List<PrescriptionAnalysisResponse.ResultFile>) =
        prescriptionResultDownloadContinuation(results, this)

    suspend fun fetchPolicyPdf(policyId: String, fileName: String?): File =
        PolicyPdfDownloader(this, fileName, policyId).download()

    suspend fun loadDocument(documentId: String): File = documentPdfContinuation(this, documentId)
}

/** The name the screens' view models take the file repository under. */
typealias RepositoryDependencies = FileRepository
