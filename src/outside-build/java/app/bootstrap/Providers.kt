/*
 * Keeps shared validation and TV components, each built once, on the first read of its value.
 */
package app.bootstrap

import app.component.TvComponent
import app.component.ValidationComponent

internal object Providers {

    val validationComponent = lazy { ValidationComponent() }
    val tvComponent = lazy { TvComponent() }
}
