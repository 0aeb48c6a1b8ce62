/*
 * Lists four visibility levels, from public down to private.
 */
package reflect;

public enum Visibility {
    PUBLIC, PROTECTED, INTERNAL, PRIVATE;
    
}
