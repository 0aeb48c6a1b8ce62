/*
 * Adapts a sequence to Iterable for use in for-each loops, with each iterator call delegating to
 * the sequence's own iterator.
 */
package app.sequence;

import java.util.Iterator;

import markers.KMappedMarker;

public final class SequenceIterable implements Iterable<Object>, KMappedMarker {
   public final Sequence sequence;

   public SequenceIterable(Sequence sequence) {
      this.sequence = sequence;
   }

   @Override
   public final Iterator<Object> iterator() {
      return this.sequence.iterator();
   }
}
