/*
 * Declares a continuation-based region fetch that returns profiles, and a synchronous
 * clearRegions.
 */
package repository;

import app.model4.Profile;
import coroutines.Continuation;
import java.util.List;

public interface RegionSource {
    Object fetchRegions(Continuation<? super List<Profile>> continuation);

    void clearRegions();
}
