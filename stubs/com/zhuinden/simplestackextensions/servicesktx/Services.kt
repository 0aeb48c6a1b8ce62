// Stand-in for simple-stack-extensions' servicesktx helpers (not served here): add a service under its class
// name unless a tag is given.
package com.zhuinden.simplestackextensions.servicesktx

import com.zhuinden.simplestack.GlobalServices
import com.zhuinden.simplestack.ServiceBinder

inline fun <reified T : Any> GlobalServices.Builder.add(service: T, serviceTag: String = T::class.java.name): GlobalServices.Builder =
    addService(serviceTag, service)

inline fun <reified T : Any> ServiceBinder.add(service: T, serviceTag: String = T::class.java.name): ServiceBinder =
    addService(serviceTag, service)
