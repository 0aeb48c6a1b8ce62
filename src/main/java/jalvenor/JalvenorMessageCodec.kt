/*
 * Lets the plugin's own data classes travel over a Flutter platform channel by extending the
 * standard codec. On the way out, writeValue writes one tag byte for each known object and then
 * its fields as an ordinary list. On the way in, readValueOfType matches that tag, reads the list
 * back and rebuilds the object field by field from fixed positions. Each read branch must
 * therefore use the same field order as its write branch. Unknown values and tags go to the
 * standard codec, whose built-in tags stay below 128.
 */
package jalvenor

import io.flutter.plugin.common.StandardMessageCodec
import manoeuvre.ManoeuvreInstruction
import oximetry.WarningType
import quality.QualityMessageType
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

// Channel codec: custom message types are tagged 128..140 and sent as lists of their fields.
object JalvenorMessageCodec : StandardMessageCodec() {
    /**
     * The standard codec calls this after reading a type byte. Each branch reads the nested list
     * with readValue, which can call back into this method for tagged elements, and then casts
     * each index to its field type. If the nested value is not a list, as? gives null and the
     * method returns null.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // Literals above 127 do not fit a signed Byte, so toByte wraps them (128 becomes
            // -128). The byte read from the buffer wraps the same way, so the match holds.
            128.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // The whole field list goes to the model's own decoder, the reverse of toList
                    // in writeValue.
                    DeviceInfoModel.Decoder.decode(it)
                }
            }

            // The standard codec sends whole numbers that fit in 32 bits as Int, so a Long field
            // may arrive as either type. The let widens an Int (5 becomes 5L) and casts anything
            // else to Long.
            129.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Positions follow the write order: 0 flow, 1 volumeStep, 2 isFirstPackage,
                    // then the predicted and actual percentages of target.
                    FlowValuesArgs(
                        it[0] as Double,
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2] as Boolean,
                        it[3] as Double,
                        it[4] as Double
                    )
                }
            }

            130.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 0 is flow and index 1 is volume, both read as Doubles.
                    FvPoint(
                        it[0] as Double,
                        it[1] as Double
                    )
                }
            }

            131.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 0 is widened to Long, and indices 1 to 32 are Doubles in write order.
                    // Index 33 was written as a bare list without tag 138, so it is decoded by
                    // hand here. The elements of indices 34 and 35 were written with their own
                    // tags 130 and 140, so readValue has already rebuilt them and the casts to
                    // typed lists hold.
                    FvcPlusResultsArgs(
                        it[0].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[1] as Double,
                        it[2] as Double,
                        it[3] as Double,
                        it[4] as Double,
                        it[5] as Double,
                        it[6] as Double,
                        it[7] as Double,
                        it[8] as Double,
                        it[9] as Double,
                        it[10] as Double,
                        it[11] as Double,
                        it[12] as Double,
                        it[13] as Double,
                        it[14] as Double,
                        it[15] as Double,
                        it[16] as Double,
                        it[17] as Double,
                        it[18] as Double,
                        it[19] as Double,
                        it[20] as Double,
                        it[21] as Double,
                        it[22] as Double,
                        it[23] as Double,
                        it[24] as Double,
                        it[25] as Double,
                        it[26] as Double,
                        it[27] as Double,
                        it[28] as Double,
                        it[29] as Double,
                        it[30] as Double,
                        it[31] as Double,
                        it[32] as Double,
                        QualityReportModel.Decoder.decode(it[33] as List<Any?>),
                        it[34] as List<FvPoint>,
                        it[35] as List<VtPoint>
                    )
                }
            }

            132.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Every field except index 6, a Double, is widened to Long. Index 8 is the
                    // quality report list, decoded as in tag 131.
                    FvcResultsArgs(
                        it[0].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[3].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[4].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[5].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[6] as Double,
                        it[7].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        QualityReportModel.Decoder.decode(it[8] as List<Any?>)
                    )
                }
            }

            133.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 0 is the signal as a Double, and indices 1 and 2, the y bounds, are
                    // widened to Long.
                    OximetryPlethysmographicArgs(
                        it[0] as Double,
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2].let { raw -> if (raw is Int) raw.toLong() else raw as Long }
                    )
                }
            }

            134.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // The means at indices 0 and 3 are Doubles, and the max and min values are
                    // widened to Long.
                    OximetryResultsArgs(
                        it[0] as Double,
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[3] as Double,
                        it[4].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[5].let { raw -> if (raw is Int) raw.toLong() else raw as Long }
                    )
                }
            }

            135.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Index 3 carries a WarningType raw value. The lookup finds the entry with
                    // that raw and stores raw + 1 (0 becomes 1), which the write branch undoes. If
                    // no entry matches, !! throws a NullPointerException. Index 3 must be an Int,
                    // because a Long fails the cast.
                    OximetryValuesArgs(
                        it[0].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        (it[3] as Int).let { raw -> WarningType.values().firstOrNull { warning -> warning.raw == raw } }!!.raw + 1,
                        it[4] as Boolean
                    )
                }
            }

            136.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Five whole numbers are widened to Long, followed by the quality report list
                    // at index 5.
                    PefFev1ResultsArgs(
                        it[0].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[1].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[2].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[3].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        it[4].let { raw -> if (raw is Int) raw.toLong() else raw as Long },
                        QualityReportModel.Decoder.decode(it[5] as List<Any?>)
                    )
                }
            }

            137.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Both fields use the same shift as tag 135. Each raw value is matched against
                    // QualityMessageType or ManoeuvreInstruction and stored plus one, and an
                    // unknown value throws.
                    QualityIndication(
                        (it[0] as Int).let { raw -> QualityMessageType.values().firstOrNull { message -> message.raw == raw } }!!.raw + 1,
                        (it[1] as Int).let { raw -> ManoeuvreInstruction.values().firstOrNull { instruction -> instruction.raw == raw } }!!.raw + 1
                    )
                }
            }

            138.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // A QualityReportModel sent alone is rebuilt by its decoder, like tag 128.
                    QualityReportModel.Decoder.decode(it)
                }
            }

            139.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // TestType and EventType raws are matched and shifted by one the same way, so
                    // raws 2 and 0 become 3 and 1.
                    TestEvent(
                        (it[0] as Int).let { raw -> TestType.values().firstOrNull { testType -> testType.raw == raw } }!!.raw + 1,
                        (it[1] as Int).let { raw -> EventType.values().firstOrNull { eventType -> eventType.raw == raw } }!!.raw + 1
                    )
                }
            }

            140.toByte() -> {
                return (readValue(buffer) as? List<Any?>)?.let {
                    // Holds time then volume, the same layout as FvPoint but under its own tag so
                    // the two types stay distinct on read.
                    VtPoint(
                        it[0] as Double,
                        it[1] as Double
                    )
                }
            }

            else -> super.readValueOfType(type, buffer)
        }
    }

    /**
     * Checks the value's class, writes the matching tag byte, then calls writeValue on a field
     * list. That recursive call passes through this override again, so tagged objects inside the
     * list, such as points, carry their own tags.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is DeviceInfoModel -> {
                // ByteArrayOutputStream.write(Int) keeps only the low eight bits, so 128 goes out
                // as the byte that the read side matches with 128.toByte().
                stream.write(128)
                writeValue(stream, value.toList())
            }

            is FlowValuesArgs -> {
                stream.write(129)
                // This list order sets the indices that the 129 read branch expects.
                writeValue(
                    stream,
                    listOf(
                        value.flow,
                        value.volumeStep,
                        value.isFirstPackage,
                        value.predictedPercentageOfTarget,
                        value.actualPercentageOfTarget
                    )
                )
            }

            is FvPoint -> {
                stream.write(130)
                writeValue(
                    stream,
                    listOf(
                        value.flow,
                        value.volume
                    )
                )
            }

            is FvcPlusResultsArgs -> {
                stream.write(131)
                // Index 0 is quality, indices 1 to 32 are the measured Doubles, and 33 is the
                // report as a plain list with no tag. The two point lists are written last, and
                // their elements gain tags 130 and 140 through the recursive call.
                writeValue(
                    stream,
                    listOf(
                        value.quality,
                        value.fvc,
                        value.pef,
                        value.fev1,
                        value.fev6,
                        value.fef2575,
                        value.fev1perc,
                        value.fef75,
                        value.fet,
                        value.fev6perc,
                        value.fev6fvc,
                        value.fef25,
                        value.fef50,
                        value.vext,
                        value.evol,
                        value.fivc,
                        value.fiv1,
                        value.fiv1perc,
                        value.pif,
                        value.fev3,
                        value.fev3perc,
                        value.pefTime,
                        value.fev05,
                        value.fev05perc,
                        value.fev075,
                        value.fev075perc,
                        value.fev2,
                        value.fev2perc,
                        value.fef7585,
                        value.fif25,
                        value.fif50,
                        value.fif75,
                        value.hesitationTime,
                        value.qualityReport.toList(),
                        value.fvPoints,
                        value.vtPoints
                    )
                )
            }

            is FvcResultsArgs -> {
                stream.write(132)
                // Nine entries, with the report last at index 8, in the order the 132 read branch
                // decodes.
                writeValue(
                    stream,
                    listOf(
                        value.quality,
                        value.fvc,
                        value.pef,
                        value.fev1,
                        value.fev6,
                        value.fef2575,
                        value.fev1Fvc,
                        value.vext,
                        value.qualityReport.toList()
                    )
                )
            }

            is OximetryPlethysmographicArgs -> {
                stream.write(133)
                // Three entries: the signal, then minY and maxY, read back at the same indices.
                writeValue(
                    stream,
                    listOf(
                        value.ppgSignal,
                        value.minY,
                        value.maxY
                    )
                )
            }

            is OximetryResultsArgs -> {
                stream.write(134)
                // The six entries alternate by kind, matching the Double and Long positions of the
                // 134 read branch.
                writeValue(
                    stream,
                    listOf(
                        value.spO2Mean,
                        value.spO2Max,
                        value.spO2Min,
                        value.heartRateMean,
                        value.heartRateMax,
                        value.heartRateMin
                    )
                )
            }

            is OximetryValuesArgs -> {
                // warning is held one above its WarningType raw value. Subtracting 1 restores the
                // raw value as an Int, which the reader requires at index 3.
                stream.write(135)
                writeValue(
                    stream,
                    listOf(
                        value.signal,
                        value.spO2,
                        value.pulse,
                        value.warning - 1,
                        value.isDataValid
                    )
                )
            }

            is PefFev1ResultsArgs -> {
                stream.write(136)
                // Five numbers, then the report list at index 5, which the 136 read branch decodes
                // directly.
                writeValue(
                    stream,
                    listOf(
                        value.quality,
                        value.pef,
                        value.fev1,
                        value.eVol,
                        value.perfTimeMs,
                        value.qualityReport.toList()
                    )
                )
            }

            is QualityIndication -> {
                // Both fields undo the plus-one shift applied on read, so a qualityMessage of 1 is
                // sent as 0.
                stream.write(137)
                writeValue(
                    stream,
                    listOf(
                        value.qualityMessage - 1,
                        value.instruction - 1
                    )
                )
            }

            is QualityReportModel -> {
                // A report written alone gets this tag in front of its list. Inside results
                // objects, the same list is written without it.
                stream.write(138)
                writeValue(stream, value.toList())
            }

            is TestEvent -> {
                // Same shift, so a testType of 3 is sent as 2.
                stream.write(139)
                writeValue(
                    stream,
                    listOf(
                        value.testType - 1,
                        value.eventType - 1
                    )
                )
            }

            is VtPoint -> {
                stream.write(140)
                writeValue(
                    stream,
                    listOf(
                        value.time,
                        value.volume
                    )
                )
            }

            else -> super.writeValue(stream, value)
        }
    }
}
