/*
 * Holds one LogTag constant, labelled KotlinTypeRefiner, for logging.
 */
package eltaza;

import tags.LogTag;

public final class RefinerTag {
    public static final LogTag TAG = new LogTag("KotlinTypeRefiner");
}
