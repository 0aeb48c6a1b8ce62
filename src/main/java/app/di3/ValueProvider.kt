/*
 * Function object that always returns the doctor it was built with.
 */
package app.di3

import app.model4.Doctor

internal class ValueProvider(private val value: Doctor) : () -> Doctor {
    override fun invoke(): Doctor = value
}
