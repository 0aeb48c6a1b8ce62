package repository

import android.app.Application
import android.content.ContentResolver
import api.ApiService
import api.FileApiService
import app.helper.FileHelper

/**
 * fileHelper has no val, so no field keeps it after construction.
 */
class RepositoryDependencies(
    val contentResolver: ContentResolver,
    val application: Application,
    val moshiApiService: ApiService,
    val fileApiService: FileApiService,
    fileHelper: FileHelper
)
