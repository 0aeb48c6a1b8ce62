package repository

import java.util.LinkedHashMap
import ru.lordavel.lanrovex.data.network.RegionResponse
import api.ApiService

class RegionRepository(val apiService: ApiService) {
    val regions = LinkedHashMap<Long, RegionResponse>()

    /**
     * Returns a new list, so changing it leaves the cache untouched.
     */
    suspend fun getRegionList() = loadRegions(false).values.toMutableList()

    // Returns the cached regions unless the cache is empty or a reload is forced.
    suspend fun loadRegions(force: Boolean): LinkedHashMap<Long, RegionResponse> {
        if (regions.isNotEmpty() && !force) return regions

        // Merges by id: matching entries are overwritten, ids absent from the response remain.
        regions.putAll(apiService.fetchRegions(false).associateBy(RegionResponse::id))

        return regions
    }
}
