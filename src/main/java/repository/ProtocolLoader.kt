/*
 * Fetches one protocol by its possibly null id and returns the response as is.
 */
package repository

import ru.lordavel.lanrovex.data.network.ProtocolResponse

class ProtocolLoader(
    private val protocolId: Long?,
    private val dataRepository: DataRepository
) {
    suspend fun load(): ProtocolResponse = dataRepository.moshiApiService
        .fetchProtocol(protocolId)
}
