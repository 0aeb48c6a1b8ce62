/*
 * Moshi qualifier for fields, kept at runtime so Moshi can match adapters registered for it.
 */
package ru.lordavel.lanrovex.data

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class SingleToArray
