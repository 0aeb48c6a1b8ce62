/*
 * Wraps the SharedPreferences from the given provider in a new PreferencesHolder each time get()
 * is called.
 */
package repository;

import android.content.SharedPreferences;
import javax.inject.Provider;

public final class PreferencesFactory implements Provider {
  public final Provider<SharedPreferences> preferencesProvider;

  public PreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public final Object get() {
    return new PreferencesHolder(preferencesProvider.get());
  }
}
