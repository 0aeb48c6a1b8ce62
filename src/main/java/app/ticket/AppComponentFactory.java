/*
 * Creates a new MonitoringViewModel on each get call from ten injected providers, one held in each
 * field. The generic type of a field, not its name, shows which dependency it supplies. get reads
 * the fields in declaration order and passes the results positionally, so the order of the
 * arguments in get decides which value reaches which parameter.
 */
package app.ticket;

import android.app.Application;

import repository.DataRepository;

import app.profile.repository.ProfileRepository;
import app.profile.repository.ProfileSettingsDataSource;

import app.flutter.bridge.FlutterHostState;

import httperror.HttpErrorHandler;

import websocket.WebSocketConsultationFlow;
import websocket.WebSocketRemoteMonitoringFlow;

import app.monitoring.MonitoringRepository;

import app.urino.UrinoSticksScreenHelper;

public final class AppComponentFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Application> application;
    /**
     * configStore supplies the DataRepository, networkClient the ProfileRepository and analytics
     * the HttpErrorHandler.
     */
    public final javax.inject.Provider<DataRepository> configStore;
    public final javax.inject.Provider<ProfileRepository> networkClient;
    public final javax.inject.Provider<HttpErrorHandler> analytics;
    /**
     * database supplies the WebSocketRemoteMonitoringFlow, and notifier the
     * WebSocketConsultationFlow.
     */
    public final javax.inject.Provider<WebSocketRemoteMonitoringFlow> database;
    public final javax.inject.Provider<WebSocketConsultationFlow> notifier;
    /**
     * clock supplies the MonitoringRepository, and logger the UrinoSticksScreenHelper.
     */
    public final javax.inject.Provider<MonitoringRepository> clock;
    public final javax.inject.Provider<UrinoSticksScreenHelper> logger;
    /**
     * sessionStore supplies the FlutterHostState, and preferences the ProfileSettingsDataSource.
     */
    public final javax.inject.Provider<FlutterHostState> sessionStore;
    public final javax.inject.Provider<ProfileSettingsDataSource> preferences;

    public AppComponentFactory(
            javax.inject.Provider<Application> applicationProvider,
            javax.inject.Provider<DataRepository> dataRepositoryProvider,
            javax.inject.Provider<ProfileRepository> profileRepositoryProvider,
            javax.inject.Provider<HttpErrorHandler> errorHandlerProvider,
            javax.inject.Provider<WebSocketRemoteMonitoringFlow> monitoringFlowProvider,
            javax.inject.Provider<WebSocketConsultationFlow> consultationFlowProvider,
            javax.inject.Provider<MonitoringRepository> monitoringRepositoryProvider,
            javax.inject.Provider<UrinoSticksScreenHelper> screenHelperProvider,
            javax.inject.Provider<FlutterHostState> hostStateProvider,
            javax.inject.Provider<ProfileSettingsDataSource> settingsDataSourceProvider) {
        this.application = applicationProvider;
        this.configStore = dataRepositoryProvider;
        this.networkClient = profileRepositoryProvider;
        this.analytics = errorHandlerProvider;
        this.database = monitoringFlowProvider;
        this.notifier = consultationFlowProvider;
        this.clock = monitoringRepositoryProvider;
        this.logger = screenHelperProvider;
        this.sessionStore = hostStateProvider;
        this.preferences = settingsDataSourceProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached: each call queries every provider once, so providers that create fresh
        // instances give each view model its own dependencies.
        return new MonitoringViewModel(
                application.get(),
                configStore.get(),
                networkClient.get(),
                analytics.get(),
                database.get(),
                notifier.get(),
                clock.get(),
                logger.get(),
                sessionStore.get(),
                preferences.get());
    }
}
