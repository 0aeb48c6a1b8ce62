package app.metrics

/** Summary of an oximetry test (MeasurementSession.stopTest): SpO2 (%) and heart rate (bpm), mean, highest and lowest. */
class FlowSample(
    @JvmField val spO2Mean: Float,
    @JvmField val spO2Max: Int,
    @JvmField val spO2Min: Int,
    @JvmField val heartRateMean: Float,
    @JvmField val heartRateMax: Int,
    @JvmField val heartRateMin: Int
)
