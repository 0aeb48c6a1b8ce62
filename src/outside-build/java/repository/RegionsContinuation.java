package repository;

import coroutinesimpl.DebugMetadata;

/**
 * Continuation of RegionRepository.loadRegions.
 */
@DebugMetadata(
  f = "RegionRepository.kt",
  l = 21,
  m = "getRegions",
  c = "ru.lordavel.lanrovex.data.repository.RegionRepository"
)
public final class RegionsContinuation extends coroutinesimpl.ContinuationImpl {
    public final RegionRepository regionRepository;
    public int label;
    public Object result;
    /**
     * This is a mutable slot separate from the final regionRepository field; nothing in this class
     * writes it.
     */
    public RegionRepository repository;

    /**
     * @param regionRepository: RegionRepository
     * @param continuation: calling coroutine continuation
     */
    public RegionsContinuation(RegionRepository regionRepository, coroutines.Continuation<? super RegionsContinuation> continuation) {
        super((coroutines.Continuation) continuation);
        this.regionRepository = regionRepository;
    }

    /**
     * Resumes loadRegions(false, this)
     * 
     * @param obj: Object - result of the suspended call
     * @return result of the resumed call
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // The value delivered on resume is stored before re-entry so that loadRegions can read it
        // through this continuation.
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label = label | Integer.MIN_VALUE;
        // Re-enters loadRegions with false and this continuation, so the call continues from the
        // stored state.
        return this.regionRepository.loadRegions(false, this);
    }
}
