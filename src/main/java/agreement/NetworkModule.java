/*
 * Creates a new AgreementViewModel on each get() call by resolving one instance from each of the
 * five stored providers, in the order application, data repository, profile repository, network
 * error handler, auth repository. Providers rather than instances are stored, so resolution waits
 * until get() runs, and whether those dependencies are shared is up to each provider.
 */
package agreement;

import android.app.Application;

import app.helper.NetworkErrorHandler;

import app.profile.repository.ProfileRepository;

import repository.AuthRepository;
import repository.DataRepository;

import javax.inject.Provider;

public final class NetworkModule implements Provider {
	public final Provider<Application> application;
	public final Provider<DataRepository> dataRepository;
	public final Provider<ProfileRepository> profileRepository;
	public final Provider<NetworkErrorHandler> networkErrorHandler;
	public final Provider<AuthRepository> authRepository;

	public NetworkModule(
			Provider<Application> application,
			Provider<DataRepository> dataRepository,
			Provider<ProfileRepository> profileRepository,
			Provider<NetworkErrorHandler> networkErrorHandler,
			Provider<AuthRepository> authRepository) {
		this.application = application;
		this.dataRepository = dataRepository;
		this.profileRepository = profileRepository;
		this.networkErrorHandler = networkErrorHandler;
		this.authRepository = authRepository;
	}

	@Override
	public final Object get() {
		return new AgreementViewModel(
				application.get(),
				dataRepository.get(),
				profileRepository.get(),
				networkErrorHandler.get(),
				authRepository.get());
	}
}
