/*
 * Serves one of two objects by index from an untyped dependency. For 0, the dependency must be a
 * Provider of a ContentResolver, used to build a FileHelper. Otherwise it must be an
 * AnalyticsConstants, and a new AmplitudeEventHelper is returned.
 */
package app.helper;

import android.content.ContentResolver;

import app.navigation.fragments.AnalyticsConstants;

import analytics.AmplitudeEventHelper;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
    @Override
    public final Object get() {
        switch (index) {
            case 0:
                // Resolves the ContentResolver on each call rather than at construction.
                return new FileHelper(((ContentResolver) ((Provider) dependency).get()));
            default:
                // Null check on the dependency
                ((AnalyticsConstants) dependency).getClass();
                return new AmplitudeEventHelper();
        }
    }
    
    public final int index;
    public final Object dependency;
    
    public ServiceProvider(Object dependency, int index) {
        super();
        this.index = index;
        this.dependency = dependency;
    }
}
