package ru.lordavel.lanrovex.data

import eg.v_2

/**
 * Kept at runtime on fields so it can be read reflectively.
 */
@v_2
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class SingleToArray
