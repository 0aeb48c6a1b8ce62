/*
 * Single-method interface whose implementations return a zk.a0_2 from provideAnchor.
 */
package app.resolution;

import zk.a0_2;

public interface ResolutionProvider {
    a0_2 provideAnchor();
}
