/*
 * Has the shape of a CoroutineContext fold operation: it walks the elements of a new emission
 * context and counts those that match the owner's last emission context. A Job is matched after
 * climbing through scoped coroutines. A Job from another coroutine fails the check with an
 * IllegalStateException.
 */
package flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

class FlowInvariantCheck(
    val owner: FlowCollectorState<*>
) : (Int, CoroutineContext.Element) -> Int {

    override fun invoke(invocations: Int, element: CoroutineContext.Element): Int {
        val emitterContext = owner.lastEmissionContext
        val collectElement = emitterContext[element.key]
        return when (element.key) {
            Job -> {
                val expectedJob = collectElement as Job?
                var emittersChildJob: Job? = element as Job
                // Climb through scoped coroutines up to the expected job or the first job that is not scoped
                while (true) {
                    if (emittersChildJob == null) break
                    // Stops at the expected job or at the first job that is not a ScopeCoroutine,
                    // so only scoped wrappers are skipped.
                    if (emittersChildJob === expectedJob || emittersChildJob !is ScopeCoroutine<*>) break
                    emittersChildJob = emittersChildJob.parentHandle?.parent
                }
                // A null chain passes only when no Job was expected.
                check(emittersChildJob === expectedJob) {
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emittersChildJob, expected child of $expectedJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                }
                // A null expected job adds nothing to the count, even when the check passed.
                if (expectedJob != null) invocations + 1 else invocations
            }
            else -> {
                // Any mismatch returns Int.MIN_VALUE. Later elements each add one, so the result
                // stays negative and the mismatch cannot be hidden by a matching count.
                if (element !== collectElement) Int.MIN_VALUE else invocations + 1
            }
        }
    }
}
