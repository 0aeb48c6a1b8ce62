/*
 * Creates a new FileRepository on each get() call from five providers, which the constructor only
 * stores.
 */
package repository;

import android.app.Application;
import android.content.ContentResolver;
import api.ApiService;
import api.FileApiService;
import app.helper.FileHelper;
import javax.inject.Provider;

/**
 * Implements the raw Provider, so callers receive Object.
 */
public final class ClinicFactory implements Provider {
  public final Provider<ContentResolver> contentResolver;

  public final Provider<Application> application;

  public final Provider<ApiService> apiService;

  public final Provider<FileApiService> fileApiService;

  public final Provider<FileHelper> fileHelper;

  public ClinicFactory(Provider<ContentResolver> contentResolver, Provider<Application> application,
      Provider<ApiService> apiService, Provider<FileApiService> fileApiService,
      Provider<FileHelper> fileHelper) {
    this.contentResolver = contentResolver;
    this.application = application;
    this.apiService = apiService;
    this.fileApiService = fileApiService;
    this.fileHelper = fileHelper;
  }

  @Override
  public final Object get() {
    // Providers are resolved left to right, in the order the FileRepository constructor expects,
    // which is not the field order. An exception from any provider stops the construction.
    return new FileRepository(contentResolver.get(), application.get(),
        apiService.get(), fileApiService.get(), fileHelper.get());
  }
}
