package app.mapper

import app.model4.InsuranceDescriptionData
import ru.lordavel.lanrovex.data.network.PolicyResponse

class PolicyResponseToModelMapper : (PolicyResponse) -> InsuranceDescriptionData {

    override operator fun invoke(response: PolicyResponse) = response.toMapper()

    private fun PolicyResponse.toMapper(): InsuranceDescriptionData {
        // leader joins the two leader names with ". " and skips nulls. Both present gives "A. B",
        // one present gives that name alone, and none gives an empty string.
        return InsuranceDescriptionData(
                insurancePolicy = this.insurancePolicy,
                deadLineOfAction = this.deadLineOfAction,
                serialNum = this.serialNum,
                policyHolder = this.policyHolder,
                beneficiary = this.beneficiary,
                leader = arrayOf(this.firstLeader?.name, this.secondLeader?.name).filterNotNull().joinToString(". "),
                notifyOfRepayment = this.repayment?.notifyOfRepayment,
                repaymentAmount = this.repayment?.repaymentAmount
        )
    }
}
