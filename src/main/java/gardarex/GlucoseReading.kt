/*
 * Decodes one glucose value in the constructor and keeps only result; the array must hold at least
 * 12 bytes, or 14 when flag bit 0 is set.
 */
package gardarex

/**
 * One Glucose Measurement value (GATT characteristic 0x2A18) read from the meter: flags,
 * sequence number, base time, the optional time offset, then the concentration as an SFLOAT in
 * kg/L or, with flag bit 2, in mol/L. [result] is the concentration in mmol/L.
 */
class GlucoseReading(bytes: ByteArray) {
    val result: Double

    init {
        val flags = bytes[0].toInt()
        // Flags (1), sequence number (2) and base time (7), then the time offset when bit 0 is set.
        val offset = if (flags and 1 != 0) 12 else 10
        // Little-endian SFLOAT: the low 12 bits are a signed mantissa and the high 4 a signed
        // exponent, so 0xB05A gives 90 × 10^-5 kg/L, which is 90 mg/dL or about 4.99 mmol/L.
        val raw = (bytes[offset].toInt() and 0xFF) or ((bytes[offset + 1].toInt() and 0xFF) shl 8)
        var mantissa = raw and 0x0FFF
        if (mantissa >= 0x0800) mantissa -= 0x1000
        var exponent = raw shr 12
        if (exponent >= 0x8) exponent -= 0x10
        val concentration = mantissa * Math.pow(10.0, exponent.toDouble())
        // mol/L to mmol/L; kg/L to mg/dL (x 100000), then mg/dL to mmol/L (/ 18.0182, glucose's molar mass / 10).
        result = if (flags and 4 != 0) concentration * 1000 else concentration * 100000 / 18.0182
    }
}
