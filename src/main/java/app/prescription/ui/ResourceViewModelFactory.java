/*
 * Builds a new PrescriptionViewModel on each get call. It fetches Resources, DataRepository,
 * ProfileRepository, HttpErrorHandler and ToastDispatcher from five providers in that order and
 * passes them positionally.
 */
package app.prescription.ui;

import android.content.res.Resources;

import repository.ApiFactory;
import repository.DataRepository;

import app.profile.repository.ProfileRepository;

import httperror.HttpErrorHandler;

import toast.ToastDispatcher;

import app.di2.ResourcesProvider;

import javax.inject.Provider;

public final class ResourceViewModelFactory implements Provider {
    public final Provider<Resources> resources;
    public final Provider<DataRepository> repository;
    public final Provider<ProfileRepository> dataSource;
    public final Provider<HttpErrorHandler> analytics;
    public final Provider<ToastDispatcher> settings;

    public ResourceViewModelFactory(
            ResourcesProvider resourcesProvider,
            ApiFactory apiFactory,
            Provider<ProfileRepository> profileDataSource,
            Provider errorHandlerProvider,
            Provider toastDispatcherProvider) {
        // The raw cast lets a ResourcesProvider serve as the Resources provider; if the object is
        // not a javax.inject.Provider, construction fails with ClassCastException.
        this.resources = (Provider) resourcesProvider;
        // ApiFactory is stored directly as the DataRepository provider, so it must itself be a
        // Provider of DataRepository.
        this.repository = apiFactory;
        this.dataSource = profileDataSource;
        this.analytics = errorHandlerProvider;
        this.settings = toastDispatcherProvider;
    }

    @Override
    public Object get() {
        return new PrescriptionViewModel(
                resources.get(),
                repository.get(),
                dataSource.get(),
                analytics.get(),
                settings.get());
    }
}
