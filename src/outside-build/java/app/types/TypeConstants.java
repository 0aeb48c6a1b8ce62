/*
 * Shared ClassName constant naming the java.lang.Class type.
 */
package app.types;

import app.names.ClassName;

public final class TypeConstants {
    public static final ClassName classType = new ClassName("java.lang.Class");
}
