/*
 * Wraps a Kotlin predicate as a java.util.function.Predicate. RemovePathFromListAction needs this
 * so it can pass PathMatchFilter to removeIf.
 */
package app.di3

import app.consultation.detail.FileModel as AttachedFile
import java.util.function.Predicate

internal class PredicateAdapter(private val predicate: (AttachedFile) -> Boolean) : Predicate<AttachedFile> {
    override fun test(p1: AttachedFile): Boolean = predicate.invoke(p1)
}
