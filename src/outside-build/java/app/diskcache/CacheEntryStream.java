/*
 * A byte source over one cache entry that forwards reads to the wrapped source. On its first close
 * it decrements the entry's open-source count under the cache lock and removes the entry when the
 * rules below allow.
 */
package app.diskcache;

import java.io.IOException;

import bytestream.ByteSource;
import bytestream.ForwardingByteSource;

public final class CacheEntryStream extends ForwardingByteSource {
   public boolean closed;
   public final ByteSource source;
   public final DiskLruCache cache;
   public final DiskLruCache.Entry entry;

   public CacheEntryStream(ByteSource source, DiskLruCache cache, DiskLruCache.Entry entry) {
      super(source);
      this.source = source;
      this.cache = cache;
      this.entry = entry;
   }

   @Override
   public final void close() throws IOException {
      // This runs on every close. If it throws, the method exits before the count is touched.
      super.close();
      if (!this.closed) {
         this.closed = true;
         DiskLruCache cache = this.cache;
         DiskLruCache.Entry entry = this.entry;
         // The same cache lock guards cleanup, so the count and zombie flag cannot change during
         // this check. Example: with two open readers, the first close leaves openSources at 1 and
         // keeps the entry, and the second close brings it to 0.
         synchronized (cache) {
            // The last reader of an entry already marked for removal removes it.
            if (--entry.openSources == 0 && entry.zombie) {
               cache.removeEntry(entry);
            }
         }
      }
   }
}
