/*
 * Collects small static helpers behind one class: structural equality for type markers through a
 * type-system context, NaN-rejecting rounding, a bit test, a variance-to-code mapping, a
 * remembered composable effect and an image bitmap factory that picks its path by API level. The
 * class itself also acts as a transcoder that hands resources back unchanged, a disk cache that
 * never stores or finds anything, and a flag supplier. areTypeArgumentsEqual and areTypesEqual
 * call each other to walk nested type arguments, so the depth of recursion follows the nesting of
 * the compared types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ble

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.DisplayMetrics

import com.google.android.gms.internal.measurement.t9_2

import java.io.File

import kotlinx.coroutines.internal.Symbol

class BitmapUtils() : c7.Transcoder, m7.DiskCache, nc.FlagSupplier {
	constructor(ignored: Int) : this()

	companion object {
		@JvmStatic
        fun areTypeArgumentsEqual(n: sm.TypeSystemContext, a: sm.KotlinTypeMarker, b: sm.KotlinTypeMarker): Boolean {
			// Identical markers return at once; otherwise both must be simple or both flexible,
			// and a simple type never equals a flexible one, which falls through to false.
			if (a === b) return true

			val aSimple = n.asSimpleType(a)
			val bSimple = n.asSimpleType(b)
			if (aSimple != null && bSimple != null) {
				return areTypesEqual(n, aSimple, bSimple)
			}

			val aFlexible = n.asFlexibleType(a)
			val bFlexible = n.asFlexibleType(b)
			if (aFlexible != null && bFlexible != null) {
				// Flexible types match only when their lower bounds match and their upper bounds
				// match, each pair compared as simple types.
				return areTypesEqual(n, n.lowerBound(aFlexible), n.lowerBound(bFlexible)) &&
						areTypesEqual(n, n.upperBound(aFlexible), n.upperBound(bFlexible))
			}
			return false
		}

		@JvmStatic
		fun areTypesEqual(n: sm.TypeSystemContext, a: sm.SimpleTypeMarker, b: sm.SimpleTypeMarker): Boolean {
			// Cheap structural checks run before the argument walk, so a mismatch in arity rejects
			// before any argument index is read.
			if ((n.argumentsCount(a) != n.argumentsCount(b))) return false
			if ((n.isMarkedNullable(a) != n.isMarkedNullable(b))) return false

			if ((n.asDefinitelyNotNullType(a) == null) != (n.asDefinitelyNotNullType(b) == null)) return false

			if (!n.areEqualTypeConstructors(n.typeConstructor(a), n.typeConstructor(b))) return false

			// identicalArguments is only a fast path; when it reports false, the arguments are
			// still compared one by one below.
			if (n.identicalArguments(a, b)) return true

			for (index in 0 until n.argumentsCount(a)) {
				val aArgument = n.getArgument(a, index)
				val bArgument = n.getArgument(b, index)

				// A star projection carries no variance or type, so for two stars only the flags
				// are compared and the loop moves on.
				if (n.isStarProjection(aArgument) != n.isStarProjection(bArgument)) return false

				if (!n.isStarProjection(aArgument)) {
					if (n.getVariance(aArgument) != n.getVariance(bArgument))
						return false

					// Recurses through areTypeArgumentsEqual, so nested arguments, such as the
					// element type inside a list of lists, are compared to full depth.
					if (!areTypeArgumentsEqual(n, n.getType(aArgument), n.getType(bArgument)))
						return false
				}
			}

			return true
		}

		@JvmStatic
		fun roundFloat(x: Float): Int {
        	if (x.isNaN()) {
        		throw IllegalArgumentException("Cannot round NaN value.")
        	} else {
        		return Math.round(x)
        	}
        }

		@JvmStatic
		fun roundToIntClamped(x: Double): Int {
        	// Values beyond the Int range saturate instead of wrapping, e.g. 3.0e9 returns
        	// Int.MAX_VALUE; in range, Math.round rounds half up, so -2.5 gives -2.
        	if (x.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
        	else if (x > Int.MAX_VALUE.toDouble()) return Int.MAX_VALUE
        	else if (x < Int.MIN_VALUE.toDouble()) return Int.MIN_VALUE
        	else return Math.round(x).toInt()
        }

		@JvmField
		val emptyInstance = BitmapUtils()

		@JvmStatic
		fun isBitClear(n: Int, k: Int): Boolean {
            if (k < 0 || k > 31) {
                throw IllegalArgumentException()
            }

            // k must lie in 0..31; for n = 5 and k = 1, 5 and 2 is 0, so the bit is reported
            // clear.
            return (n and (1 shl k)) == 0
        }

		@JvmField
		val defaultInstance = BitmapUtils()

		@JvmStatic
		fun rememberImageLoader(composer: h0.Composer): t.Effect {
			composer.startReplaceableGroup(1809802212)
			val marker = h0.ComposerGlobals.marker
			val defaults = t.EffectDefaults.defaultValue
			composer.startReplaceableGroup(-81138291)
			val context = composer.consume(androidx.compose.ui.platform.v0_2.b_4) as Context?
			val configuration = composer.consume(t.EffectLocals.LocalConfiguration) as t.EffectConfiguration?
			val effect: t.Effect
			// Group starts and ends must stay balanced: the inner group opens only when a
			// configuration exists, and a null configuration returns NoOpEffects.NONE without
			// reading or writing the remembered slot.
			if (configuration != null) {
				composer.startReplaceableGroup(511388516)
				val inputsChanged = composer.changed(context) or composer.changed(configuration)
				var remembered = composer.rememberedValue()
				// The effect is rebuilt when the context or configuration changes, or when the
				// slot is still empty on first composition.
				if (inputsChanged || remembered === h0.Composer.Slots.EMPTY) {
					remembered = t.AndroidEffect(context, configuration)
					composer.updateRememberedValue(remembered)
				}
				composer.endReplaceableGroup()
				effect = remembered as t.Effect
			} else {
				effect = t.NoOpEffects.NONE
			}
			composer.endReplaceableGroup()
			composer.endReplaceableGroup()
			return effect
        }

		@JvmStatic
		fun toSerialCode(variance: pm.Variance): Int {
            return when (variance.ordinal) {
                0 -> 3
                1 -> 1
                2 -> 2
                else -> throw NoWhenBranchMatchedException()
            }
        }

		@JvmStatic
		fun createBitmap2(width: Int, height: Int, config: Int, mask: Int): y0.AndroidImageBitmap {
			// The mask bits select the default config, alpha and colour space.
			var configId = config
			var hasAlpha = false
			if ((mask and 4) != 0) {
				configId = 0
			}
			if ((mask and 8) != 0) {
				hasAlpha = true
			}
			val defaultColorSpace: app.channel2.ColorSpace? = if ((mask and 0x10) != 0) app.channel2.ColorSpaces.DEFAULT else null
			val colorSpace: app.channel2.ColorSpace = defaultColorSpace ?: app.channel2.ColorSpaces.DEFAULT
			val bitmapConfig = y0.BitmapConfigs.toBitmapConfig(configId)
			val bitmap: Bitmap
			// The colour space only reaches the API 26 path; older releases create the bitmap
			// first and then set the alpha flag on it.
			if (Build.VERSION.SDK_INT >= 26) {
				bitmap = y0.Api26Bitmaps.createBitmap(width, height, configId, hasAlpha, colorSpace)
			} else {
				bitmap = Bitmap.createBitmap(null as DisplayMetrics?, width, height, bitmapConfig)
				bitmap.setHasAlpha(hasAlpha)
			}
			return y0.AndroidImageBitmap(bitmap)
		}

		@JvmField
		val removePreparedToken = Symbol("REMOVE_PREPARED")
    }

    override fun get(): Any? {
        val flags = nc.FlagRegistry.flags
        return t9_2.b.c().o()
    }

    override fun transcode(resource: a7.Resource?, options: y6.Options?): a7.Resource? {
        return resource
    }

    /**
     * Every lookup misses and put drops its writer, so nothing written through this cache is ever
     * read back.
     */
    override fun getFile(key: y6.Key?): File? {
        return null
    }

    override fun clear() {

	}

    override fun put(key: y6.Key?, writer: a7.CacheWriter?) {}
}
