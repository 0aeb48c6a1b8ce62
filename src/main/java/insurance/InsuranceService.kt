/*
 * The event carries only Unit, so an observer learns that a policy was added but never which one.
 */
package insurance

import androidx.lifecycle.MutableLiveData

/**
 * Service of the main flow (MainFlowKey registers it): AddPolicyFragment sets insuranceCloseEvent
 * after a policy is added, and InsuranceFragment observes it to reload the policy list.
 */
class InsuranceService {
    val insuranceCloseEvent = MutableLiveData<Unit>()
}
