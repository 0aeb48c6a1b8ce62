/*
 * A mutable holder for one test's results. The parser fills the numbered fields and the curve
 * lists, and read-only properties give each slot a name. Every field is @JvmField, so Java code
 * writes it directly with no setters. The last three properties give some of the same values the
 * names a grader reads.
 */
package app.metrics

/**
 * Results of an FVC+ test. The device sends them in blocks of six values (packets 49..54, read by
 * JalvenorBleManager into block1Value1..block6Value1, in litres, L/s, seconds and percent); the
 * named properties read them in that order. MeasurementSession.computeMetrics adds the curves.
 */
class FlowMetrics(@JvmField val deviceInfo: DeviceInfo) {
    /** Quality flags of the blow (packet -48). */
    @JvmField var headerValue = 0

    /**
     * The six slots of a block follow one another, and the named properties below map them in
     * order: block1Value1 is fvc, block1Value2 is pef, and so on.
     */
    @JvmField var block1Value1 = 0f
    @JvmField var block1Value2 = 0f
    @JvmField var block1Value3 = 0f
    @JvmField var block1Value4 = 0f
    @JvmField var block1Value5 = 0f
    @JvmField var block1Value6 = 0f
    @JvmField var block2Value1 = 0f
    @JvmField var block2Value2 = 0f
    @JvmField var block2Value3 = 0f
    @JvmField var block2Value4 = 0f
    @JvmField var block2Value5 = 0f
    @JvmField var block2Value6 = 0f
    @JvmField var block3Value1 = 0f
    @JvmField var block3Value2 = 0f
    @JvmField var block3Value3 = 0f
    @JvmField var block3Value4 = 0f
    @JvmField var block3Value5 = 0f
    @JvmField var block3Value6 = 0f
    @JvmField var block4Value1 = 0f
    @JvmField var block4Value2 = 0f
    @JvmField var block4Value3 = 0f
    @JvmField var block4Value4 = 0f
    @JvmField var block4Value5 = 0f
    @JvmField var block4Value6 = 0f
    @JvmField var block5Value1 = 0f
    @JvmField var block5Value2 = 0f
    @JvmField var block5Value3 = 0f
    @JvmField var block5Value4 = 0f
    @JvmField var block5Value5 = 0f
    @JvmField var block5Value6 = 0f
    /**
     * Block 6 has only its first slot, which reads as hesitationTime.
     */
    @JvmField var block6Value1 = 0f

    /** Flow-volume points (flow, volume) built from the flow samples (packet 49). */
    @JvmField val volumeCurve = ArrayList<FloatPair>()

    // Volumes and their shares that computeMetrics works with, and the curves it closes.
    @JvmField var earlyVolume = 0f
    @JvmField var partialVolume = 0f
    @JvmField var totalVolume = 0f
    @JvmField var inspiredVolume = 0f
    @JvmField var inspiredPartVolume = 0f
    @JvmField var firstMarkVolume = 0f
    @JvmField var secondMarkVolume = 0f
    @JvmField var thirdMarkVolume = 0f
    @JvmField var fourthMarkVolume = 0f
    /**
     * The *Percent fields are set separately, since nothing in this class derives them from the
     * volumes.
     */
    @JvmField var earlyVolumePercent = 0f
    @JvmField var partialVolumePercent = 0f
    @JvmField var inspiredPartPercent = 0f
    @JvmField var firstMarkPercent = 0f
    @JvmField var secondMarkPercent = 0f
    @JvmField var thirdMarkPercent = 0f
    @JvmField var fourthMarkPercent = 0f
    @JvmField var startVolume = 0f
    /**
     * The curve lists are vals, so filling a curve adds to the list in place and never replaces
     * it.
     */
    @JvmField val flowVolumeCurve = ArrayList<FloatPair>()
    /** Volume-time points (volume, time). */
    @JvmField val volumeTimeCurve = ArrayList<SamplePoint>()

    /**
     * Each getter reads its field on every access, so a name always shows the last value written.
     */
    val quality get() = headerValue
    val fvc get() = block1Value1
    val pef get() = block1Value2
    val fev1 get() = block1Value3
    val fev6 get() = block1Value4
    val fef2575 get() = block1Value5
    val fev1perc get() = block1Value6
    val fef75 get() = block2Value1
    val fet get() = block2Value2
    val fev6perc get() = block2Value3
    val fev6fvc get() = block2Value4
    val fef25 get() = block2Value5
    val fef50 get() = block2Value6
    val vext get() = block3Value1
    val fivc get() = block3Value2
    val fiv1 get() = block3Value3
    val fiv1perc get() = block3Value4
    val pif get() = block3Value5
    val fev3 get() = block3Value6
    val fev3perc get() = block4Value1
    val pefTime get() = block4Value2
    val fev05 get() = block4Value3
    val fev05perc get() = block4Value4
    val fev075 get() = block4Value5
    val fev075perc get() = block4Value6
    val fev2 get() = block5Value1
    val fev2perc get() = block5Value2
    val fef7585 get() = block5Value3
    val fif25 get() = block5Value4
    val fif50 get() = block5Value5
    val fif75 get() = block5Value6
    val hesitationTime get() = block6Value1
    /**
     * fvPoints and vtPoints return the same list objects as read-only List types. The lists remain
     * mutable through the fields.
     */
    val fvPoints: List<FloatPair> get() = volumeCurve
    val vtPoints: List<SamplePoint> get() = volumeTimeCurve

    // What SpirometryAcceptability grades: the quality flags, the FEV1 and the inspired volume.
    val flags get() = headerValue
    val value get() = fev1
    val extra get() = fivc
}
