/*
 * Builds the application's object graph by hand. The first init block creates every provider and
 * view model factory in dependency order from the module objects passed to the constructor, and a
 * second init block registers shared objects with AppGraph by type. Networking runs from endpoint
 * storage, Moshi and token storage into the HTTP client and API services. The client's provider
 * stays empty until the authenticator exists, because the authenticator needs a repository that is
 * itself built on that client. View models come from a class-keyed registry that is rebuilt on
 * every call of createViewModelRegistry. Kotlin runs property initializers and init blocks top to
 * bottom, so the position of each declaration decides what is already set when bindGraph runs.
 */
package app.injection

import httperror.HttpErrorHandler
import app.monitoring.MonitoringRepository
import app.di.factory.AppMethodCallHandler
import androidx.lifecycle.ViewModel
import analytics.AmplitudeEventHelper
import analytics2.AnalyticsEventHelper
import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.lifecycle.ViewModelProvider
import api.FileApiService
import app.di2.AppModule
import app.ecg.result.FlowHolder
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.FlutterHostState
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import app.monitoring.state.PmpMonitorViewModel
import app.profile.repository.ProfileRepository
import app.remote.api.ConsultationChatApi
import app.remote.api.FileApi
import app.state.UiState
import auth.AuthStorage
import com.squareup.moshi.Moshi
import endpoint.Endpoints
import event.UnauthorizedEventDataSource
import io.CoreAuthConstants
import ktg.KtgRecorder
import lanvoto.datasource.LocalResponseDataSource
import okhttp3.logging.HttpLoggingInterceptor
import repository.AuthRepository
import repository.StateChildProfileRepository
import repository.ClinicSource
import api.PaymentApi
import app.callapi.CallApi
import api.StateApiService
import app.flutter.bridge.AppConstants
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import repository.StateRepositoryImpl
import repository.CommercialRepository
import repository.DataRepository
import repository.FileRepository
import repository.PreferencesHolder
import repository.RegionRepository
import ru.lordavel.lanrovex.ui.AppActivity
import toast.ToastDispatcher
import websocket.DispatcherResponseFlow
import websocket.WebSocketCallInfoFlow
import websocket.WebSocketChatMessageDataSource
import websocket.WebSocketConsultationFlow
import websocket.WebSocketRawFlow
import websocket.WebSocketReferralFlow
import websocket.WebSocketRemoteMonitoringFlow
import yo.CallHelper
import account.AccountViewModelFactory
import account.AccountViewModel
import app.navigation.fragments.AnalyticsConstants
import android.media.AudioManager
import androidx.core.content.ContextCompat
import api.ApiService
import app.di3.AppointmentViewModel
import app.di3.AnalyticsViewModel as PmpAnalyticsViewModel
import app.di.factory.AppMethodCallHandler as SessionManager
import app.di.factory.LocalResponseStore as SessionRepository
import app.di.factory.RefreshTokenAuthenticator as TokenAuthenticator
import app.auth.AuthCommercialViewModel
import app.auth2.AuthCommercialConfirmViewModel
import app.call.VideoRoomFragment as CallFragment
import app.call.VideoRoomViewModel
import app.chat2.ChatViewModel
import app.factory2.ChatHistoryViewModel
import app.call.ui.ClinicDetailViewModel
import androidx.lifecycle.ViewModel as ClinicDetailViewModelAlt
import app.monitoring.closed.ClosedMonitoringOverviewViewModel
import app.doctor.detail2.CommercialDoctorDetailViewModel
import specialization.SpecializationListViewModel as AppComponentFactory
import okhttp3.logging.HttpLoggingInterceptor as ClientConfig
import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel as CommercialConsultationDetailViewModel
import app.consultation.detail.StateCreateConsultationDetailViewModel as CreateConsultationDetailViewModel
import androidx.lifecycle.ViewModel as ConsultationsViewModel
import app.di2.AppModule as SdkModule
import app.json.AdapterFactoryProvider as SerializerBuilderFactory
import core.ServiceRegistry
import repository.EcgSessionHolder as EventStore
import app.profile.repository.ProfileSettingsDataSource
import repository.RegionRepository as StateStore
import repository.ServiceFactory2 as StateStoreFactory
import app.helper.ServiceProvider as DependencyFactory
import app.mapper.DependencyProvider
import app.helper.DualProvider as DependencyProviderFactory
import androidx.lifecycle.ViewModel as DoctorDetailViewModel
import ui.doctorfilter.DoctorListFilterViewModel
import app.document.DocumentViewModel
import documents.DocumentListViewModel
import app.model2.DocumentsViewModel
import toast.ToastDispatcher as DownloadManager
import app.consultation.ui.LanleNorViewModel
import lanlenor.LanleNorInfoViewModel
import app.consult.EcgViewModel
import app.ecg.result.MainFlowViewModel as EcgFlowViewModel
import app.ecg.wifi.ECGWifiViewModel
import endpoint.EndpointFactory
import endpoint.EndpointManager
import endpoint.EndpointStorage
import analytics2.AnalyticsEventHelper as AnalyticsEvents
import app.examination.KtgExaminationViewModel as ExaminationViewModelHolder
import app.state2.FeedbackViewModel
import ui.prescriptionanalysis.files.PrescriptionAnalysisFilesViewModel as PrescriptionFilesViewModel
import app.flutter.bridge.AppComponent as FlutterAppViewModel
import app.flutter.bridge.FlutterHostState as FlutterBridge
import app.flutter.bridge.AppBridgeImpl as FlutterChannel
import inject.CachedProvider
import inject.DelegateProvider
import app.insurance.list.InsuranceViewModel
import app.insurance.InsuranceDescriptionViewModel
import app.data.AuthInterceptor
import app.data.ProviderFactory as InterceptorFactory
import java.util.Collections
import javax.inject.Provider
import app.auth3.LoginViewModel
import app.mapper.BirthCertificateResponseToModelMapper
import app.mapper.ProfilePassportResponseToModelMapper
import app.mapper.ProfileResponseMapper
import specialization.ScreenKey as ModelComponent
import app.di2.SwitchingApiProvider as ApiServiceFactory
import app.di2.ApplicationContextProvider as AppDataFactory
import app.di2.ApplicationHolder
import app.di2.AuthenticatorProvider as AuthenticatorModuleFactory
import app.di2.ResourcesProvider as ComponentFactory
import app.di2.ApplicationContextProvider as ContextFactory
import app.di2.EndpointsProvider as EndpointStorageFactory
import app.di2.HttpClientProvider as HttpClientFactory
import app.di2.MoshiProvider as SerializerFactory
import app.di2.DataApiProvider as ServiceApiFactory
import app.di2.AppModule as SystemModule
import app.ticket.MonitoringViewModel
import app.monitoring.state.PmpMonitorViewModel as MonitoringDataSource
import androidx.lifecycle.ViewModel as MonitoringDetailViewModelHolder
import monitoring.details.MonitoringDetailsViewModel
import monitoring.details.MonitoringDetailsViewModel as MonitoringDetailsViewModelAlt
import app.monitoring2.MonitoringListViewModel
import app.model3.NetworkInterceptors
import okhttp3.OkHttpClient
import app.monitoring.questionnaire.EcgSetupViewModel
import app.monitoring.questionnaire.MonitoringOverviewViewModel
import androidx.lifecycle.ViewModel as PdfViewModel
import app.person.ProfileViewModel as ProfileViewModelAlt
import app.insurance.form.AddPolicyViewModel
import app.prescription.ui.PrescriptionViewModel as PrescriptionViewModelHolder
import ui.prescriptionanalysis.PrescriptionAnalysisViewModel as PrescriptionFilesHolder
import app.profile.repository.ProfileRepository as ProfileSource
import app.profile.repository.ProfileSettingsDataSource as ProfileUpdates
import profile.add.ProfileAddViewModel
import profile.ProfileViewModel as ProfileViewModelHolder
import app.profilelist.ProfileListViewModel
import injection.ProfileViewModel
import profile.form.AddProfileViewModel as ProfileViewModelAlt2
import protocol.ProtocolViewModel
import androidx.lifecycle.ViewModel as ProviderFactoryB
import app.socket.WebSocketClient
import registry.ViewModelRegistryBuilder
import app.di2.AppModule as ApiModule
import httperror.HttpErrorHandler as ResourceProvider
import ru.taltevik.janus.services.CallService
import ru.taltevik.janus.ui.HeadphonesStateProvider
import app.state.UiState as ScheduleStore
import app.di2.AppModule as ClientSdkHelper
import androidx.lifecycle.ViewModel as ClientSdkViewModel
import com.squareup.moshi.Moshi as Serializer
import app.di.ServiceFactory
import app.di2.AppModule as ServiceModule
import app.di.ApiServiceFactory as ServiceModuleFactory
import event.UnauthorizedEventDataSource as SessionCache
import lanvoto.datasource.LocalResponseDataSource as SessionStorage
import androidx.lifecycle.ViewModel as LoginViewModelAlt
import app.socket.WebSocketClient as WebSocketClientFactory
import app.monitoring.MonitoringRepository as AppState
import androidx.lifecycle.ViewModel as StatusViewModel
import repository.PreferencesHolder as ProfileStore
import app.data.ProfileInteractor as SupportChatDependencies
import app.provider.TimeoutInterceptor
import auth.AuthStorage as TokenStorage
import viewmodel.lanvoto.LanvotoViewModel
import app.garsalix.Lanvoto1MeasurementViewModel
import app.lanvoto.Lanvoto3MeasurementViewModel
import analytics.AmplitudeEventHelper as AnalyticsTracker
import app.provider2.UpdateViewModel
import websocket.WebSocketCallInfoFlow as ServiceFactoryRegistry
import websocket.WebSocketCallFlow
import websocket.WebSocketCallFlowFactory
import websocket.WebSocketChatMessageDataSourceFactory
import websocket.DispatcherResponseFlow as WebSocketConnection
import websocket.WebSocketConsultationFlowFactory
import websocket.WebSocketRemoteMonitoringFlowFactory
import websocket.WebSocketRoomFlow
import websocket.WebSocketRoomFlowFactory

/**
 * Application dependency graph: wires the module providers and the view model factories.
 */
class AppComponent2(
    sdkModule: SdkModule,
    apiModule: ApiModule,
    serviceModule: ServiceModule,
    clientSdkHelper: ClientSdkHelper,
    applicationHolder: ApplicationHolder,
    systemModule: SystemModule,
    analyticsConstants: AnalyticsConstants
) : AppComponent {

    /**
     * Constructor arguments are kept here under other names for the methods below. appModule
     * supplies the Application, dataModule feeds onCallServiceInjected, and systemModule and
     * sdkModule feed createOkHttpClient and createApiService. SdkModule, ApiModule, ServiceModule,
     * ClientSdkHelper and SystemModule are all import aliases of AppModule, so swapping two of
     * these constructor arguments still compiles. Only the order of the arguments tells them
     * apart.
     */
    val appModule = applicationHolder
    val dataModule = apiModule
    val sdkModule = sdkModule
    val systemModule = systemModule
    val settingsModule = clientSdkHelper

    /**
     * Each field below is a var without an initializer and is assigned in the first init block.
     * Kotlin rejects a read of one of them in that block before its assignment. Moving a line
     * above the line that assigns one of its inputs therefore fails to compile instead of passing
     * a null.
     */
    var endpointStorageProvider: Provider<EndpointStorage>
    var contextFactory: ContextFactory
    var endpointManagerProvider: Provider<EndpointManager>
    var serializerBuilderProvider: Provider<Serializer.Builder>
    var serializerProvider: Provider<Serializer>
    var systemFactory: SystemFactory
    var applicationFactory: ApplicationFactory
    var tokenStorageProvider: Provider<TokenStorage>
    var httpClientFactory: HttpClientFactory
    var sessionCacheProvider: Provider<SessionCache>
    var interceptorFactory: InterceptorFactory
    /**
     * Every factory built before the delegate is assigned holds this same DelegateProvider object,
     * so they all depend on the later assignment rather than on a client existing now.
     */
    var okHttpClientProvider: DelegateProvider<OkHttpClient>
    var apiServiceFactory: ApiServiceFactory
    var serviceApiFactory: ServiceApiFactory
    var webSocketConnectionProvider: Provider<WebSocketConnection>
    var appDataFactory: AppDataFactory
    var sessionRepositoryFactory: AuthFactory
    var profileUpdatesProvider: Provider<ProfileUpdates>
    var profileCacheProvider: Provider<ProfileCache>
    var profileStateProvider: Provider<ProfileState>
    var serviceFactory: ServiceFactory
    var settingsDataSourceModuleFactory: MapperModuleFactory
    var responseMapperFactory: CompositeFactory
    var dependencyProviderFactory: DependencyProviderFactory
    var analyticsTrackerProvider: Provider<AnalyticsTracker>
    var profileComponentFactory: ProfileComponentFactory
    var stateStoreProvider: Provider<StateStore>
    var dependencyFactory: DependencyFactory
    var repositoryFactory: RepositoryFactory
    var authenticatorProvider: Provider<TokenAuthenticator>
    var remoteServiceHolder: RemoteServiceHolder
    var serviceFactoryRegistryProvider: Provider<ServiceFactoryRegistry>
    var chatMessageDataSourceProvider: Provider<WebSocketChatMessageDataSource>
    var consultationFlowProvider: Provider<WebSocketConsultationFlow>
    var remoteMonitoringFlowProvider: Provider<WebSocketRemoteMonitoringFlow>
    var callFlowProvider: Provider<WebSocketCallFlow>
    var roomFlowProvider: Provider<WebSocketRoomFlow>
    var webSocketClientFactoryProvider: Provider<WebSocketClientFactory>
    var channelFactoryProvider: Provider<ChannelFactory>
    var videoRoomViewModelFactory: VideoRoomViewModelFactory
    var componentFactory: ComponentFactory
    var downloadManagerProvider: Provider<DownloadManager>
    var analyticsEventsProvider: Provider<AnalyticsEvents>
    var clientSdkViewModelFactory: ClientSdkViewModelFactory
    var dataFactory: DataFactory
    var accountViewModelFactoryProvider: AccountViewModelFactoryProvider
    var resourceProvider: Provider<ResourceProvider>
    var appStateProvider: Provider<AppState>
    var commercialRepositoryFactory: CommercialRepositoryFactory
    var flutterChannelProvider: Provider<FlutterChannel>
    var sessionManagerProvider: Provider<SessionManager>
    var chatBridgeProvider: Provider<ChatBridge>
    var flutterBridgeProvider: Provider<FlutterBridge>
    var monitoringViewModelFactory: MonitoringViewModelFactory
    var profileListViewModelFactory: CompositeFactory
    var profileViewModelFactory: ProfileViewModelFactory
    var createConsultationDetailViewModelFactory: CreateConsultationDetailViewModelFactory
    var userRepositoryFactory: UserRepositoryFactory
    var commercialConsultationDetailViewModelFactory: ProfileComponentFactory
    var prescriptionStoreProvider: Provider<PrescriptionStore>
    var prescriptionViewModelHolderFactory: PrescriptionViewModelHolderFactory
    var consultationRepositoryFactory: ConsultationRepositoryFactory
    var consultationsViewModelFactory: ConsultationsViewModelFactory
    var pmpAnalyticsViewModelFactory: AppointmentFactory
    var appointmentViewModelFactory: AppointmentViewModelFactory
    var fileStorageProvider: Provider<FileStorage>
    var prescriptionFilesHolderFactory: PrescriptionFilesHolderFactory
    var lanleNorViewModelFactory: LanleNorViewModelFactory
    var profileViewModelHolderFactory: SharedProviderFactory
    var modelComponentFactory: ComponentFactory
    var documentRepositoryFactory: DocumentRepositoryFactory
    var chatViewModelFactory: ChatViewModelFactory
    var doctorDetailViewModelFactory: DoctorDetailViewModelFactory
    var clinicDetailViewModelFactory: CompositeFactory
    var commercialDoctorDetailViewModelFactory: ServiceFactory
    var protocolViewModelFactory: ProtocolFactory
    var chatHistoryViewModelFactory: ChatHistoryFactory
    var injectionFactory: InjectionFactory
    var updateViewModelFactory: UpdateViewModelFactory
    var profileStoreProvider: Provider<ProfileStore>
    var examinationViewModelHolderFactory: DataFactory
    var monitoringDataSourceProvider: Provider<MonitoringDataSource>
    var statusViewModelFactory: PairFactory
    var monitoringDetailViewModelHolderFactory: MonitoringDetailViewModelHolderFactory
    var authCommercialViewModelFactory: AuthCommercialViewModelFactory
    var authCommercialConfirmViewModelFactory: AuthCommercialConfirmViewModelFactory
    var monitoringDetailsViewModelFactory: MonitoringDetailsViewModelFactory
    var eventStoreProvider: Provider<EventStore>
    var accountViewModelCreator: AccountViewModelCreator
    var documentListViewModelFactory: EndpointFactory
    var insuranceViewModelFactory: CompositeFactory
    var addPolicyViewModelFactory: ChatHistoryFactory
    var profileAddViewModelFactory: ChatHistoryFactory
    var scheduleStoreProvider: Provider<ScheduleStore>
    var monitoringOverviewViewModelFactory: OverviewFactory
    var ecgSetupViewModelFactory: EventStoreFactory
    var closedMonitoringOverviewViewModelFactory: EndpointFactory
    var doctorListFilterViewModelFactory: DoctorListFilterViewModelFactory
    var insuranceDescriptionViewModelFactory: InjectionFactory
    var lanleNorInfoViewModelFactory: DutyAppointmentInfoViewModelFactory
    var supportChatDependenciesFactory: InterceptorFactory
    var providerFactoryBProvider: ProviderFactoryBProvider
    var documentViewModelFactory: DataFactory
    var loginViewModelAltFactory: SharedProviderFactory
    var loginViewModelFactory: LoginViewModelFactory
    var monitoringListViewModelFactory: MonitoringListViewModelFactory
    var monitoringDetailsViewModelAltFactory: DependencyProviderFactory
    var lanvoto3MeasurementViewModelFactory: Lanvoto3MeasurementViewModelFactory
    var lanvoto1MeasurementViewModelFactory: ProtocolFactory
    var profileViewModelAltFactory: ProfileViewModelAltFactory
    var lanvotoViewModelFactory: LanvotoViewModelFactory
    var ecgWifiViewModelFactory: ECGWifiViewModelFactory
    var ecgViewModelFactory: EcgViewModelFactory
    var ecgFlowViewModelFactory: EcgFlowViewModelFactory
    var webSocketClientViewModelFactory: WebSocketClientViewModelFactory
    var documentsViewModelFactory: SystemFactory
    var pdfViewModelFactory: PdfViewModelFactory
    var feedbackViewModelFactory: ProfileSettingsDataSourceFactory
    var clinicDetailViewModelAltFactory: ClinicDetailViewModelAltFactory
    var prescriptionFilesViewModelFactory: PrescriptionFilesViewModelFactory
    var flutterAppViewModelFactory: FlutterFactory
    var profileViewModelAlt2Factory: ApiServiceFactory
    var callNotificationManagerProvider: Provider<CallNotificationManager>
    var connectionMonitorProvider: Provider<ConnectionMonitor>
    var callManagerProvider: Provider<CallManager>

    init {
        // Endpoint storage comes from systemModule. endpointManagerProvider reads this same
        // provider, and bindGraph binds it as Endpoints.
        endpointStorageProvider = CachedProvider.of(EndpointStorageFactory(systemModule))
        contextFactory = ContextFactory(applicationHolder)
        // endpointManagerProvider is the one host source in this graph: the API services,
        // websocket, Flutter and call factories all take it, and apiService reads currentHosts()
        // from it. EndpointFactory is built twice more later with other arguments for two view
        // model factories, and the trailing integer differs on each instance.
        endpointManagerProvider = CachedProvider.of(EndpointFactory(contextFactory, endpointStorageProvider, 0))
        // Serializer is an alias of Moshi. This line provides the Moshi.Builder from sdkModule,
        // and the next line builds the Moshi that bindGraph binds as Moshi and that every API
        // factory and MoshiConverterFactory in apiService receive.
        serializerBuilderProvider = CachedProvider.of(SerializerBuilderFactory(sdkModule))
        serializerProvider = CachedProvider.of(SerializerFactory(systemModule, serializerBuilderProvider))
        // systemFactory is kept as a field only for okHttpClientFactory. applicationFactory
        // reaches most of the view model factories and the Flutter and call managers.
        systemFactory = SystemFactory(systemModule, 0)
        applicationFactory = ApplicationFactory(applicationHolder, 0)
        // configFactory is local because the token storage below is its only use. The
        // ConfigFactory behind profileStoreProvider is another instance, built from
        // appDataFactory.
        val configFactory = ConfigFactory(applicationHolder, 0)
        // TokenStorage aliases AuthStorage. This provider is read by the auth interceptor, the
        // authenticator, session storage, the websocket and Flutter factories and
        // createOkHttpClient. AuthStorage also appears in the singletons list, so AppGraph's
        // AuthStorage binding comes from AppGraph.create and not from this provider.
        tokenStorageProvider = CachedProvider.of(TokenStorageFactory(configFactory, contextFactory))
        // authInterceptorFactory feeds only httpClientFactory. The interceptorFactory field
        // assigned a few lines down is a second InterceptorFactory, built from applicationHolder,
        // and it is the one the repository factories take.
        val authInterceptorFactory = InterceptorFactory(tokenStorageProvider, 0)
        val systemSharedFactory = SharedFactory(systemModule, 2)
        // httpClientFactory goes only to okHttpClientFactory. createOkHttpClient does not use this
        // instance: it calls HttpClientFactory.provideHttpClient directly with interceptors it
        // builds itself.
        httpClientFactory = HttpClientFactory(systemModule, applicationFactory, authInterceptorFactory, systemSharedFactory)
        // SessionCache aliases UnauthorizedEventDataSource, and this provider goes only to the
        // authenticator. The UnauthorizedEventDataSource that AppGraph hands out is bound by the
        // singletons loop in bindGraph, which is a separate provider.
        sessionCacheProvider = CachedProvider.of(SessionCacheFactory.InstanceHolder.INSTANCE)
        interceptorFactory = InterceptorFactory(applicationHolder, 2)
        // The OkHttp client is bound further down, once the authenticator it depends on exists.
        okHttpClientProvider = DelegateProvider()
        // apiServiceFactory and serviceApiFactory receive okHttpClientProvider while its delegate
        // is still unset. Their client therefore only exists after the delegate is assigned
        // further down, and a get() on them before that point reaches an empty DelegateProvider.
        apiServiceFactory = ApiServiceFactory(systemModule, serializerProvider, okHttpClientProvider, endpointManagerProvider)
        serviceApiFactory = ServiceApiFactory(systemModule, serializerProvider, okHttpClientProvider, endpointManagerProvider)
        webSocketConnectionProvider = CachedProvider.of(WebSocketConnectionFactory.InstanceHolder.INSTANCE)
        appDataFactory = AppDataFactory(applicationHolder)
        // Session storage is built from the application context, Moshi and token storage.
        // createRepository builds the same combination by hand, and each of its calls gives a new
        // instance.
        val sessionStorageFactory = SessionStorageFactory(appDataFactory, serializerProvider, tokenStorageProvider)
        sessionRepositoryFactory = AuthFactory(sessionStorageFactory, 0)
        // ProfileUpdates aliases ProfileSettingsDataSource. AuthFactory is used twice: with
        // sessionStorageFactory for session repositories and here with contextFactory. The
        // trailing integer differs between the two instances.
        profileUpdatesProvider = CachedProvider.of(AuthFactory(contextFactory, 1))
        profileCacheProvider = CachedProvider.of(ProfileCacheFactory(contextFactory))
        profileStateProvider = CachedProvider.of(ProfileStateFactory.InstanceHolder.INSTANCE)
        // serviceFactory wraps the same four network inputs as the two API factories above. So far
        // its only consumers are the settings data source and consultationRepositoryFactory.
        serviceFactory = ServiceFactory(systemModule, serializerProvider, okHttpClientProvider, endpointManagerProvider, 1)
        // The settings data source combines applicationFactory, Moshi, serviceFactory and the
        // shared settings mapper. Only MapperModuleFactory on the next line consumes it, pairing
        // it with clientSdkHelper.
        val settingsDataSourceFactory = ProfileSettingsDataSourceFactory(
            applicationFactory,
            serializerProvider,
            serviceFactory,
            SettingsMapperFactory.InstanceHolder.INSTANCE,
            0
        )
        settingsDataSourceModuleFactory = MapperModuleFactory(clientSdkHelper, settingsDataSourceFactory)
        // Combines the passport and birth certificate mappers, the same pair createProfileSource
        // wires into ProfileResponseMapper by hand. profileComponentFactory, the Flutter channel,
        // the session manager and the Flutter bridge all take it.
        responseMapperFactory = CompositeFactory(
            ProfilePassportResponseToModelMapperFactory.InstanceHolder.INSTANCE,
            BirthCertificateResponseToModelMapperFactory.InstanceHolder.INSTANCE,
            0
        )
        // dependencyProviderFactory is bound as NetworkErrorHandler in bindGraph, and most auth,
        // chat and profile view model factories take it.
        dependencyProviderFactory = DependencyProviderFactory(appDataFactory, serializerProvider, 0)
        // The analytics tracker is built from analyticsConstants. It is the provider bound as
        // AmplitudeEventHelper and returned by both amplitudeEventHelper and
        // amplitudeEventHelperProvider, so all three hand out objects from one provider.
        analyticsTrackerProvider = CachedProvider.of(DependencyFactory(analyticsConstants, 1))
        // profileComponentFactory needs the profile cache and state, Moshi, the API service,
        // session repository, settings module, token storage, profile updates, response mapper,
        // error handler and analytics tracker, so every one of these must be assigned above it.
        // Most view model factories below take it.
        profileComponentFactory = ProfileComponentFactory(
            profileCacheProvider,
            profileStateProvider,
            serializerProvider,
            apiServiceFactory,
            sessionRepositoryFactory,
            settingsDataSourceModuleFactory,
            tokenStorageProvider,
            profileUpdatesProvider,
            responseMapperFactory,
            dependencyProviderFactory,
            analyticsTrackerProvider,
            0
        )
        // StateStore aliases RegionRepository. This provider reaches repositoryFactory,
        // consultationRepositoryFactory and monitoringDetailsViewModelFactory. RegionRepository is
        // also in the singletons list, so AppGraph's RegionRepository comes from a separate
        // provider.
        stateStoreProvider = CachedProvider.of(StateStoreFactory(apiServiceFactory, 0))
        val serializerAppDataFactory = MapperModuleFactory(serializerProvider, appDataFactory)
        // dependencyFactory is built on the interceptorFactory field and is bound as FileHelper in
        // bindGraph. The DependencyFactory behind analyticsTrackerProvider is another instance
        // with other inputs.
        dependencyFactory = DependencyFactory(interceptorFactory, 0)
        // repositoryFactory takes okHttpClientProvider before its delegate is set, and the
        // authenticator below needs repositoryFactory. This is the cycle the DelegateProvider
        // breaks: the client needs the authenticator, the authenticator needs repositoryFactory,
        // and repositoryFactory needs the client.
        repositoryFactory = RepositoryFactory(
            applicationFactory,
            interceptorFactory,
            okHttpClientProvider,
            serializerProvider,
            apiServiceFactory,
            serviceApiFactory,
            webSocketConnectionProvider,
            sessionRepositoryFactory,
            profileUpdatesProvider,
            profileComponentFactory,
            stateStoreProvider,
            tokenStorageProvider,
            serializerAppDataFactory,
            dependencyFactory,
            analyticsTrackerProvider
        )
        // The authenticator combines token storage, the session cache and repositoryFactory.
        // createOkHttpClient reads this same provider, so hand-built clients and the graph's
        // client take their authenticator from one provider.
        authenticatorProvider = CachedProvider.of(AuthenticatorFactory(tokenStorageProvider, sessionCacheProvider, repositoryFactory))
        val authenticatorModuleFactory = AuthenticatorModuleFactory(systemModule, authenticatorProvider)
        // Combines sdkModule, systemFactory, httpClientFactory and the authenticator module. The
        // following lines make it the delegate of okHttpClientProvider. createOkHttpClient uses
        // OkHttpClientFactory.create directly instead.
        val okHttpClientFactory = OkHttpClientFactory(sdkModule, systemFactory, httpClientFactory, authenticatorModuleFactory)
        // The delegate may be set only once, and the check throws IllegalStateException if it is
        // already bound. Here it is unbound, because okHttpClientProvider was created empty above,
        // so the throw fires only if another assignment is added before this point.
        if (okHttpClientProvider.delegate != null) {
            throw IllegalStateException()
        }
        okHttpClientProvider.delegate = okHttpClientFactory
        // This remote service comes from apiModule. apiRemoteServiceFactory later uses
        // systemModule with the same serializer, client and endpoint inputs, and
        // onCallServiceInjected builds another one from dataModule, which is this same apiModule.
        val remoteServiceFactory = RemoteServiceFactory(apiModule, serializerProvider, okHttpClientProvider, endpointManagerProvider, 0)
        remoteServiceHolder = RemoteServiceHolder(remoteServiceFactory)
        // The websocket flow providers come from shared InstanceHolder factories with no inputs.
        // webSocketClientFactoryProvider below takes each of them, plus Moshi, endpoints, token
        // storage and the websocket connection.
        serviceFactoryRegistryProvider = CachedProvider.of(ServiceFactoryRegistryProvider.InstanceHolder.INSTANCE)
        chatMessageDataSourceProvider = CachedProvider.of(WebSocketChatMessageDataSourceFactory.InstanceHolder.INSTANCE)
        consultationFlowProvider = CachedProvider.of(WebSocketConsultationFlowFactory.InstanceHolder.INSTANCE)
        remoteMonitoringFlowProvider = CachedProvider.of(WebSocketRemoteMonitoringFlowFactory.InstanceHolder.INSTANCE)
        callFlowProvider = CachedProvider.of(WebSocketCallFlowFactory.InstanceHolder.INSTANCE)
        roomFlowProvider = CachedProvider.of(WebSocketRoomFlowFactory.InstanceHolder.INSTANCE)
        webSocketClientFactoryProvider = CachedProvider.of(
            WebSocketClientFactoryProvider(
                serializerProvider,
                endpointManagerProvider,
                tokenStorageProvider,
                webSocketConnectionProvider,
                chatMessageDataSourceProvider,
                serviceFactoryRegistryProvider,
                consultationFlowProvider,
                remoteMonitoringFlowProvider,
                callFlowProvider,
                roomFlowProvider
            )
        )
        channelFactoryProvider = CachedProvider.of(ChannelFactoryProvider.InstanceHolder.INSTANCE)
        // The video room factory needs the remote service holder, the call-info registry, the
        // websocket client factory and the channel factory, so it has to come after all four.
        videoRoomViewModelFactory = VideoRoomViewModelFactory(
            remoteServiceHolder,
            serviceFactoryRegistryProvider,
            webSocketClientFactoryProvider,
            channelFactoryProvider
        )
        componentFactory = ComponentFactory(applicationHolder, 0)
        // DownloadManager aliases ToastDispatcher. This provider and analyticsEventsProvider are
        // both StateStoreFactory instances with different first arguments and trailing integers.
        // bindGraph binds them as ToastDispatcher and AnalyticsEventHelper.
        downloadManagerProvider = CachedProvider.of(StateStoreFactory(applicationFactory, 1))
        analyticsEventsProvider = CachedProvider.of(StateStoreFactory(analyticsConstants, 2))
        clientSdkViewModelFactory = ClientSdkViewModelFactory(
            applicationFactory,
            componentFactory,
            repositoryFactory,
            tokenStorageProvider,
            downloadManagerProvider,
            analyticsEventsProvider,
            analyticsTrackerProvider
        )
        // dataFactory combines the API service, token storage and error handler. The account,
        // auth-confirm and update view model factories take it. DataFactory is built twice more
        // below, with other inputs, for the examination and document view models.
        dataFactory = DataFactory(apiServiceFactory, tokenStorageProvider, dependencyProviderFactory, 0)
        accountViewModelFactoryProvider = AccountViewModelFactoryProvider(
            applicationFactory,
            repositoryFactory,
            profileComponentFactory,
            dependencyProviderFactory,
            dataFactory
        )
        // ResourceProvider aliases HttpErrorHandler. This provider, built through
        // AppointmentFactory, is the one the view model factories receive. HttpErrorHandler in
        // AppGraph comes from the singletons loop, which is a separate provider.
        resourceProvider = CachedProvider.of(AppointmentFactory(componentFactory, downloadManagerProvider, serializerProvider, 1))
        // AppState aliases MonitoringRepository and is built through ApplicationFactory from
        // repositoryFactory. The monitoringRepositoryProvider property and monitoringRepository()
        // use AppGraph's MonitoringRepository binding from the singletons loop, not this provider.
        appStateProvider = CachedProvider.of(ApplicationFactory(repositoryFactory, 1))
        // A second RemoteServiceFactory, built from systemModule with its own trailing integer.
        // Only commercialRepositoryFactory takes it.
        val apiRemoteServiceFactory = RemoteServiceFactory(systemModule, serializerProvider, okHttpClientProvider, endpointManagerProvider, 1)
        // PairFactory is used twice: here for the child profile and documents mappers, and later
        // for the status view model with monitoring inputs.
        val mapperPairFactory = PairFactory(
            ChildProfileMapperFactory.InstanceHolder.INSTANCE,
            DocumentsMapperFactory.InstanceHolder.INSTANCE,
            0
        )
        val endpointSharedFactory = SharedFactory(endpointManagerProvider, 1)
        // The commercial repository factory needs interceptorFactory, both API factories, the file
        // helper, the mapper pair, endpoint access and profile updates. The Flutter channel,
        // session manager and bridge below take it, so it must stay above them.
        commercialRepositoryFactory = CommercialRepositoryFactory(
            interceptorFactory,
            apiServiceFactory,
            apiRemoteServiceFactory,
            dependencyFactory,
            mapperPairFactory,
            endpointSharedFactory,
            profileUpdatesProvider
        )
        // The Flutter channel, the session manager and the Flutter bridge share most of their
        // inputs. The session manager and the bridge also take flutterChannelProvider, so the
        // channel has to be assigned first.
        flutterChannelProvider = CachedProvider.of(
            FlutterChannelFactory(
                applicationFactory,
                serializerProvider,
                endpointManagerProvider,
                tokenStorageProvider,
                resourceProvider,
                commercialRepositoryFactory,
                profileComponentFactory,
                responseMapperFactory
            )
        )
        sessionManagerProvider = CachedProvider.of(
            SessionManagerFactory(
                applicationFactory,
                serializerProvider,
                endpointManagerProvider,
                tokenStorageProvider,
                resourceProvider,
                commercialRepositoryFactory,
                profileComponentFactory,
                responseMapperFactory,
                flutterChannelProvider
            )
        )
        // chatBridgeProvider is built by OkHttpClientFactory, but with applicationFactory,
        // endpoints, token storage and the session manager instead of the client inputs used for
        // okHttpClientFactory.
        chatBridgeProvider = CachedProvider.of(
            OkHttpClientFactory(applicationFactory, endpointManagerProvider, tokenStorageProvider, sessionManagerProvider)
        )
        flutterBridgeProvider = CachedProvider.of(
            FlutterBridgeFactory(
                applicationFactory,
                serializerProvider,
                okHttpClientProvider,
                endpointManagerProvider,
                tokenStorageProvider,
                resourceProvider,
                commercialRepositoryFactory,
                profileComponentFactory,
                responseMapperFactory,
                repositoryFactory,
                profileCacheProvider,
                flutterChannelProvider
            )
        )
        // Monitoring view models need the chat bridge, the Flutter bridge, the monitoring and
        // consultation flows and appStateProvider, so this factory comes after all of them.
        monitoringViewModelFactory = MonitoringViewModelFactory(
            applicationFactory,
            repositoryFactory,
            profileComponentFactory,
            resourceProvider,
            remoteMonitoringFlowProvider,
            consultationFlowProvider,
            appStateProvider,
            chatBridgeProvider,
            flutterBridgeProvider,
            profileUpdatesProvider
        )
        // CompositeFactory appears four times with different inputs and trailing integers: for the
        // profile response mapper and for the profile list, clinic detail and insurance view
        // models.
        profileListViewModelFactory = CompositeFactory(profileComponentFactory, flutterBridgeProvider, 3)
        profileViewModelFactory = ProfileViewModelFactory(repositoryFactory, profileComponentFactory, resourceProvider)
        createConsultationDetailViewModelFactory = CreateConsultationDetailViewModelFactory(
            componentFactory,
            applicationFactory,
            commercialRepositoryFactory,
            resourceProvider,
            dependencyFactory,
            profileComponentFactory
        )
        userRepositoryFactory = UserRepositoryFactory(
            interceptorFactory,
            applicationFactory,
            apiServiceFactory,
            serviceApiFactory,
            dependencyFactory
        )
        // This is a second ProfileComponentFactory with a different argument list. It takes
        // profileComponentFactory itself as one input, so the two are distinct objects.
        commercialConsultationDetailViewModelFactory = ProfileComponentFactory(
            applicationFactory,
            componentFactory,
            resourceProvider,
            dependencyProviderFactory,
            downloadManagerProvider,
            repositoryFactory,
            commercialRepositoryFactory,
            dependencyFactory,
            profileComponentFactory,
            userRepositoryFactory,
            analyticsTrackerProvider,
            1
        )
        prescriptionStoreProvider = CachedProvider.of(PrescriptionStoreFactory.InstanceHolder.INSTANCE)
        // The prescription view model factory reads three websocket flows directly from their
        // providers, and also takes the prescription store, repositories and context.
        prescriptionViewModelHolderFactory = PrescriptionViewModelHolderFactory(
            componentFactory,
            tokenStorageProvider,
            consultationFlowProvider,
            remoteMonitoringFlowProvider,
            roomFlowProvider,
            prescriptionStoreProvider,
            repositoryFactory,
            profileComponentFactory,
            contextFactory
        )
        // consultationRepositoryFactory is built after profileComponentFactory and
        // stateStoreProvider. The consultations, prescription files and injection factories share
        // it.
        consultationRepositoryFactory = ConsultationRepositoryFactory(
            serializerProvider,
            apiServiceFactory,
            serviceFactory,
            webSocketConnectionProvider,
            tokenStorageProvider,
            sessionRepositoryFactory,
            profileComponentFactory,
            stateStoreProvider
        )
        consultationsViewModelFactory = ConsultationsViewModelFactory(
            commercialRepositoryFactory,
            consultationRepositoryFactory,
            resourceProvider,
            analyticsEventsProvider,
            analyticsTrackerProvider
        )
        // AppointmentFactory is reused here with error handling, the commercial repository and
        // analytics events. It also backs resourceProvider with different inputs.
        pmpAnalyticsViewModelFactory = AppointmentFactory(resourceProvider, commercialRepositoryFactory, analyticsEventsProvider, 0)
        appointmentViewModelFactory = AppointmentViewModelFactory(
            sessionManagerProvider,
            flutterBridgeProvider,
            serializerProvider,
            flutterChannelProvider,
            dependencyFactory
        )
        // File storage comes from contextFactory, and only the prescription files factory takes
        // it.
        fileStorageProvider = CachedProvider.of(FileStorageFactory(contextFactory))
        prescriptionFilesHolderFactory = PrescriptionFilesHolderFactory(
            profileComponentFactory,
            repositoryFactory,
            commercialRepositoryFactory,
            consultationRepositoryFactory,
            resourceProvider,
            fileStorageProvider,
            analyticsTrackerProvider
        )
        lanleNorViewModelFactory = LanleNorViewModelFactory(
            applicationFactory,
            repositoryFactory,
            resourceProvider,
            profileComponentFactory,
            analyticsEventsProvider,
            analyticsTrackerProvider,
            dependencyFactory
        )
        profileViewModelHolderFactory = SharedProviderFactory(applicationFactory, profileComponentFactory, 3)
        // modelComponentFactory is a second ComponentFactory, built from applicationFactory
        // instead of applicationHolder. createViewModelRegistry registers it under ModelComponent.
        modelComponentFactory = ComponentFactory(applicationFactory, 1)
        // This serviceModuleFactory is local to the init and goes only to the document factories;
        // it is built from serviceModule. The private property of the same name, which bindGraph
        // binds as ConsultationChatApi, is a separate instance built from systemModule.
        val serviceModuleFactory = ServiceModuleFactory(serviceModule, serializerProvider, okHttpClientProvider, endpointManagerProvider)
        val componentSharedProviderFactory = SharedProviderFactory(serializerProvider, componentFactory, 0)
        // componentSharedProviderFactory is passed to the document source both directly and
        // wrapped in SharedFactory.
        val componentSharedFactory = SharedFactory(componentSharedProviderFactory, 0)
        val moduleServiceFactory = ServiceFactory(serviceModule, serializerProvider, okHttpClientProvider, endpointManagerProvider, 0)
        documentRepositoryFactory = DocumentRepositoryFactory(
            appDataFactory,
            interceptorFactory,
            moduleServiceFactory,
            serviceModuleFactory,
            dependencyFactory
        )
        // documentSourceFactory gathers the websocket, chat message, document repository and file
        // inputs. chatViewModelFactory and chatHistoryViewModelFactory both take it, so chat and
        // chat history view models come from one factory object.
        val documentSourceFactory = DocumentSourceFactory(
            appDataFactory,
            serializerProvider,
            webSocketClientFactoryProvider,
            dependencyProviderFactory,
            serviceModuleFactory,
            chatMessageDataSourceProvider,
            componentSharedProviderFactory,
            componentSharedFactory,
            documentRepositoryFactory,
            dependencyFactory
        )
        chatViewModelFactory = ChatViewModelFactory(
            commercialRepositoryFactory,
            repositoryFactory,
            dependencyFactory,
            dependencyProviderFactory,
            downloadManagerProvider,
            resourceProvider,
            profileComponentFactory,
            documentSourceFactory,
            consultationFlowProvider
        )
        doctorDetailViewModelFactory = DoctorDetailViewModelFactory(commercialRepositoryFactory, resourceProvider, analyticsEventsProvider)
        clinicDetailViewModelFactory = CompositeFactory(commercialRepositoryFactory, resourceProvider, 1)
        // Typed as ServiceFactory, a class also built above for the profile service with other
        // arguments. createViewModelRegistry registers it under AboutConsultationViewModel.
        commercialDoctorDetailViewModelFactory = ServiceFactory(repositoryFactory, userRepositoryFactory, resourceProvider, profileComponentFactory)
        protocolViewModelFactory = ProtocolFactory(userRepositoryFactory, repositoryFactory, dependencyProviderFactory, profileComponentFactory, 0)
        chatHistoryViewModelFactory = ChatHistoryFactory(documentSourceFactory, profileComponentFactory, resourceProvider, 0)
        // Takes clientSdkHelper directly rather than a provider. updateViewModelFactory,
        // doctorListFilterViewModelFactory and lanleNorInfoViewModelFactory take this same
        // instance.
        injectionFactory = InjectionFactory(clientSdkHelper, consultationRepositoryFactory)
        // The update view model factory takes injectionFactory, so it has to stay below the
        // injectionFactory assignment.
        updateViewModelFactory = UpdateViewModelFactory(
            injectionFactory,
            repositoryFactory,
            dependencyProviderFactory,
            tokenStorageProvider,
            dataFactory,
            flutterBridgeProvider
        )
        // ProfileStore aliases PreferencesHolder, and this provider comes from ConfigFactory with
        // appDataFactory. PreferencesHolder in AppGraph is bound by the singletons loop, a
        // separate provider.
        profileStoreProvider = CachedProvider.of(ConfigFactory(appDataFactory, 1))
        examinationViewModelHolderFactory = DataFactory(repositoryFactory, appStateProvider, profileStoreProvider, 2)
        // MonitoringDataSource aliases PmpMonitorViewModel. This provider feeds the status,
        // monitoring detail and ProfileViewModelAlt2 factories. pmpMonitorViewModel and
        // iomtServiceProvider go through AppGraph's PmpMonitorViewModel binding instead.
        monitoringDataSourceProvider = CachedProvider.of(
            MonitoringDataSourceFactory(applicationFactory, endpointManagerProvider, serializerProvider, apiServiceFactory)
        )
        statusViewModelFactory = PairFactory(monitoringDataSourceProvider, appStateProvider, 1)
        monitoringDetailViewModelHolderFactory = MonitoringDetailViewModelHolderFactory(
            resourceProvider,
            repositoryFactory,
            appStateProvider,
            monitoringDataSourceProvider,
            serializerProvider
        )
        authCommercialViewModelFactory = AuthCommercialViewModelFactory(
            applicationFactory,
            componentFactory,
            repositoryFactory,
            dependencyProviderFactory,
            resourceProvider,
            downloadManagerProvider,
            analyticsTrackerProvider
        )
        authCommercialConfirmViewModelFactory = AuthCommercialConfirmViewModelFactory(
            applicationFactory,
            componentFactory,
            repositoryFactory,
            downloadManagerProvider,
            dependencyProviderFactory,
            tokenStorageProvider,
            dataFactory,
            analyticsEventsProvider,
            resourceProvider,
            analyticsTrackerProvider
        )
        monitoringDetailsViewModelFactory = MonitoringDetailsViewModelFactory(
            applicationFactory,
            repositoryFactory,
            resourceProvider,
            profileComponentFactory,
            stateStoreProvider
        )
        // EventStore aliases EcgSessionHolder. This provider is shared by the monitoring overview,
        // ECG setup, ECG Wi-Fi, ECG and ECG flow factories and by the account view model creator.
        eventStoreProvider = CachedProvider.of(EventStoreFactory(apiServiceFactory, profileComponentFactory, 0))
        accountViewModelCreator = AccountViewModelCreator(
            repositoryFactory,
            resourceProvider,
            eventStoreProvider,
            profileComponentFactory,
            endpointManagerProvider,
            tokenStorageProvider
        )
        // EndpointFactory is reused for the document list and the closed monitoring overview with
        // the same two inputs. Only the trailing integer differs.
        documentListViewModelFactory = EndpointFactory(resourceProvider, repositoryFactory, 1)
        insuranceViewModelFactory = CompositeFactory(repositoryFactory, resourceProvider, 2)
        addPolicyViewModelFactory = ChatHistoryFactory(profileComponentFactory, repositoryFactory, dependencyProviderFactory, 1)
        profileAddViewModelFactory = ChatHistoryFactory(repositoryFactory, profileComponentFactory, resourceProvider, 2)
        // This scheduleStoreProvider object is bound as UiState in bindGraph and returned by
        // uiStateProvider. View models built with it and AppGraph users of UiState therefore go
        // through one provider.
        scheduleStoreProvider = CachedProvider.of(ScheduleStoreFactory.InstanceHolder.INSTANCE)
        monitoringOverviewViewModelFactory = OverviewFactory(
            resourceProvider,
            repositoryFactory,
            scheduleStoreProvider,
            appStateProvider,
            eventStoreProvider,
            0
        )
        // EventStoreFactory serves both as a view model factory here and, with other inputs,
        // behind eventStoreProvider.
        ecgSetupViewModelFactory = EventStoreFactory(resourceProvider, eventStoreProvider, 1)
        closedMonitoringOverviewViewModelFactory = EndpointFactory(resourceProvider, repositoryFactory, 2)
        doctorListFilterViewModelFactory = DoctorListFilterViewModelFactory(injectionFactory, resourceProvider, analyticsTrackerProvider)
        insuranceDescriptionViewModelFactory = InjectionFactory(userRepositoryFactory, resourceProvider)
        lanleNorInfoViewModelFactory = DutyAppointmentInfoViewModelFactory(
            applicationFactory,
            componentFactory,
            injectionFactory,
            dependencyProviderFactory,
            analyticsTrackerProvider
        )
        supportChatDependenciesFactory = InterceptorFactory(profileComponentFactory, 1)
        providerFactoryBProvider = ProviderFactoryBProvider(repositoryFactory, resourceProvider, documentRepositoryFactory)
        documentViewModelFactory = DataFactory(userRepositoryFactory, downloadManagerProvider, dependencyProviderFactory, 1)
        loginViewModelAltFactory = SharedProviderFactory(repositoryFactory, tokenStorageProvider, 2)
        loginViewModelFactory = LoginViewModelFactory(repositoryFactory)
        monitoringListViewModelFactory = MonitoringListViewModelFactory(repositoryFactory, resourceProvider, flutterBridgeProvider)
        monitoringDetailsViewModelAltFactory = DependencyProviderFactory(repositoryFactory, resourceProvider, 1)
        lanvoto3MeasurementViewModelFactory = Lanvoto3MeasurementViewModelFactory(
            resourceProvider,
            repositoryFactory,
            appStateProvider,
            scheduleStoreProvider
        )
        // ProtocolFactory is reused with monitoring inputs here, while protocolViewModelFactory
        // above gives it repository and profile inputs.
        lanvoto1MeasurementViewModelFactory = ProtocolFactory(
            resourceProvider,
            repositoryFactory,
            appStateProvider,
            scheduleStoreProvider,
            1
        )
        profileViewModelAltFactory = ProfileViewModelAltFactory(
            componentFactory,
            repositoryFactory,
            profileComponentFactory,
            resourceProvider,
            downloadManagerProvider
        )
        lanvotoViewModelFactory = LanvotoViewModelFactory(repositoryFactory, resourceProvider)
        ecgWifiViewModelFactory = ECGWifiViewModelFactory(eventStoreProvider, resourceProvider)
        ecgViewModelFactory = EcgViewModelFactory(eventStoreProvider, resourceProvider)
        ecgFlowViewModelFactory = EcgFlowViewModelFactory(resourceProvider, repositoryFactory, appStateProvider, eventStoreProvider)
        // endpointFlutterFactory is shared by the websocket client view model factory and the
        // documents factory. flutterAppViewModelFactory is another FlutterFactory, built over the
        // Flutter bridge.
        val endpointFlutterFactory = FlutterFactory(endpointManagerProvider, 1)
        webSocketClientViewModelFactory = WebSocketClientViewModelFactory(
            applicationFactory,
            componentFactory,
            repositoryFactory,
            commercialRepositoryFactory,
            resourceProvider,
            analyticsEventsProvider,
            endpointManagerProvider,
            downloadManagerProvider,
            endpointFlutterFactory,
            analyticsTrackerProvider
        )
        documentsViewModelFactory = SystemFactory(endpointFlutterFactory, 1)
        pdfViewModelFactory = PdfViewModelFactory(applicationFactory, apiServiceFactory)
        feedbackViewModelFactory = ProfileSettingsDataSourceFactory(
            componentFactory,
            repositoryFactory,
            resourceProvider,
            downloadManagerProvider,
            1
        )
        clinicDetailViewModelAltFactory = ClinicDetailViewModelAltFactory(
            componentFactory,
            applicationFactory,
            apiServiceFactory,
            repositoryFactory,
            resourceProvider,
            endpointManagerProvider,
            downloadManagerProvider,
            userRepositoryFactory,
            dependencyFactory
        )
        prescriptionFilesViewModelFactory = PrescriptionFilesViewModelFactory(
            componentFactory,
            resourceProvider,
            downloadManagerProvider,
            userRepositoryFactory,
            dependencyFactory,
            repositoryFactory,
            apiServiceFactory
        )
        flutterAppViewModelFactory = FlutterFactory(flutterBridgeProvider, 0)
        // ApiServiceFactory is reused with monitoring inputs for ProfileViewModelAlt2, apart from
        // the apiServiceFactory field built from network inputs.
        profileViewModelAlt2Factory = ApiServiceFactory(monitoringDataSourceProvider, appStateProvider, resourceProvider, repositoryFactory)
        // AuthenticatorFactory is reused with systemModule, Moshi and the client provider, whose
        // delegate is set by now. Only the call notification manager takes it.
        val serializerAuthenticatorFactory = AuthenticatorFactory(systemModule, serializerProvider, okHttpClientProvider)
        callNotificationManagerProvider = CachedProvider.of(
            CallNotificationManagerFactory(
                applicationFactory,
                serializerAuthenticatorFactory,
                endpointManagerProvider,
                serializerProvider,
                contextFactory,
                profileComponentFactory,
                tokenStorageProvider
            )
        )
        // The connection monitor is built through SharedProviderFactory from the channel factory
        // and applicationFactory.
        connectionMonitorProvider = CachedProvider.of(SharedProviderFactory(channelFactoryProvider, applicationFactory, 1))
        // The call manager takes sessionManagerProvider, so it has to stay below it.
        callManagerProvider = CachedProvider.of(
            OverviewFactory(
                applicationFactory,
                profileComponentFactory,
                endpointManagerProvider,
                tokenStorageProvider,
                sessionManagerProvider,
                1
            )
        )
    }

    /**
     * Builds a remote service from dataModule with a new client from createOkHttpClient and the
     * shared Moshi and endpoint manager. It then asks the call-info registry and websocket client
     * factory providers for their objects.
     */
    override fun onCallServiceInjected(callService: CallService) {
        val serializer = serializerProvider.get()
        val client = createOkHttpClient()
        val endpointManager = endpointManagerProvider.get()
        RemoteServiceFactory.create(dataModule, serializer, client, endpointManager)
        serviceFactoryRegistryProvider.get()
        webSocketClientFactoryProvider.get()
    }

    /**
     * Gives the call fragment a HeadphonesStateProvider built on the Application and its
     * AudioManager, then a new view model registry.
     */
    override fun injectHeadphonesState(callFragment: CallFragment) {
        val holder = appModule
        val application = holder.application
        val applicationContext = holder.application.applicationContext
        // The !! throws NullPointerException if ContextCompat returns no AudioManager for the
        // application context.
        val manager = ContextCompat.getSystemService(applicationContext, AudioManager::class.java)!!
        callFragment.headphonesStateProvider = HeadphonesStateProvider(application, manager)
        callFragment.viewModelFactory = createViewModelRegistry()
    }

    /**
     * Maps each view model class to the factory field made for it in init. Each call builds a new
     * builder and registry over the same factory objects, so viewModelFactory,
     * createPluginRegistry and injectHeadphonesState each get their own registry.
     */
    fun createViewModelRegistry(): ServiceRegistry {
        val builder = ViewModelRegistryBuilder()
        builder.put(VideoRoomViewModel::class.java, videoRoomViewModelFactory)
        builder.put(ClientSdkViewModel::class.java, clientSdkViewModelFactory)
        builder.put(AccountViewModelFactory::class.java, accountViewModelFactoryProvider)
        builder.put(MonitoringViewModel::class.java, monitoringViewModelFactory)
        builder.put(ProfileListViewModel::class.java, profileListViewModelFactory)
        builder.put(ProfileViewModel::class.java, profileViewModelFactory)
        builder.put(CreateConsultationDetailViewModel::class.java, createConsultationDetailViewModelFactory)
        builder.put(CommercialConsultationDetailViewModel::class.java, commercialConsultationDetailViewModelFactory)
        builder.put(PrescriptionViewModelHolder::class.java, prescriptionViewModelHolderFactory)
        builder.put(ConsultationsViewModel::class.java, consultationsViewModelFactory)
        builder.put(PmpAnalyticsViewModel::class.java, pmpAnalyticsViewModelFactory)
        builder.put(AppointmentViewModel::class.java, appointmentViewModelFactory)
        builder.put(PrescriptionFilesHolder::class.java, prescriptionFilesHolderFactory)
        builder.put(LanleNorViewModel::class.java, lanleNorViewModelFactory)
        builder.put(ProfileViewModelHolder::class.java, profileViewModelHolderFactory)
        builder.put(ModelComponent::class.java, modelComponentFactory)
        // SpecializationListViewModel, imported as AppComponentFactory, is the only entry whose
        // factory is a shared InstanceHolder instead of a field built in init.
        builder.put(AppComponentFactory::class.java, AppComponentFactoryProvider.InstanceHolder.INSTANCE)
        builder.put(ChatViewModel::class.java, chatViewModelFactory)
        builder.put(DoctorDetailViewModel::class.java, doctorDetailViewModelFactory)
        builder.put(ClinicDetailViewModel::class.java, clinicDetailViewModelFactory)
        builder.put(consultation2.AboutConsultationViewModel::class.java, commercialDoctorDetailViewModelFactory)
        builder.put(ProtocolViewModel::class.java, protocolViewModelFactory)
        builder.put(ChatHistoryViewModel::class.java, chatHistoryViewModelFactory)
        builder.put(UpdateViewModel::class.java, updateViewModelFactory)
        builder.put(ExaminationViewModelHolder::class.java, examinationViewModelHolderFactory)
        builder.put(StatusViewModel::class.java, statusViewModelFactory)
        builder.put(MonitoringDetailViewModelHolder::class.java, monitoringDetailViewModelHolderFactory)
        builder.put(AuthCommercialViewModel::class.java, authCommercialViewModelFactory)
        builder.put(AuthCommercialConfirmViewModel::class.java, authCommercialConfirmViewModelFactory)
        builder.put(MonitoringDetailsViewModel::class.java, monitoringDetailsViewModelFactory)
        builder.put(AccountViewModel::class.java, accountViewModelCreator)
        builder.put(DocumentListViewModel::class.java, documentListViewModelFactory)
        builder.put(InsuranceViewModel::class.java, insuranceViewModelFactory)
        builder.put(AddPolicyViewModel::class.java, addPolicyViewModelFactory)
        builder.put(ProfileAddViewModel::class.java, profileAddViewModelFactory)
        builder.put(MonitoringOverviewViewModel::class.java, monitoringOverviewViewModelFactory)
        builder.put(EcgSetupViewModel::class.java, ecgSetupViewModelFactory)
        builder.put(ClosedMonitoringOverviewViewModel::class.java, closedMonitoringOverviewViewModelFactory)
        builder.put(DoctorListFilterViewModel::class.java, doctorListFilterViewModelFactory)
        builder.put(InsuranceDescriptionViewModel::class.java, insuranceDescriptionViewModelFactory)
        builder.put(LanleNorInfoViewModel::class.java, lanleNorInfoViewModelFactory)
        builder.put(SupportChatDependencies::class.java, supportChatDependenciesFactory)
        builder.put(ProviderFactoryB::class.java, providerFactoryBProvider)
        builder.put(DocumentViewModel::class.java, documentViewModelFactory)
        builder.put(LoginViewModelAlt::class.java, loginViewModelAltFactory)
        builder.put(LoginViewModel::class.java, loginViewModelFactory)
        builder.put(MonitoringListViewModel::class.java, monitoringListViewModelFactory)
        builder.put(MonitoringDetailsViewModelAlt::class.java, monitoringDetailsViewModelAltFactory)
        builder.put(Lanvoto3MeasurementViewModel::class.java, lanvoto3MeasurementViewModelFactory)
        builder.put(Lanvoto1MeasurementViewModel::class.java, lanvoto1MeasurementViewModelFactory)
        builder.put(ProfileViewModelAlt::class.java, profileViewModelAltFactory)
        builder.put(LanvotoViewModel::class.java, lanvotoViewModelFactory)
        builder.put(ECGWifiViewModel::class.java, ecgWifiViewModelFactory)
        builder.put(EcgViewModel::class.java, ecgViewModelFactory)
        builder.put(EcgFlowViewModel::class.java, ecgFlowViewModelFactory)
        builder.put(WebSocketClient::class.java, webSocketClientViewModelFactory)
        builder.put(DocumentsViewModel::class.java, documentsViewModelFactory)
        builder.put(PdfViewModel::class.java, pdfViewModelFactory)
        builder.put(FeedbackViewModel::class.java, feedbackViewModelFactory)
        builder.put(ClinicDetailViewModelAlt::class.java, clinicDetailViewModelAltFactory)
        builder.put(PrescriptionFilesViewModel::class.java, prescriptionFilesViewModelFactory)
        builder.put(FlutterAppViewModel::class.java, flutterAppViewModelFactory)
        builder.put(ProfileViewModelAlt2::class.java, profileViewModelAlt2Factory)
        // The builder's contents are cast to an untyped map for ServiceRegistry. The cast is
        // unchecked, so no key or value type is verified here.
        @Suppress("UNCHECKED_CAST")
        val contents = builder.contents as Map<Any?, Any?>
        // An empty builder yields the shared Collections.emptyMap. Otherwise unmodifiableMap
        // returns a read-only view backed by the builder's map, not a copy; it stays fixed because
        // the builder is local and nothing else holds it.
        val map = if (contents.isEmpty()) Collections.emptyMap<Any?, Any?>() else Collections.unmodifiableMap(contents)
        return ServiceRegistry(map)
    }

    /**
     * Builds a new SessionStorage and SessionRepository on each call from the application context,
     * Moshi and token storage. The result is separate from the SessionRepository that AppGraph
     * shares through the singletons list.
     */
    fun createRepository(): SessionRepository {
        val applicationContext = appModule.application.applicationContext
        val serializer = serializerProvider.get()
        val tokenStorage = tokenStorageProvider.get()
        val sessionStorage = SessionStorage(applicationContext, serializer, tokenStorage)
        return SessionRepository(sessionStorage)
    }

    /**
     * Assembles a new OkHttpClient on each call from fresh NetworkInterceptors, an
     * AuthInterceptor, a TimeoutInterceptor and a logging config. HttpClientFactory and then
     * OkHttpClientFactory combine them with the shared authenticator. It bypasses
     * okHttpClientProvider, so each caller gets its own client.
     */
    fun createOkHttpClient(): OkHttpClient {
        val module = systemModule
        val interceptors = NetworkInterceptors()
        val application = appModule.application
        // The interceptor holds the token storage object returned by tokenStorageProvider at the
        // moment the client is built.
        val authInterceptor = AuthInterceptor(tokenStorageProvider.get())
        val timeoutInterceptor = TimeoutInterceptor()
        // The level is set after construction, so the logging config always carries BASIC here.
        val clientConfig = ClientConfig()
        clientConfig.level = ClientConfig.Level.BASIC
        val httpClientConfig = HttpClientFactory.provideHttpClient(module, application, authInterceptor, timeoutInterceptor, clientConfig)
        val authenticator = authenticatorProvider.get()
        return OkHttpClientFactory.create(sdkModule, interceptors, httpClientConfig, authenticator)
    }

    /**
     * Assembles a new profile repository by hand: its own API service (with a client from
     * createOkHttpClient), session store and response mapper; the settings, region, error and
     * connection inputs are the graph's shared ones.
     */
    fun createProfileSource(): ProfileSource {
        // createApiService builds its own client as well, so each profile source gets a new
        // client, API service and session repository.
        val apiService = createApiService()
        val sessionRepository = createRepository()
        val tokenStorage = tokenStorageProvider.get()
        val passportMapper = ProfilePassportResponseToModelMapper()
        val birthCertificateMapper = BirthCertificateResponseToModelMapper()
        val responseMapper = ProfileResponseMapper(passportMapper, birthCertificateMapper)
        // The last five arguments call AppGraph.get() with the type argument inferred from each
        // parameter's declared type.
        return ProfileSource(
            apiService = apiService,
            localStore = sessionRepository,
            authStorage = tokenStorage,
            profileMapper = responseMapper,
            regionSource = AppGraph.get(),
            errorHandler = AppGraph.get(),
            profileSettings = AppGraph.get(),
            preferences = AppGraph.get(),
            connection = AppGraph.get()
        )
    }

    /**
     * Builds the profile API from systemModule through ApiServiceFactory.provideProfileApi, with a
     * new client from createOkHttpClient on every call.
     */
    fun createApiService(): ApiService {
        val serializer = serializerProvider.get()
        val client = createOkHttpClient()
        val endpointManager = endpointManagerProvider.get()
        return ApiServiceFactory.provideProfileApi(systemModule, serializer, client, endpointManager)
    }

    /** Logging of the HTTP traffic, added after the auth, timeout and header interceptors. */
    private fun httpLoggingInterceptor() = ClientConfig().apply { level = ClientConfig.Level.BASIC }

    /**
     * Binds the shared objects of the graph. Each one is built once, on first use, through the
     * factories assigned in init or through its constructor (AppGraph.create).
     */
    private fun bindGraph() {
        // Opens the preferences named after the package plus "_preferences" in private mode. For a
        // package x.y the file is x.y_preferences, the name Android's default preferences also
        // use. It is opened once here, and every get of SharedPreferences returns this same
        // object.
        val application = appModule.application
        val preferences = application.getSharedPreferences(application.packageName + "_preferences", Context.MODE_PRIVATE)
        // These seven lambdas return objects captured when bindGraph runs, so they need no caching
        // wrapper.
        AppGraph.bind(ApplicationHolder::class.java, Provider { appModule })
        AppGraph.bind(AppModule::class.java, Provider { systemModule })
        AppGraph.bind(Application::class.java, Provider { application })
        AppGraph.bind(Context::class.java, Provider { application })
        AppGraph.bind(Resources::class.java, Provider { application.resources })
        AppGraph.bind(ContentResolver::class.java, Provider { application.contentResolver })
        AppGraph.bind(SharedPreferences::class.java, Provider { preferences })
        AppGraph.bind(Moshi::class.java, serializerProvider)
        AppGraph.bind(Endpoints::class.java, endpointStorageProvider)
        AppGraph.bind(EndpointManager::class.java, endpointManagerProvider)
        // NetworkInterceptors and the logging interceptor are bound without CachedProvider, so
        // each get builds a new one.
        AppGraph.bind(NetworkInterceptors::class.java, Provider { NetworkInterceptors() })
        AppGraph.bind(HttpLoggingInterceptor::class.java, Provider { httpLoggingInterceptor() })
        // The shared OkHttpClient comes from okHttpClientProvider, whose delegate the first init
        // block set. This binding and the API factories therefore share one source.
        AppGraph.bind(OkHttpClient::class.java, CachedProvider.of(okHttpClientProvider))
        // These three bindings wrap the factory objects from init, so AppGraph users and the view
        // model factories reach the API objects through the same factories.
        AppGraph.bind(ApiService::class.java, CachedProvider.of(apiServiceFactory))
        AppGraph.bind(FileApiService::class.java, CachedProvider.of(serviceApiFactory))
        AppGraph.bind(ConsultationChatApi::class.java, CachedProvider.of(serviceModuleFactory))
        AppGraph.bind(ToastDispatcher::class.java, downloadManagerProvider)
        AppGraph.bind(AmplitudeEventHelper::class.java, analyticsTrackerProvider)
        AppGraph.bind(AnalyticsEventHelper::class.java, analyticsEventsProvider)
        AppGraph.bind(FileHelper::class.java, CachedProvider.of(dependencyFactory))
        AppGraph.bind(NetworkErrorHandler::class.java, CachedProvider.of(dependencyProviderFactory))
        AppGraph.bind(UiState::class.java, scheduleStoreProvider)
        // These retrofit services are built by apiService from the shared client, Moshi and
        // current hosts. FileApi uses the files host instead of the default API host.
        AppGraph.bind(PaymentApi::class.java, apiService(PaymentApi::class.java))
        AppGraph.bind(StateApiService::class.java, apiService(StateApiService::class.java))
        AppGraph.bind(FileApi::class.java, apiService(FileApi::class.java) { it.files })
        AppGraph.bind(CallApi::class.java, apiService(CallApi::class.java))
        // Commercial builds book through the commercial repository, the others through the state one.
        AppGraph.bind(ClinicSource::class.java, Provider<ClinicSource> {
            // The lambda is not wrapped in CachedProvider and runs on each get of ClinicSource,
            // after bindGraph has finished. It can therefore ask for CommercialRepository and
            // StateRepositoryImpl even though the loop below binds them.
            if (AppConstants.IS_COMMERCIAL) AppGraph.get<CommercialRepository>() else AppGraph.get<StateRepositoryImpl>()
        })
        // Each class in singletons is bound to a provider whose lambda defers AppGraph.create
        // until the provider is asked. The cast to Class<Any> is unchecked.
        for (type in singletons) {
            AppGraph.bind(type as Class<Any>, CachedProvider.of(Provider { AppGraph.create(type) }))
        }
    }

    /** A retrofit service on the current API host (or the [host] picked of the current ones), built once. */
    private fun <T> apiService(type: Class<T>, host: (endpoint.Endpoint) -> String = { it.api }): Provider<T> = CachedProvider.of(Provider {
        // Retrofit's baseUrl throws IllegalArgumentException when the URL path does not end in
        // '/', so each host string picked here must end with one. The host is read from
        // currentHosts() when the provider builds the service, not when apiService is called.
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(serializerProvider.get()))
            .client(okHttpClientProvider.get())
            .baseUrl(host(endpointManagerProvider.get().currentHosts()))
            .build()
            .create(type)
    })

    /**
     * Declared above the init that calls bindGraph. Kotlin runs property initializers and init
     * blocks top to bottom, so this property and singletons are set before bindGraph reads them;
     * moved below that init, they would still be null during bindGraph.
     */
    private val serviceModuleFactory = ServiceModuleFactory(systemModule, serializerProvider, okHttpClientProvider, endpointManagerProvider)

    /** Classes with one shared instance, built through their constructors. */
    private val singletons: List<Class<*>> = listOf(
        CoreAuthConstants::class.java,
        AuthStorage::class.java,
        UnauthorizedEventDataSource::class.java,
        HttpErrorHandler::class.java,
        AuthRepository::class.java,
        StateRepositoryImpl::class.java,
        StateChildProfileRepository::class.java,
        RegionRepository::class.java,
        DataRepository::class.java,
        CommercialRepository::class.java,
        ProfileRepository::class.java,
        FileRepository::class.java,
        ProfileSettingsDataSource::class.java,
        LocalResponseDataSource::class.java,
        SessionRepository::class.java,
        PreferencesHolder::class.java,
        MonitoringRepository::class.java,
        EventStore::class.java,
        PmpMonitorViewModel::class.java,
        FlutterHostState::class.java,
        AppBridgeImpl::class.java,
        AppMethodCallHandler::class.java,
        WebSocketClient::class.java,
        FlowHolder::class.java,
        KtgRecorder::class.java,
        DispatcherResponseFlow::class.java,
        WebSocketChatMessageDataSource::class.java,
        WebSocketCallInfoFlow::class.java,
        WebSocketConsultationFlow::class.java,
        WebSocketRemoteMonitoringFlow::class.java,
        WebSocketRawFlow::class.java,
        WebSocketReferralFlow::class.java
    )

    /**
     * Runs after the first init and the two properties above, and before the properties below,
     * whose AppGraph.provider and AppGraph.get calls come after the bindings exist.
     */
    init {
        bindGraph()
    }

    /**
     * This override and amplitudeEventHelperProvider both return analyticsTrackerProvider, the
     * same object bound as AmplitudeEventHelper.
     */
    override val amplitudeEventHelper: Provider<AmplitudeEventHelper> get() = analyticsTrackerProvider

    val amplitudeEventHelperProvider: Provider<AmplitudeEventHelper> get() = analyticsTrackerProvider

    /**
     * Created once at construction, after bindGraph. Its MonitoringRepository binding comes from
     * the singletons loop, and monitoringRepository() reads through this provider.
     */
    override val monitoringRepositoryProvider: Provider<MonitoringRepository> = AppGraph.provider(MonitoringRepository::class.java)

    /**
     * flutterBridgeProvider in init also produces FlutterHostState, under the alias FlutterBridge,
     * but it is a separate provider from this AppGraph one.
     */
    override val myFlutterAppProvider: Provider<FlutterHostState> = AppGraph.provider(FlutterHostState::class.java)

    /**
     * A getter, so each read calls AppGraph.get again. iomtServiceProvider below offers the same
     * type as a provider.
     */
    override val pmpMonitorViewModel: PmpMonitorViewModel get() = AppGraph.get()

    val iomtServiceProvider: Provider<PmpMonitorViewModel> = AppGraph.provider(PmpMonitorViewModel::class.java)

    val authDataSourceProvider: Provider<AuthStorage> = AppGraph.provider(AuthStorage::class.java)

    val ktgDataSourceProvider: Provider<KtgRecorder> = AppGraph.provider(KtgRecorder::class.java)

    val uiStateProvider: Provider<UiState> get() = scheduleStoreProvider

    val flowHolderProvider: Provider<FlowHolder> = AppGraph.provider(FlowHolder::class.java)

    internal val callHelperProvider: Provider<CallHelper> = AppGraph.provider(CallHelper::class.java)

    override fun monitoringRepository(): MonitoringRepository = monitoringRepositoryProvider.get()

    /** The shared profile repository, as the booking dialog asks for it. */
    fun createContactsRepository(): ProfileRepository = AppGraph.get()

    /**
     * Both factory entry points build a new registry on each call over the same factory fields.
     */
    override fun viewModelFactory(): ViewModelProvider.Factory = createViewModelRegistry()

    override fun createPluginRegistry(): ViewModelProvider.Factory = createViewModelRegistry()

    /** Sets the @Inject fields of the activity from the graph's shared objects. */
    override fun inject(activity: AppActivity) {
        // Each AppGraph.get() takes its type argument from the type of the field it is assigned
        // to.
        activity.authDataSource = AppGraph.get()
        activity.webSocketClient = AppGraph.get()
        activity.dataRepository = AppGraph.get()
        activity.unauthorizedEventDataSource = AppGraph.get()
        activity.preferencesStorage = AppGraph.get()
        activity.httpErrorHandler = AppGraph.get()
        activity.analyticsEventHelper = AppGraph.get()
        activity.amplitudeEventHelper = AppGraph.get()
        activity.mainDialogController = AppGraph.get()
    }
}
