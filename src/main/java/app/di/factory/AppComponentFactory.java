/*
 * Builds a new AppMethodCallHandler on each get() from ten dependencies. Nine come from providers
 * passed to the constructor, and one, the DoctorModelMapper, is created locally. Because
 * doctorModelMapper has no constructor parameter, callers must follow the nine-parameter signature
 * rather than the field list. get() resolves every provider at call time and passes the values in
 * field order.
 */
package app.di.factory;

import android.app.Application;

import app.mapper.DoctorModelMapper;
import app.mapper.ProfileResponseMapper;

import app.flutter.bridge.AppBridgeImpl;

import app.profile.repository.ProfileRepository;

import auth.AuthStorage;

import com.squareup.moshi.Moshi;

import httperror.HttpErrorHandler;

import endpoint.EndpointManager;

import repository.CommercialRepository;

import javax.inject.Provider;

public final class AppComponentFactory implements Provider {
	public final Provider<Application> application;
	public final Provider<Moshi> fvcQualityReport;
	public final Provider<EndpointManager> endpointManager;
	public final Provider<AuthStorage> authStorage;
	public final Provider<HttpErrorHandler> httpErrorHandler;
	public final Provider<CommercialRepository> commercialRepository;
	public final Provider<ProfileRepository> profileRepository;
	public final Provider<DoctorModelMapper> doctorModelMapper;
	public final Provider<ProfileResponseMapper> profileResponseMapper;
	public final Provider<AppBridgeImpl> appBridgeImpl;

	public AppComponentFactory(
			Provider<Application> application,
			Provider<Moshi> fvcQualityReport,
			Provider<EndpointManager> endpointManager,
			Provider<AuthStorage> authStorage,
			Provider<HttpErrorHandler> httpErrorHandler,
			Provider<CommercialRepository> commercialRepository,
			Provider<ProfileRepository> profileRepository,
			Provider<ProfileResponseMapper> profileResponseMapper,
			Provider<AppBridgeImpl> appBridgeImpl) {
		this.application = application;
		this.fvcQualityReport = fvcQualityReport;
		this.endpointManager = endpointManager;
		this.authStorage = authStorage;
		this.httpErrorHandler = httpErrorHandler;
		this.commercialRepository = commercialRepository;
		this.profileRepository = profileRepository;
		// Not injected: this constructor reference makes each get() build a fresh
		// DoctorModelMapper through its no-argument constructor, so no two handlers share a
		// mapper.
		this.doctorModelMapper = DoctorModelMapper::new;
		this.profileResponseMapper = profileResponseMapper;
		this.appBridgeImpl = appBridgeImpl;
	}

	@Override
	public final Object get() {
		// Argument order must match the AppMethodCallHandler constructor, and the Moshi instance
		// is read from the field named fvcQualityReport.
		return new AppMethodCallHandler(
				application.get(),
				fvcQualityReport.get(),
				endpointManager.get(),
				authStorage.get(),
				httpErrorHandler.get(),
				commercialRepository.get(),
				profileRepository.get(),
				doctorModelMapper.get(),
				profileResponseMapper.get(),
				appBridgeImpl.get());
	}
}
