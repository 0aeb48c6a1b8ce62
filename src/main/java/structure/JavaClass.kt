/*
 * Minimal class and name model read by a class resolver.
 */
package structure

/**
 * A Java class as the class resolver of app.calc.ConcentrationModel (a copy of kotlin-reflect's
 * Java class resolver) reads it: its qualified name, its outer class and its simple name.
 */
interface JavaClass {
    val fqName: FqName?
    val originKind: Any?
    val outerClass: JavaClass?
    val name: String
}

/** A dotted package or class name. */
data class FqName(val asString: String) {
    /**
     * For example, a.b.C gives a.b, and a name without a dot gives an empty name.
     */
    fun parent(): FqName = FqName(asString.substringBeforeLast('.', ""))
}
