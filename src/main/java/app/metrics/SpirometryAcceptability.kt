/*
 * Turns a measured result and the subject's age into acceptability levels for the trial, FEV1, FVC
 * and FEV0.75, plus a list of message codes. Each constructor reads its input object, picks a
 * scheme from the device grade, and then calls either applyStandard or evaluateCriteria once. The
 * chosen call fills the private level fields and the shared messages list through addMessage. The
 * levels stay 0 until that call runs, and the getters throw on 0. So a grade whose hash matches
 * neither branch leaves every getter throwing.
 */
package app.metrics

import kotlin.jvm.internal.Ref
import util.FlagUtils
import util.HashUtils

internal class SpirometryAcceptability {
  /**
   * The getters treat 0 as never assigned. Every path that assigns a level writes a value from 1
   * to 5, so an exception here means neither scoring branch ran.
   */
  fun getTrialAcceptability(): Int {
    val i = trialAcceptability
    if (i == 0) {
      throw UninitializedPropertyAccessException("trialAcceptability")
    }
    return i
  }

  fun getFvcAcceptability(): Int {
    val i = fvcAcceptability
    if (i == 0) {
      throw UninitializedPropertyAccessException("fvcAcceptability")
    }
    return i
  }

  fun getFev1Acceptability(): Int {
    val i = fev1Acceptability
    if (i == 0) {
      throw UninitializedPropertyAccessException("fev1Acceptability")
    }
    return i
  }

  private var atsStandard = 0

  /**
   * Each level is 0 until scored. After that, evaluateCriteria writes 1 to 4 and applyStandard
   * writes 1, 2 or 5.
   */
  private var fev1Acceptability = 0
  private var fev075Acceptability = 0
  private var fvcAcceptability = 0
  private var trialAcceptability = 0

  /**
   * The quality messages collected while evaluating the results.
   */
  val messages: ArrayList<QualityMessage> = ArrayList<QualityMessage>()
  /**
   * An inner class, so each message keeps a reference to the SpirometryAcceptability that created
   * it. code is the raw value given to addMessage.
   */
  inner class QualityMessage(val code: Int) {

    // The mapping uses HashUtils.hash of the code, not the code itself. A hash outside 0 to 11
    // throws NoWhenBranchMatchedException.
    fun mapToMessageId(): Int {
      return when (HashUtils.hash(code)) {
        0 -> 1
        1 -> 5
        2 -> 5
        3 -> 4
        4 -> 2
        5 -> 1
        6 -> 1
        7 -> 3
        8 -> 6
        9 -> 7
        10 -> 8
        11 -> 9
        else -> throw NoWhenBranchMatchedException()
      }
    }
  }

  /**
   * Each check tests one flag bit, sometimes together with age and type, adds a message code, and
   * may call andFlags to clear some of five booleans that all start true. Because andFlags only
   * clears, the order of the checks does not change the levels; it only sets the order of the
   * messages. Age 7.0 splits the rules: below it, FEV0.75 stands in for FEV1 when type is 2 or 5.
   */
  private fun evaluateCriteria(
                               flags: Int,
                               age: Double,
                               type: Int,
                               bestValue: Float?,
                               currentValue: Float?,
                               fev1 : Float?,
  ){
    // Mutable holders let andFlags clear these values in place.
    val fev1Ok = Ref.BooleanRef()
    fev1Ok.element = true
    val fvcOk = Ref.BooleanRef()
    fvcOk.element = true
    val fev1SecondOk = Ref.BooleanRef()
    fev1SecondOk.element = true
    val fvcSecondOk = Ref.BooleanRef()
    fvcSecondOk.element = true
    val fev075Ok = Ref.BooleanRef()
    fev075Ok.element = true
    if (FlagUtils.hasFlag(flags, 0)) {
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, false, false, false)
      addMessage(5)
      // Only under age 7 does this flag also fail FEV0.75; flag 3 below does the same.
      if (age < 7.0) {
        fev075Ok.element = false
      }
    }
    // Flag 1 is ignored under age 7, and flag 5 follows the same age rule.
    if (FlagUtils.hasFlag(flags, 1) && age >= 7.0) {
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, false, false, false)
      addMessage(5)
    }
    if ((type == 2 || type == 5) && FlagUtils.hasFlag(flags, 2)) {
      // Clears only the first FVC flag. If nothing else fires, FVC drops to 3 and FEV1 stays at 2.
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, true, false, true, true)
      addMessage(5)
    }
    if (FlagUtils.hasFlag(flags, 3)) {
      // Clears both FEV1 flags but keeps both FVC flags. On its own this gives FEV1 4 and FVC 2.
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, true, false, true)
      addMessage(8)
      if (age < 7.0) {
        fev075Ok.element = false
      }
    }
    if (age >= 7.0 && FlagUtils.hasFlag(flags, 5)) {
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, true, false, true)
      addMessage(8)
    }
    // Needs both values present and bestValue below fev1. Example: fev1 1.30 and bestValue 1.10
    // give a difference of 0.20 and a ratio of about 1.18. At age 10 the test 0.20 > 0.15 passes;
    // under age 7 both 0.20 > 0.1 and 1.18 > 1.1 pass. Either way FVC drops to 3 and code 4 is
    // added.
    if ((type == 2 || type == 5) && FlagUtils.hasFlag(flags, 4) && FlagUtils.hasFlag(flags, 11) &&
      bestValue != null && fev1 != null && bestValue < fev1) {
      val difference = fev1 - bestValue
      val ratio = fev1 / bestValue
      if (age < 7.0 && difference > 0.1 && ratio > 1.1) {
        andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, true, false, true, true)
        addMessage(4)
      } else if (age >= 7.0 && difference > 0.15) {
        andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, true, false, true, true)
        addMessage(4)
      }
    }
    // Flags 6 and 8 only add messages and leave every level unchanged.
    if (FlagUtils.hasFlag(flags, 6)) {
      addMessage(3)
    }
    if (FlagUtils.hasFlag(flags, 7)) {
      addMessage(2)
      andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, false, false, false)
    }
    if (FlagUtils.hasFlag(flags, 8)) {
      addMessage(9)
    }
    // A null or non-positive currentValue suppresses the messages for flags 9 and 13.
    val hasCurrentValue = currentValue != null && currentValue > 0.0f
    if (type == 2 || type == 5) {
      if (FlagUtils.hasFlag(flags, 9) && hasCurrentValue) {
        addMessage(10)
      }
      if (FlagUtils.hasFlag(flags, 13) && hasCurrentValue) {
        addMessage(11)
      }
      if (FlagUtils.hasFlag(flags, 14)) {
        addMessage(12)
        // Clears both first flags and keeps both second flags, giving FEV1 3 and FVC 3.
        andFlags(fev1Ok, fvcOk, fev1SecondOk, fvcSecondOk, false, false, true, true)
      }
    }
    // both flags kept -> 2, none kept -> 4, only the second kept -> 3
    fev1Acceptability = when {
      fev1Ok.element && fev1SecondOk.element -> 2
      !fev1Ok.element && !fev1SecondOk.element -> 4
      // If only the second flag is cleared, the else branch still gives 2, so the second flag
      // matters only when the first is cleared too.
      !fev1Ok.element -> 3
      else -> 2
    }
    fvcAcceptability = when {
      fvcOk.element && fvcSecondOk.element -> 2
      !fvcOk.element && !fvcSecondOk.element -> 4
      !fvcOk.element -> 3
      else -> 2
    }
    // From age 7 the FEV0.75 level is fixed at 1. Below 7 it is 2, or 4 if flag 0 or 3 cleared it.
    fev075Acceptability = if (age >= 7.0) 1 else if (fev075Ok.element) 2 else 4
    // Type 1 takes the FEV1 level. Types 2 and 5 combine two levels: 2 only if both are 2, 4 if
    // either is 4, otherwise 3 (for example, FEV1 3 with FVC 2 gives 3). Under age 7, FEV0.75
    // replaces FEV1 in this combination. Any other type gives 1.
    trialAcceptability = when (type - 1) {
      0 -> getFev1Acceptability()
      1, 4 -> if (age >= 7.0) {
        if (getFev1Acceptability() == 2 && getFvcAcceptability() == 2) 2
        else if (getFev1Acceptability() != 4 && getFvcAcceptability() != 4) 3
        else 4
      } else {
        if (fev075Acceptability == 2 && getFvcAcceptability() == 2) 2
        else if (fev075Acceptability != 4 && getFvcAcceptability() != 4) 3
        else 4
      }
      else -> 1
    }
    // If no check added a message, code 6 is added directly; the list is empty, so no duplicate
    // can arise.
    if (messages.size == 0) {
      messages.add(QualityMessage(6))
    }
  }

  /**
   * Worked example: code 4 gives standard - 1 = 3, so every level becomes 5. Codes 6 to 8 give 2,
   * and codes 0, 1 or above 8 give 1. The code itself is then recorded as a message.
   */
  private fun applyStandard(standard: Int) {
    trialAcceptability = when (standard - 1) {
      1, 2, 3, 4 -> 5
      5, 6, 7 -> 2
      else -> 1
    }
    fev1Acceptability = trialAcceptability
    fvcAcceptability = trialAcceptability
    fev075Acceptability = trialAcceptability
    addMessage(standard)
  }

  /**
   * Keeps at most one message per code, so codes such as 5 or 8, which several flags add, are
   * recorded once.
   */
  private fun addMessage(code: Int) {
    if (messages.none { it.code == code }) {
      messages.add(QualityMessage(code))
    }
  }

  constructor(resultsPefFev1: CodeEvent, age: AgeAdjustedModel) {
    val standard = resultsPefFev1.deviceInfo.grade
    val flags = resultsPefFev1.unit
    atsStandard = standard
    if (standard == 0) throw UninitializedPropertyAccessException("standardUsedByCurrentDevice")
    // Hash 1 computes a single code for applyStandard. Hash 2 scores the flag bits as type 1 with
    // no comparison values. Any other hash leaves every level at 0.
    when (HashUtils.hash(standard)) {
      1 -> {
        val volumeLimit = resultsPefFev1.value * 10
        val ageYears = age.ageYears
        val backExtrapolation = resultsPefFev1.flags
        var code = 2
        // Code stays 2 when backExtrapolation is too large for the age. Above age 6 that means at
        // least 150 and at least 6% of volumeLimit; at age 6 or under, above 80 and above 15% of
        // it. Example: value 25 gives volumeLimit 250, and at age 10 a reading of 200 meets 200 >=
        // 150 and 200 >= 15. So code 2 reaches applyStandard and every level becomes 5.
        if ((!(ageYears > 6.0) || backExtrapolation < 150 || !(backExtrapolation >= volumeLimit * 0.06)) &&
          (!(ageYears <= 6.0) || backExtrapolation <= 80 || !(backExtrapolation > volumeLimit * 0.15))) {
          val timeToPeak = resultsPefFev1.extra
          // The first matching test wins: timeToPeak over 160 gives 3, a clear 0x2000 bit gives 4,
          // timeToPeak under 10 gives 7, a clear 0x20 bit gives 8, and otherwise 6.
          code = if (timeToPeak > 160) 3
          else if ((flags and 0x2000) == 0) 4
          else if (timeToPeak < 10) 7
          else if ((flags and 0x20) == 0) 8
          else 6
        }
        applyStandard(code)
      }
      2 -> {
        // As type 1, trialAcceptability ends up equal to the FEV1 level.
        evaluateCriteria(
          flags,
          age.ageYears,
          1,
          null,
          null,
          null,
        )
      }
      else -> {}
    }
  }

  // Evaluates curve results of an FVC manoeuvre
  constructor(resultsFvc: FlowMetrics, age: AgeAdjustedModel, fev1: Float?) {
    atsStandard = resultsFvc.deviceInfo.grade
    val flags = resultsFvc.flags
    val ageYears = age.ageYears
    val value = resultsFvc.value
    val extra = resultsFvc.extra
    val standard = atsStandard
    if (standard == 0) throw UninitializedPropertyAccessException("standardUsedByCurrentDevice")
    when (HashUtils.hash(standard)) {
      // ChecksumUtils.getBreathQuality derives the code for applyStandard from the flags and age.
      1 -> applyStandard(ChecksumUtils.getBreathQuality(flags, ageYears))
      2 -> {
        // value is the comparison value and extra the current value, so flags 9 and 13 can add
        // messages for this input.
        evaluateCriteria(
            flags,
            ageYears,
            2,
            value,
            extra,
            fev1
          )
      }
      else -> {}
    }
  }

  // Evaluates results of an FVC manoeuvre
  constructor(resultsFvc: PercentStep, age: AgeAdjustedModel, fev1: Float?) {
    val standard = resultsFvc.deviceInfo.grade
    atsStandard = standard
    if (standard == 0) throw UninitializedPropertyAccessException("standardUsedByCurrentDevice")
    when (HashUtils.hash(standard)) {
      // The first field serves as the flag bits in both branches.
      1 -> applyStandard(ChecksumUtils.getBreathQuality(resultsFvc.first, age.ageYears))
      2 -> {
        // The total is divided by 100 before use as bestValue, so 250 becomes 2.5. currentValue is
        // null, so flags 9 and 13 never add messages here.
        evaluateCriteria(
            resultsFvc.first,
            age.ageYears,
            2,
            resultsFvc.total.div(100f),
            null,
            fev1
          )
      }
      else -> {}
    }
  }

  companion object {
    /**
     * ANDs each of the four flags with its matching value.
     */
    private fun andFlags(
        fev1First: Ref.BooleanRef,
        fvcFirst: Ref.BooleanRef,
        fev1Second: Ref.BooleanRef,
        fvcSecond: Ref.BooleanRef,
        keepFev1First: Boolean,
        keepFvcFirst: Boolean,
        keepFev1Second: Boolean,
        keepFvcSecond: Boolean,
    ) {
      // A flag can only go from true to false, never back, so once any check clears it, it stays
      // cleared.
      fev1First.element = fev1First.element && keepFev1First
      fvcFirst.element = fvcFirst.element && keepFvcFirst
      fev1Second.element = fev1Second.element && keepFev1Second
      fvcSecond.element = fvcSecond.element && keepFvcSecond
    }
  }
}
