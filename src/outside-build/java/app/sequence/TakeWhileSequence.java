/*
 * Yields source elements while the predicate holds and stops at the first rejected one. That
 * rejected element is taken from the source but never returned. Each iterator() call opens a new
 * source iterator. The inner iterator keeps at most one element of lookahead in nextValue, and a
 * three-valued state shared by hasNext and next controls when it pulls.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import filtering.FilterFunction;
import functions.Function1;
import markers.KMappedMarker;

/**
 * Lazy: nothing is read from the source until hasNext or next is called.
 */
public final class TakeWhileSequence<T> implements Sequence<T> {
   public final Sequence<T> source;
   public final Function1<T, Boolean> predicate;

   /**
    * The predicate is cast unchecked, so an object that is not a Function1 throws
    * ClassCastException here, at construction.
    */
   public TakeWhileSequence(Sequence source, FilterFunction predicate) {
      this.source = source;
      this.predicate = (Function1<T, Boolean>) predicate;
   }

   @Override
   public final Iterator<T> iterator() {
      final class TakeWhileIterator implements Iterator<T>, KMappedMarker {
         public T nextValue;
         /**
          * The source iterator is opened when this iterator is created, so every iterator walks
          * its own pass over the source.
          */
         public final Iterator<T> iterator = TakeWhileSequence.this.source.iterator();
         /**
          * -1 means not computed yet, 1 means nextValue holds an element, and 0 means finished.
          * Once 0 is set it never changes.
          */
         public int state = -1;

         // Iteration ends at the first element the predicate rejects.
         public final void computeNext() {
            Iterator<T> sourceIterator = this.iterator;
            if (sourceIterator.hasNext()) {
               T element = sourceIterator.next();
               // Source 1, 2, 5, 3 with predicate x < 4 yields 1 and 2. At 5 the state becomes 0,
               // and 3 is never read. A null Boolean from the predicate throws
               // NullPointerException at booleanValue.
               if (TakeWhileSequence.this.predicate.invoke(element).booleanValue()) {
                  this.state = 1;
                  this.nextValue = element;
                  return;
               }
            }
            // An empty source also lands here, so an empty sequence reports hasNext false without
            // calling the predicate.
            this.state = 0;
         }

         @Override
         public final boolean hasNext() {
            // Pulls from the source at most once per element, so repeated hasNext calls skip
            // nothing.
            if (this.state == -1) {
               this.computeNext();
            }

            return this.state == 1;
         }

         @Override
         public final T next() {
            if (this.state == -1) {
               this.computeNext();
            }

            // next works without a prior hasNext: it computes first, then throws
            // NoSuchElementException once the sequence has ended.
            if (this.state == 0) {
               throw new NoSuchElementException();
            }
            T result = this.nextValue;
            // Clearing releases the element, and -1 makes the next call pull from the source
            // again.
            this.nextValue = null;
            this.state = -1;
            return result;
         }

         @Override
         public final void remove() {
            // The source is never modified through this iterator.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      return new TakeWhileIterator();
   }
}
