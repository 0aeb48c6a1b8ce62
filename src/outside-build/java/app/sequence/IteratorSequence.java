/*
 * Wraps an existing iterator as a sequence; every iterator call returns that same object, so it
 * can be traversed only once.
 */
package app.sequence;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {
   public final Iterator iterator;

   public IteratorSequence(Iterator iterator) {
      this.iterator = iterator;
   }

   @Override
   public final Iterator<Object> iterator() {
      return this.iterator;
   }
}
