/*
 * Immutable holder that bundles the Application with an AndroidLogger, which is kept in the field
 * named storeConfig.
 */
package app.push;

import android.app.Application;

import logging.AndroidLogger;

public final class AppDependencies {
    public final Application application;
    public final AndroidLogger storeConfig;

    public AppDependencies(final Application application,
                           final AndroidLogger storeConfig) {
        this.application = application;
        this.storeConfig = storeConfig;
    }
}
