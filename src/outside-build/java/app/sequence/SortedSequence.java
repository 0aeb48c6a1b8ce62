/*
 * Sorted view of a source sequence that sorts nothing until iteration starts. Each iterator call
 * then copies the whole source into a new list, sorts it with the stored comparator and returns an
 * iterator over that copy, so every pass sorts again.
 */
package app.sequence;

import com.vk.push.core.deviceid.contentprovider.DeviceIdRemoteDataSource$getDeviceId_IoAF18A$lambda$2$$inlined$sortedBy$1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import collections.ListSortKt;

public final class SortedSequence implements Sequence<Object> {
   public final Sequence<Object> source;
   public final Comparator<Object> comparator;

   public SortedSequence(SourceSequence source, DeviceIdRemoteDataSource$getDeviceId_IoAF18A$lambda$2$$inlined$sortedBy$1 comparator) {
      this.source = source;
      this.comparator = comparator;
   }

   @Override
   public final Iterator<Object> iterator() {
      ArrayList list = SequencesKt.toMutableList(this.source);
      ListSortKt.sortWith(list, this.comparator);
      return list.iterator();
   }
}
