/*
 * Returns a new Endpoints set of four fixed Endpoint entries on every get call, each holding a
 * numeric id, an API URL, a file-server URL and a group label.
 */
package app.di2

import app.flutter.bridge.AppConstants
import endpoint.Endpoint
import endpoint.Endpoints
import javax.inject.Provider

class EndpointsProvider(private val module: AppModule) : Provider<Endpoints> {
    override fun get(): Endpoints {
        val isCommerce: Boolean = AppConstants.IS_COMMERCIAL
        // The entries are passed in this order, with ids 1 through 4.
        return Endpoints(Endpoint(1, "https://api.health.example",
                "https://fileserver.health.example",  "vendor"),
            Endpoint(2, "https://api.release.health.example",
                "https://fileserver.release.health.example", "vendor-stage"),
            Endpoint(3, "https://api.test.health.example",
                "https://fileserver.test.health.example", "vendor-dev"),
            Endpoint(4, "https://api.demo.health.example",
                "https://fileserver.demo.health.example", "vendor-demo")
        )
    }
}
