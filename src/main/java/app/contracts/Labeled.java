/*
 * Named contract that also exposes a string label through getLabel().
 */
package app.contracts;

import core.Named;

public interface Labeled extends Named {
	String getLabel();
}
