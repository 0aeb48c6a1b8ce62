/*
 * Fetches one questionnaire for a task from the API service, passing the task id first and the
 * questionnaire id second.
 */
package repository

class GetTaskQuestionnaireContinuation(private val taskId: String, private val questionnaireId: String, private val repository: DataRepository) {
    suspend operator fun invoke(): Any? {
        return repository.moshiApiService.getTaskQuestionnaire(taskId, questionnaireId)
    }
}
