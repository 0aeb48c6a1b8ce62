/*
 * Turns the delegate provider's output into one of two wrapper objects, chosen by a fixed
 * selector. The delegate's get() is called again and a new wrapper is built on every call.
 */
package app.di.factory;

import android.content.SharedPreferences;

import app.profile.repository.ProfileSettingsDataSource;

import lanvoto.datasource.LocalResponseDataSource;

import javax.inject.Provider;

/**
 * switchId picks the product: 0 wraps a LocalResponseDataSource, any other value wraps SharedPreferences.
 */
public final class ScopedProvider implements Provider {
	public final Provider delegate;
	public final int switchId;

	public ScopedProvider(Provider delegate, int switchId) {
		this.switchId = switchId;
		this.delegate = delegate;
	}

	@Override
	public final Object get() {
		int i = switchId;
		Provider provider = delegate;
		switch (i) {
			case 0: {
				// For switchId 0 the delegate must yield a LocalResponseDataSource, otherwise this
				// cast throws ClassCastException; the same holds for SharedPreferences in the
				// default branch.
				LocalResponseDataSource dataSource = (LocalResponseDataSource) provider.get();
				return new LocalResponseStore(dataSource);
			}
			default: {
				SharedPreferences preferences = (SharedPreferences) provider.get();
				return new ProfileSettingsDataSource(preferences);
			}
		}
	}
}
