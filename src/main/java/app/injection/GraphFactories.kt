/*
 * Declares the factory classes the component wires. Each is a GraphFactory subclass that receives
 * the component's inputs as one vararg array and names the classes it hands out, resolved through
 * AppGraph, so bound objects are shared and other classes are built fresh. Factories without
 * inputs are kept as holders inside nested InstanceHolder objects. OkHttpClientFactory and
 * UpdateViewModelFactory override get() to build or finish their object by hand, and
 * RemoteServiceFactory adds a static create.
 */
package app.injection

import account.AccountViewModel
import analytics.AmplitudeEventHelper
import android.app.Application
import app.auth.AuthCommercialViewModel
import app.auth2.AuthCommercialConfirmViewModel
import app.auth3.LoginViewModel
import app.call.ui.ClinicDetailViewModel
import app.callapi.CallApi
import app.chat2.ChatViewModel
import app.consultation.detail.StateCreateConsultationDetailViewModel
import app.consultation.ui.LanleNorViewModel
import app.consult.EcgViewModel
import app.di.factory.AppMethodCallHandler
import app.di.factory.RefreshTokenAuthenticator
import app.di3.AppointmentViewModel
import app.ecg.result.MainFlowViewModel
import app.ecg.wifi.ECGWifiViewModel
import app.flutter.bridge.AppBridgeImpl
import app.flutter.bridge.FlutterHostState
import app.garsalix.Lanvoto1MeasurementViewModel
import app.insurance.list.InsuranceViewModel
import app.lanvoto.Lanvoto3MeasurementViewModel
import app.mapper.BirthCertificateResponseToModelMapper
import app.mapper.ProfilePassportResponseToModelMapper
import app.mapper.ProfileResponseMapper
import app.model2.DocumentsViewModel
import app.model3.AppInterceptors
import app.model3.NetworkInterceptors
import app.monitoring.MonitoringRepository
import app.monitoring.questionnaire.MonitoringOverviewViewModel
import app.monitoring.state.PmpMonitorViewModel
import app.monitoring2.MonitoringListViewModel
import app.person.ProfileViewModel
import app.prescription.ui.PrescriptionViewModel
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileSettingsDataSource
import app.profilelist.ProfileListViewModel
import app.provider2.UpdateViewModel
import app.socket.WebSocketClient
import app.state.UiState
import app.state.UiStateFactory
import app.ticket.MonitoringViewModel
import auth.AuthStorage
import chat.repository.ChatFileRepository
import chat.repository.ChatFileUploader
import event.UnauthorizedEventDataSource
import io.CoreAuthConstants
import lanlenor.LanleNorInfoViewModel
import lanvoto.datasource.LocalResponseDataSource
import monitoring.details.MonitoringDetailsViewModel
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import protocol.ProtocolViewModel
import repository.CommercialRepository
import repository.DataRepository
import repository.PreferencesHolder
import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel
import specialization.SpecializationListViewModel
import ui.doctorfilter.DoctorListFilterViewModel
import ui.prescriptionanalysis.PrescriptionAnalysisViewModel
import ui.prescriptionanalysis.files.PrescriptionAnalysisFilesViewModel
import viewmodel.lanvoto.LanvotoViewModel
import websocket.DispatcherResponseFlow
import websocket.WebSocketCallInfoFlow

// The factories AppComponent2 wires, each named as the component names it. Every one hands out
// what its kind selects, built from AppGraph. Factories of a type the app has no class for stay
// unbound (Any): nothing asks them for an instance.

typealias InjectionFactory = ServiceProvider

// Types the component names that the app has no class for.
typealias ChatBridge = Any
/**
 * Because each alias is Any, a parameter typed with one is a plain Any parameter, and AppGraph.get
 * refuses Any, so nothing that takes one of these can be built from the graph.
 */
typealias CallManager = Any
typealias ChannelFactory = Any
typealias ConnectionMonitor = Any
typealias FileStorage = Any
typealias CallNotificationManager = Any
typealias PrescriptionStore = Any
typealias ProfileCache = Any
typealias ProfileState = Any
typealias SettingsMapper = Any

/**
 * profile.ProfileViewModel here is a different class from app.person.ProfileViewModel and
 * injection.ProfileViewModel, which the view-model factories below select.
 */
class SharedProviderFactory(vararg inputs: Any?) : GraphFactory(
    inputs,
    app.chat.mapping.ChatMessageMapper::class.java,
    yo.CallHelper::class.java,
    LoginViewModel::class.java,
    profile.ProfileViewModel::class.java
)
/**
 * The vararg inputs reach GraphFactory as one array in the order the component passes them; that
 * order matters to factories such as OkHttpClientFactory that read inputs by index.
 */
class SharedFactory(vararg inputs: Any?) : GraphFactory(
    inputs,
    app.chat.mapping.ChatMessageListMapper::class.java,
    app.mapper.ClinicInfoMapper::class.java,
    okhttp3.logging.HttpLoggingInterceptor::class.java
)
class VideoRoomViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, app.call.VideoRoomViewModel::class.java)
class RemoteServiceHolder(vararg inputs: Any?) : GraphFactory(inputs, apiholder.ApiServiceHolder::class.java)
class AppointmentFactory(vararg inputs: Any?) :
    GraphFactory(inputs, app.di3.AnalyticsViewModel::class.java, httperror.HttpErrorHandler::class.java)
/**
 * An alias, not a GraphFactory: code that uses ChatHistoryFactory constructs a SwitchingFactory
 * and follows that class's rules.
 */
typealias ChatHistoryFactory = app.factory2.SwitchingFactory
class DataFactory(vararg inputs: Any?) : GraphFactory(
    inputs,
    repository.AuthRepository::class.java,
    app.document.DocumentViewModel::class.java,
    app.examination.KtgExaminationViewModel::class.java
)
class EventStoreFactory(vararg inputs: Any?) :
    GraphFactory(inputs, repository.EcgSessionHolder::class.java, app.monitoring.questionnaire.EcgSetupViewModel::class.java)
class UserRepositoryFactory(vararg inputs: Any?) : GraphFactory(inputs, repository.FileRepository::class.java)
class ConsultationRepositoryFactory(vararg inputs: Any?) : GraphFactory(inputs, repository.StateRepositoryImpl::class.java)
class ProfileSettingsDataSourceFactory(vararg inputs: Any?) :
    GraphFactory(inputs, repository.StateChildProfileRepository::class.java, app.state2.FeedbackViewModel::class.java)
/**
 * MapperModuleFactory also selects ProfileSettingsDataSource; if AppGraph has it bound, both hand
 * out that one object, otherwise each request builds a new one.
 */
class AuthFactory(vararg inputs: Any?) :
    GraphFactory(inputs, app.di.factory.LocalResponseStore::class.java, ProfileSettingsDataSource::class.java)
/**
 * app.flutter.bridge.AppComponent is a different type from the app.injection.AppComponent
 * interface in this package.
 */
class FlutterFactory(vararg inputs: Any?) :
    GraphFactory(inputs, app.flutter.bridge.AppComponent::class.java, helpers.UrlHelper::class.java)

/**
 * Application has a public no-argument constructor, so without a binding AppGraph.create would
 * return a new Application instead of failing; the binding has to be in place first.
 */
class ApplicationFactory(vararg inputs: Any?) : GraphFactory(inputs, Application::class.java, MonitoringRepository::class.java)
class ConfigFactory(vararg inputs: Any?) : GraphFactory(inputs, CoreAuthConstants::class.java, PreferencesHolder::class.java)
class SystemFactory(vararg inputs: Any?) : GraphFactory(inputs, NetworkInterceptors::class.java, DocumentsViewModel::class.java)
class TokenStorageFactory(vararg inputs: Any?) : GraphFactory(inputs, AuthStorage::class.java)
class SessionStorageFactory(vararg inputs: Any?) : GraphFactory(inputs, LocalResponseDataSource::class.java)
/**
 * Selects only Any, so resolving through AppGraph.get throws IllegalStateException; the same holds
 * for every factory and holder in this file that names only Any.
 */
class ProfileCacheFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class FileStorageFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class RepositoryFactory(vararg inputs: Any?) : GraphFactory(inputs, DataRepository::class.java)
class CommercialRepositoryFactory(vararg inputs: Any?) : GraphFactory(inputs, CommercialRepository::class.java)
class ProfileComponentFactory(vararg inputs: Any?) :
    GraphFactory(inputs, ProfileRepository::class.java, CommercialCreateConsultationDetailViewModel::class.java)
class AuthenticatorFactory(vararg inputs: Any?) : GraphFactory(inputs, RefreshTokenAuthenticator::class.java)
class MapperModuleFactory(vararg inputs: Any?) : GraphFactory(inputs, ProfileSettingsDataSource::class.java)
class CompositeFactory(vararg inputs: Any?) : GraphFactory(
    inputs,
    ProfileResponseMapper::class.java,
    ClinicDetailViewModel::class.java,
    InsuranceViewModel::class.java,
    ProfileListViewModel::class.java
)
/**
 * Both of its classes are Any, so it can never produce an instance.
 */
class PairFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java, Any::class.java)
class MonitoringDataSourceFactory(vararg inputs: Any?) : GraphFactory(inputs, PmpMonitorViewModel::class.java)
class FlutterBridgeFactory(vararg inputs: Any?) : GraphFactory(inputs, FlutterHostState::class.java)
class FlutterChannelFactory(vararg inputs: Any?) : GraphFactory(inputs, AppBridgeImpl::class.java)
class SessionManagerFactory(vararg inputs: Any?) : GraphFactory(inputs, AppMethodCallHandler::class.java)
/**
 * WebSocketClientViewModelFactory selects WebSocketClient too; whether the two share an object
 * depends on whether AppGraph has it bound.
 */
class WebSocketClientFactoryProvider(vararg inputs: Any?) : GraphFactory(inputs, WebSocketClient::class.java)
class WebSocketClientViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, WebSocketClient::class.java)
class DocumentRepositoryFactory(vararg inputs: Any?) : GraphFactory(inputs, ChatFileRepository::class.java)
class DocumentSourceFactory(vararg inputs: Any?) : GraphFactory(inputs, ChatFileUploader::class.java)
class CallNotificationManagerFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
/**
 * Only MonitoringOverviewViewModel here is a class AppGraph can resolve, because Any always
 * throws.
 */
class OverviewFactory(vararg inputs: Any?) : GraphFactory(inputs, MonitoringOverviewViewModel::class.java, Any::class.java)
class ProtocolFactory(vararg inputs: Any?) :
    GraphFactory(inputs, ProtocolViewModel::class.java, Lanvoto1MeasurementViewModel::class.java)

/** The retrofit services of the call server; [create] builds the call API on the current host. */
class RemoteServiceFactory(vararg inputs: Any?) : GraphFactory(inputs, CallApi::class.java, CallApi::class.java) {
    companion object {
        @JvmStatic
        fun create(module: Any?, serializer: Any?, client: OkHttpClient, endpointManager: Any?): CallApi = AppGraph.get()
    }
}

/**
 * The OkHttp client: the network interceptors, then the application interceptors (auth, timeout,
 * headers, logging), and the token-refresh authenticator.
 */
class OkHttpClientFactory(vararg inputs: Any?) : GraphFactory(inputs, OkHttpClient::class.java) {

    /** Built from its inputs: module, network interceptors, interceptors, authenticator. */
    override fun get(): Any? = create(
        inputs[0],
        (inputs[1] as javax.inject.Provider<*>).get() as NetworkInterceptors,
        (inputs[2] as javax.inject.Provider<*>).get() as AppInterceptors,
        (inputs[3] as javax.inject.Provider<*>).get() as Authenticator
    )

    companion object {
        @JvmStatic
        fun create(
            module: Any?,
            networkInterceptors: NetworkInterceptors,
            interceptors: AppInterceptors,
            authenticator: Authenticator
        ): OkHttpClient {
            // A fresh builder gives each client its own connection pool and dispatcher, shared
            // with no other OkHttpClient.
            val builder = OkHttpClient.Builder()
            // Network interceptors run after OkHttp's own retry and redirect handling, once per
            // network request, in list order.
            networkInterceptors.value.forEach { builder.addNetworkInterceptor(it) }
            // Application interceptors wrap the whole call and run once per call, even when it is
            // retried or redirected; the first in the list is the outermost.
            interceptors.value.forEach { builder.addInterceptor(it) }
            // OkHttp calls the authenticator on a 401 response; a request it returns is sent
            // again, and null ends the retry.
            builder.authenticator(authenticator)
            return builder.build()
        }
    }
}

// View-model factories.
class AccountViewModelFactoryProvider(vararg inputs: Any?) : GraphFactory(inputs, AccountViewModel::class.java)
/**
 * AccountViewModelFactoryProvider selects AccountViewModel as well; when AccountViewModel is
 * unbound, each request builds a separate instance.
 */
class AccountViewModelCreator(vararg inputs: Any?) : GraphFactory(inputs, AccountViewModel::class.java)
class AppointmentViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, AppointmentViewModel::class.java)
class AuthCommercialViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, AuthCommercialViewModel::class.java)
class AuthCommercialConfirmViewModelFactory(vararg inputs: Any?) :
    GraphFactory(inputs, AuthCommercialConfirmViewModel::class.java)
class ChatViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, ChatViewModel::class.java)
class ClinicDetailViewModelAltFactory(vararg inputs: Any?) : GraphFactory(inputs, ClinicDetailViewModel::class.java)
class CreateConsultationDetailViewModelFactory(vararg inputs: Any?) :
    GraphFactory(inputs, StateCreateConsultationDetailViewModel::class.java)
/**
 * Selects Any, so asking it for an instance fails; DoctorDetailViewModelFactory,
 * MonitoringDetailViewModelHolderFactory, PdfViewModelFactory, ProviderFactoryBProvider and
 * ClientSdkViewModelFactory behave the same.
 */
class ConsultationsViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class DoctorDetailViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class DoctorListFilterViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, DoctorListFilterViewModel::class.java)
class LanleNorViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, LanleNorViewModel::class.java)
class DutyAppointmentInfoViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, LanleNorInfoViewModel::class.java)
class EcgViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, EcgViewModel::class.java)
class EcgFlowViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, MainFlowViewModel::class.java)
class ECGWifiViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, ECGWifiViewModel::class.java)
class PrescriptionFilesViewModelFactory(vararg inputs: Any?) :
    GraphFactory(inputs, PrescriptionAnalysisFilesViewModel::class.java)
class LoginViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, LoginViewModel::class.java)
class MonitoringViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, MonitoringViewModel::class.java)
class MonitoringDetailViewModelHolderFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class MonitoringDetailsViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, MonitoringDetailsViewModel::class.java)
class MonitoringListViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, MonitoringListViewModel::class.java)
class PdfViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
/**
 * Selects app.person.ProfileViewModel, which is distinct from the injection.ProfileViewModel that
 * ProfileViewModelFactory selects.
 */
class ProfileViewModelAltFactory(vararg inputs: Any?) : GraphFactory(inputs, ProfileViewModel::class.java)
class PrescriptionViewModelHolderFactory(vararg inputs: Any?) : GraphFactory(inputs, PrescriptionViewModel::class.java)
class PrescriptionFilesHolderFactory(vararg inputs: Any?) : GraphFactory(inputs, PrescriptionAnalysisViewModel::class.java)
class ProfileViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, injection.ProfileViewModel::class.java)
class ProviderFactoryBProvider(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class ClientSdkViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, Any::class.java)
class LanvotoViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, LanvotoViewModel::class.java)
class Lanvoto3MeasurementViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, Lanvoto3MeasurementViewModel::class.java)
/**
 * get() first builds the view model through GraphFactory, then sets myFlutterApp from AppGraph by
 * the property's type; the constructor runs before that assignment, so it cannot read
 * myFlutterApp.
 */
class UpdateViewModelFactory(vararg inputs: Any?) : GraphFactory(inputs, UpdateViewModel::class.java) {
    /** The update screen routes to Flutter onboarding through the app's Flutter host. */
    override fun get(): Any? = (super.get() as UpdateViewModel).also { it.myFlutterApp = AppGraph.get() }
}

// Factories without inputs, shared through their InstanceHolder.
class SessionCacheFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(UnauthorizedEventDataSource::class.java)
    }
}

class ProfileStateFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class PrescriptionStoreFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class ScheduleStoreFactory {
    object InstanceHolder {
        /**
         * Reuses UiStateFactory's own holder instead of a GraphFactory.Holder, so both names hand
         * out through one provider object.
         */
        @JvmField
        val INSTANCE: javax.inject.Provider<UiState> = UiStateFactory.UiStateFactoryHolder.INSTANCE
    }
}

class ChannelFactoryProvider {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class AppComponentFactoryProvider {
    object InstanceHolder {
        /**
         * Despite the class name, this holder serves SpecializationListViewModel.
         */
        @JvmField
        val INSTANCE = GraphFactory.Holder(SpecializationListViewModel::class.java)
    }
}

class ServiceFactoryRegistryProvider {
    object InstanceHolder {
        /**
         * Serves WebSocketCallInfoFlow; when AppGraph has it bound, every caller gets that bound
         * object rather than a new flow, and the same applies to DispatcherResponseFlow below.
         */
        @JvmField
        val INSTANCE = GraphFactory.Holder(WebSocketCallInfoFlow::class.java)
    }
}

class WebSocketConnectionFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(DispatcherResponseFlow::class.java)
    }
}

class SettingsMapperFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class ChildProfileMapperFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class DocumentsMapperFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(Any::class.java)
    }
}

class ProfilePassportResponseToModelMapperFactory {
    /**
     * The two mapper holders serve concrete mapper classes, which AppGraph builds through their
     * widest constructor when nothing binds them.
     */
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(ProfilePassportResponseToModelMapper::class.java)
    }
}

class BirthCertificateResponseToModelMapperFactory {
    object InstanceHolder {
        @JvmField
        val INSTANCE = GraphFactory.Holder(BirthCertificateResponseToModelMapper::class.java)
    }
}
