/*
 * Gathers unrelated single-method implementations and static helpers in one class: device-type
 * detection, random token generation, colour transfer, cursor reading, JSON parsing, haptic-name
 * mapping and small numeric helpers. The class keeps no state. None of the overrides call each
 * other or depend on call order. Each companion function is a standalone helper.
 */
package calc

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.JsonReader
import android.view.View
import androidx.compose.ui.platform.l2_2
import app.calc.ConcentrationModel
import app.metrics.AgeAdjustedModel
import app.metrics.Measurement
import com.google.android.exoplayer2.d0_2
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import logging.AppLog
import app.handlers.y_2
import t1.z_2
import kotlin.math.pow

class StringBuilderJoiner : lb.l_2.a_2<Any?>, td.n_2<Any?>, z0.i_2, m9.p_2.a_2<Any?, Any?>,
    com.google.android.exoplayer2.f_2.a_2<com.google.android.exoplayer2.f_2>, lb.f_2<Any?>,
    ef.g_2.a_2<Context>, ke.a_2.a_3<Any?>, pj.b_2.b_3, PermissionRequestErrorListener {

    constructor(id: Int)

    constructor(id: Int, event: r9.b_2.a_2?, flag: Boolean)

    constructor()

    /**
     * Features are checked in a fixed order, so the first match wins: a device reporting both
     * television and watch yields "tv". The embedded check is only made on API 26 and above. If
     * nothing matches, an empty string is returned.
     */
    override fun c(context: Context): String {
        val sdkVersion = Build.VERSION.SDK_INT
        return if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
            "tv"
        } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            "watch"
        } else if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            "auto"
        } else if (sdkVersion >= Build.VERSION_CODES.O && context.packageManager.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
            "embedded"
        } else {
            ""
        }
    }

    override fun get(): Any? {
        // Twelve bytes encode to exactly 16 URL-safe Base64 characters with no padding, because 12
        // is a multiple of 3.
        val bytes = ByteArray(12)
        y_2.h.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP)
    }

    // Piecewise sRGB-to-linear transfer, keeping the sign of the input.
    override fun g(linearValue: Double): Double {
        val absLin = if (linearValue < 0.0) -linearValue else linearValue

        // Traced for 0.5: 0.9478672985781991*0.5+0.05213270142180095 ≈ 0.5261, and 0.5261^2.4 ≈
        // 0.214. Inputs below 0.04045 are scaled linearly instead.
        val adjusted = if (absLin >= 0.04045)
            (0.9478672985781991 * absLin + 0.05213270142180095).pow(2.4)
        else absLin * 0.07739938080495357

        // A negative input is mirrored, so -0.5 gives about -0.214.
        return Math.copySign(adjusted, linearValue)
    }

    override fun a(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Advances the cursor one row and returns column 0 as a Long, or null once no row remains.
     */
    override fun apply(value: Any?): Any? {
        val cursor = value as Cursor
        return if (!cursor.moveToNext()) null else cursor.getLong(0)
    }

    override fun onError(error: DexterError) {
        AppLog.log("dexter error = $error")
    }

    override fun e(bundle: Bundle): com.google.android.exoplayer2.f_2 {
        val firstList = d0_2.a(d0_2.d_2.H, l2_2.E(bundle, d0_2.b))
        val secondList = d0_2.a(d0_2.b_2.m, l2_2.E(bundle, d0_2.c))
        // If the bundle has no index array, identity indices are built from firstList.d; for a
        // size of 3 this gives [0, 1, 2].
        var indices = bundle.getIntArray(d0_2.d)
        if (indices == null) {
            val size = firstList.d
            indices = IntArray(size)
            for (index in 0 until size) {
                indices[index] = index
            }
        }
        return d0_2.c_2(firstList, secondList, indices)
    }

    override fun accept(value: Any?) {
        (value as com.google.android.exoplayer2.drm.c_2.a_2).b()
    }

    override fun invoke(value: Any?) {
        // Nothing to dispatch for this event.
    }

    /**
     * Unknown keys are skipped. If a key repeats, its last value is kept.
     */
    override fun b(reader: JsonReader): Any? {
        var filename: String? = null
        var bytes: ByteArray? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> {
                    val next = reader.nextString()
                    filename = next ?: throw NullPointerException("Null filename")
                }

                "contents" -> {
                    val next = Base64.decode(reader.nextString(), 2)
                    bytes = next ?: throw NullPointerException("Null contents")
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()

        // Every absent field is reported at once; an empty object gives "Missing required
        // properties: filename contents".
        var missing = ""
        if (filename == null) missing += " filename"
        if (bytes == null) missing += " contents"
        if (missing.isNotEmpty()) throw IllegalStateException("Missing required properties:$missing")

        return je.f_2(filename, bytes)
    }

    companion object {

        /**
         * Appends to the caller's builder, so the builder keeps the text afterwards. A null
         * argument is appended as "null".
         */
        @JvmStatic
        fun joinString(builder: StringBuilder, str1: String?, str2: String?): String {
            return builder.apply {
                append(str1)
                append(str2)
            }.toString()
        }

        /**
         * Searches codes 1 to 5 in order. A null s matches code 1, whose name is null. Any other
         * unmatched string throws.
         */
        @JvmStatic
        @Throws(NoSuchFieldException::class)
        fun parseHapticFeedbackType(s: String?): Int {
            for (hapticFeedbackType in (1..5)) {
                if (hapticFeedbackTypeName(hapticFeedbackType) == s) return hapticFeedbackType
            }
            throw NoSuchFieldException("No such HapticFeedbackType: $s")
        }

        /**
         * Any code outside 1 to 5 throws NullPointerException.
         */
        @JvmStatic
        fun hapticFeedbackTypeName(hapticFeedbackType: Int): String? {
            return when (hapticFeedbackType) {
                1 -> null
                2 -> "HapticFeedbackType.lightImpact"
                3 -> "HapticFeedbackType.mediumImpact"
                4 -> "HapticFeedbackType.heavyImpact"
                5 -> "HapticFeedbackType.selectionClick"
                else -> throw NullPointerException()
            }
        }

        /**
         * Returns w raised to z/(x+y)+offset; for example x=1, y=1, z=2, offset=0, w=3 gives 3^1 =
         * 3.
         */
        @JvmStatic
        fun power(x: Double, y: Double, z: Double, offset: Double, w: Double): Double {
            return w.pow(z / (x + y) + offset)
        }

        /**
         * Int arithmetic wraps on overflow, so large hash codes can give negative results.
         */
        @JvmStatic
        fun combineHash(x: z_2, y: Int, j: Int): Int {
            return (x.hashCode() + y) * j
        }

        /**
         * Codes outside 1 to 5 return the literal string "null" rather than a null reference.
         */
        @JvmStatic
        fun describeAcceptance(i: Int): String {
            return when (i) {
                1 -> "NOT_APPLICABLE"
                2 -> "ACCEPTABLE"
                3 -> "NOT_ACCEPTABLE_BUT_USABLE"
                4 -> "NOT_ACCEPTABLE_AND_NOT_USABLE"
                5 -> "NOT_ACCEPTABLE"
                else -> "null"
            }
        }

        /**
         * Builds a fresh ConcentrationModel per call and discards whatever computeCurveJ returns.
         */
        @JvmStatic
        fun dispatchRequest(channelLimit: Int, compareVideoCapabilities: AgeAdjustedModel, mediaFormat: Measurement) {
            ConcentrationModel(channelLimit).computeCurveJ(
                compareVideoCapabilities, mediaFormat
            )
        }
    }
}
