/*
 * Matches a file whose uri string exactly equals the given path. There is no normalisation, so
 * differently encoded forms do not match.
 */
package app.di3

import app.consultation.detail.FileModel as AttachedFile

internal class PathMatchFilter(private val path: String) : (AttachedFile) -> Boolean {
    override fun invoke(p1: AttachedFile): Boolean = p1.uri.toString() == path
}
