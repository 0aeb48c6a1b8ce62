/*
 * Fetches the rating from the repository's API service and returns it unchanged.
 */
package repository

class GetRatingContinuation(private val repository: DataRepository) {
    suspend operator fun invoke(): Any? {
        return repository.moshiApiService.getRating()
    }
}
