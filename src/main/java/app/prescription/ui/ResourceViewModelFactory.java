package app.prescription.ui;

import android.content.res.Resources;

import repository.ApiFactory;
import repository.DataRepository;

import app.profile.repository.ProfileDataSource;
import app.profile.repository.ProfileRepository;

import httperror.HttpErrorHandler;

import toast.ToastDispatcher;

import app.di2.ResourcesProvider;

public final class ResourceViewModelFactory implements wj.a_2 {
    public final wj.a_2<Resources> resources;
    public final wj.a_2<DataRepository> repository;
    public final wj.a_2<ProfileRepository> dataSource;
    public final wj.a_2<HttpErrorHandler> analytics;
    public final wj.a_2<ToastDispatcher> settings;

    /**
     * The first three arguments are stored as typed providers. They must supply Resources,
     * DataRepository and ProfileRepository.
     */
    public ResourceViewModelFactory(
            ResourcesProvider resourcesProvider,
            ApiFactory apiFactory,
            ProfileDataSource profileDataSource,
            wj.a_2 errorHandlerProvider,
            wj.a_2 toastDispatcherProvider) {
        this.resources = resourcesProvider;
        this.repository = apiFactory;
        this.dataSource = profileDataSource;
        // Raw providers: a wrong element type fails only when get() runs.
        this.analytics = errorHandlerProvider;
        this.settings = toastDispatcherProvider;
    }

    @Override
    public Object get() {
        // Builds a new view model on every call.
        return new PrescriptionViewModel(
                resources.get(),
                repository.get(),
                dataSource.get(),
                analytics.get(),
                settings.get());
    }
}
