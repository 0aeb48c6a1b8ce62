package repository;

import coroutinesimpl.DebugMetadata;

/**
 * Continuation of RegionRepository.getRegionList.
 */
@DebugMetadata(
  f = "RegionRepository.kt",
  l = 29,
  m = "getRegionList",
  c = "ru.lordavel.lanrovex.data.repository.RegionRepository"
)
public final class RegionListContinuation extends coroutinesimpl.ContinuationImpl {
    /**
     * label records the suspension step, and result holds the value delivered when resuming.
     */
    public int label;
    public Object result;
    public final RegionRepository regionRepository;

    /**
     * @param regionRepository: RegionRepository
     * @param continuation: calling coroutine continuation
     */
    public RegionListContinuation(RegionRepository regionRepository, coroutines.Continuation<? super RegionListContinuation> continuation) {
        // The caller's continuation becomes the completion that receives the final result.
        super((coroutines.Continuation) continuation);
        this.regionRepository = regionRepository;
    }

    /**
     * Resumes region list loading in the repository
     * 
     * @param obj: result of the suspended call
     * @return result of the resumed call
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label = label | Integer.MIN_VALUE;
        // This continuation is passed back so getRegionList can carry on from the stored label and
        // result.
        return this.regionRepository.getRegionList(this);
    }
}
