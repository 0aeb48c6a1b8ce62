/*
 * Supplies a MainFlowViewModel through the javax.inject Provider interface. The constructor stores
 * nine providers under field names that do not describe what they hold. get() resolves them on
 * every call in this order: resources, auth storage, consultation, remote-monitoring and referral
 * WebSocket flows, flow holder, data repository, profile repository, shared preferences. It passes
 * them by position to a new view model.
 */
package app.ecg.result;

import android.content.SharedPreferences;
import android.content.res.Resources;

import app.profile.repository.ProfileRepository;

import auth.AuthStorage;

import websocket.WebSocketConsultationFlow;
import websocket.WebSocketReferralFlow;
import websocket.WebSocketRemoteMonitoringFlow;

import repository.DataRepository;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
    @Override
    public final Object get() {
        Resources res = resources.get();
        AuthStorage authStorage = strings.get();
        WebSocketConsultationFlow consultationFlow = useCase.get();
        WebSocketRemoteMonitoringFlow remoteMonitoringFlow = navigationUseCase.get();
        WebSocketReferralFlow referralFlow = router.get();
        // FlowHolderProvider builds a new holder per call. So whether this view model shares its
        // EcgResult flow with anything else depends on which holder provider was injected.
        FlowHolder flowHolder = holder.get();
        DataRepository dataRepository = repository.get();
        ProfileRepository profileRepository = network.get();
        SharedPreferences sharedPreferences = preferences.get();
        return new MainFlowViewModel(res, authStorage, consultationFlow, remoteMonitoringFlow, referralFlow, flowHolder, dataRepository, profileRepository, sharedPreferences);
    }
    
    public final Provider<Resources> resources;
    public final Provider<AuthStorage> strings;
    public final Provider<WebSocketConsultationFlow> useCase;
    public final Provider<WebSocketRemoteMonitoringFlow> navigationUseCase;
    public final Provider<WebSocketReferralFlow> router;
    public final Provider<FlowHolder> holder;
    public final Provider<DataRepository> repository;
    public final Provider<ProfileRepository> network;
    public final Provider<SharedPreferences> preferences;
    
    /**
     * Only stores the providers, with no lookup here. Each dependency is resolved later, inside
     * get().
     */
    public ViewModelFactory(Provider<Resources> resourcesProvider, Provider<AuthStorage> authStorageProvider, Provider<WebSocketConsultationFlow> consultationFlowProvider, Provider<WebSocketRemoteMonitoringFlow> remoteMonitoringFlowProvider, Provider<WebSocketReferralFlow> referralFlowProvider, Provider<FlowHolder> flowHolderProvider, Provider<DataRepository> dataRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        super();
        this.resources = resourcesProvider;
        this.strings = authStorageProvider;
        this.useCase = consultationFlowProvider;
        this.navigationUseCase = remoteMonitoringFlowProvider;
        this.router = referralFlowProvider;
        this.holder = flowHolderProvider;
        this.repository = dataRepositoryProvider;
        this.network = profileRepositoryProvider;
        this.preferences = sharedPreferencesProvider;
    }
}
