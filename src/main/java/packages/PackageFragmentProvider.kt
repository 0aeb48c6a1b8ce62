/*
 * A chain of lookups: a package name gives fragments, each fragment's scope gives a Java scope,
 * and that scope's findClass returns the class symbol, or null if the class is absent.
 */
package packages

import structure.FqName
import structure.JavaClass
import symbols.ClassSymbol

/** The package fragments that ConcentrationModel.resolveClass searches for a top-level class. */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<PackageFragment>
}

interface PackageFragment {
    val scope: PackageScope
}

interface PackageScope {
    val javaScope: JavaPackageScope
}

interface JavaPackageScope {
    fun findClass(name: String, klass: JavaClass): ClassSymbol?
}
