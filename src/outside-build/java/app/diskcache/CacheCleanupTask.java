/*
 * Background task that, while holding the cache's lock, trims a DiskLruCache to size and then
 * rebuilds its journal when the cache reports that one is needed. A failure in either step sets a
 * flag on the cache instead of throwing.
 */
package app.diskcache;

import java.io.IOException;

import bytestream.DiscardingSink;
import jobs.BackgroundTask;
import streams.StreamUtils;

public final class CacheCleanupTask extends BackgroundTask {
   public final DiskLruCache cache;

   public CacheCleanupTask(DiskLruCache cache, String name) {
      super(name, true);
      this.cache = cache;
   }

   @Override
   public final long execute() {
      DiskLruCache cache = this.cache;
      synchronized (cache) {
         // A cache that is not initialized or is already closed is left untouched.
         if (!cache.initialized || cache.closed) {
            return -1L;
         }

         // A trim failure is only recorded, so the journal check below still runs.
         try {
            cache.trimToSize();
         } catch (IOException e) {
            cache.mostRecentTrimFailed = true;
         }

         try {
            if (cache.journalRebuildRequired()) {
               cache.rebuildJournal();
               // The count is reset only after a successful rebuild. If the rebuild throws, the
               // count is left as it was.
               cache.redundantOpCount = 0;
            }
         } catch (IOException e) {
            cache.mostRecentRebuildFailed = true;
            // Fall back to a journal writer that discards everything.
            cache.journalWriter = StreamUtils.buffer(new DiscardingSink());
         }
      }

      return -1L;
   }
}
