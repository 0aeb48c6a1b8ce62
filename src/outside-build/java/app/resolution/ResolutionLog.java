/*
 * Holds one shared static w4.a_2, constructed with the string ResolutionAnchorProvider.
 */
package app.resolution;

public final class ResolutionLog {
    public static final w4.a_2 LOGGER = new w4.a_2("ResolutionAnchorProvider");
}
