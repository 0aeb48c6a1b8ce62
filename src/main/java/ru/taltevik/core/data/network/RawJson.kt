package ru.taltevik.core.data.network

import com.squareup.moshi.JsonQualifier

/**
 * Marks a field that keeps its JSON value unparsed, as a BufferedSource.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class RawJson
