/*
 * A Provider that builds a new object on each get, casting whatever its two providers return at
 * that moment, so a provider of the wrong type shows up only then, as a ClassCastException. For
 * every kind other than 0, the second provider's value is passed to the constructor first.
 */
package endpoint

import android.content.Context
import app.monitoring.closed.ClosedMonitoringOverviewViewModel
import documents.DocumentListViewModel
import httperror.HttpErrorHandler
import javax.inject.Provider
import repository.DataRepository

/**
 * One factory serves three bindings, picked by [kind]: 0 builds the EndpointManager from a Context
 * and the Endpoints, 1 the DocumentListViewModel and anything else the
 * ClosedMonitoringOverviewViewModel, both from an HttpErrorHandler (first) and a DataRepository (second).
 */
class EndpointFactory(
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val kind: Int,
) : Provider<Any> {
    override fun get(): Any = when (kind) {
        0 -> EndpointManager(first.get() as Context, second.get() as Endpoints)
        1 -> DocumentListViewModel(second.get() as DataRepository, first.get() as HttpErrorHandler)
        else -> ClosedMonitoringOverviewViewModel(second.get() as DataRepository, first.get() as HttpErrorHandler)
    }
}
