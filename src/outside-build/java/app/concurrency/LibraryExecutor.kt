/*
 * Holds one cached thread pool that creates threads on demand and reuses idle ones, naming them
 * through NamedThreadFactory.
 */
package app.concurrency

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

internal class LibraryExecutor(libraryPackageName: String) {
    @JvmField
    val executor: Executor = Executors.newCachedThreadPool(
        NamedThreadFactory(
            AtomicInteger(0), libraryPackageName
        )
    )
}
