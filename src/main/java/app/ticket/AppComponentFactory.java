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

public final class AppComponentFactory implements wj.a_2 {
    /**
     * Field names do not match what they hold. configStore holds DataRepository, networkClient
     * ProfileRepository, analytics HttpErrorHandler, and so on. Go by the types.
     */
    public final wj.a_2<Application> application;
    public final wj.a_2<DataRepository> configStore;
    public final wj.a_2<ProfileRepository> networkClient;
    public final wj.a_2<HttpErrorHandler> analytics;
    public final wj.a_2<WebSocketRemoteMonitoringFlow> database;
    public final wj.a_2<WebSocketConsultationFlow> notifier;
    public final wj.a_2<MonitoringRepository> clock;
    public final wj.a_2<UrinoSticksScreenHelper> logger;
    public final wj.a_2<FlutterHostState> sessionStore;
    public final wj.a_2<ProfileSettingsDataSource> preferences;

    /**
     * Parameters map one to one, in order, onto the fields.
     */
    public AppComponentFactory(
            wj.a_2<Application> applicationProvider,
            wj.a_2<DataRepository> dataRepositoryProvider,
            wj.a_2<ProfileRepository> profileRepositoryProvider,
            wj.a_2<HttpErrorHandler> errorHandlerProvider,
            wj.a_2<WebSocketRemoteMonitoringFlow> monitoringFlowProvider,
            wj.a_2<WebSocketConsultationFlow> consultationFlowProvider,
            wj.a_2<MonitoringRepository> monitoringRepositoryProvider,
            wj.a_2<UrinoSticksScreenHelper> screenHelperProvider,
            wj.a_2<FlutterHostState> hostStateProvider,
            wj.a_2<ProfileSettingsDataSource> settingsDataSourceProvider) {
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
        // Arguments must stay in this order to match the MonitoringViewModel constructor. Every
        // call reads all ten providers afresh and builds a new view model.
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
