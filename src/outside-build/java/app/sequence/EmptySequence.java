/*
 * Singleton sequence with no elements: iteration yields a shared empty iterator, and dropping any
 * count returns the same instance.
 */
package app.sequence;

import java.util.Iterator;

import collections.EmptyIterator;

public final class EmptySequence implements Sequence, DropTakeSequence {
   public static final EmptySequence instance = new EmptySequence();

   @Override
   public final Sequence drop(int n) {
      return instance;
   }

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }
}
