/*
 * Groups static helpers for type-attribute annotations, qualified names, aborting a flow, building
 * preferences, progression bounds, string resources in composition and two small integer tricks,
 * beside a task callback that returns null and a flag supplier. filterAnnotations and
 * toAnnotations both build TypeAttributes around an AnnotationsTypeAttribute. The progression
 * helper moves a progression's last bound down or up to the last element reachable from its first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ble

import com.google.android.gms.internal.measurement.s4_2
import com.google.android.gms.internal.measurement.t9_2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.internal.Symbol

import qc.Task

class MiscHelpers : qc.TaskCallback, nc.FlagSupplier {
	companion object {
		@JvmStatic
		fun childFqName(rootPackageFqName: app.names.UnsafeFqName, relativeKotlinFqName: String): app.names.FqName {
            // The relative name is appended as a single identifier segment.
            return rootPackageFqName.child(app.names.Name.identifier(relativeKotlinFqName)).toSafe()
        }

		@JvmStatic
		suspend fun emitAndAbort(collector: FlowCollector<Any?>, value: Any?) {
			collector.emit(value)
			// The exception carries the collector so the catching side can tell its own abort from
			// one raised by another flow; collection stops right after the single emitted value.
			throw AbortFlowException(collector)
		}

		@JvmStatic
		fun bundleOf(vararg pairs: t3.Preferences.Pair): t3.MutablePreferences {
			val preferences = t3.MutablePreferences(false, 1)
			// Pairs are applied in argument order; with no pairs the preferences stay empty.
			preferences.checkNotFrozen()
			if (pairs.isNotEmpty()) {
				for (pair in pairs) {
					preferences.set(pair.key, pair.value)
				}
			}
			return preferences
		}

        @JvmStatic
		fun getLastProgressionValue(first: Int, last: Int, step: Int): Int {

            if (step > 0) {
                if (first >= last) return last
                // Both remainders are moved into 0 until step before subtracting; e.g. first 0,
                // last 10, step 3 gives a difference of 1 and returns 9, the last value of 0, 3,
                // 6, 9.
                val lastMod = last % step
                val firstMod = first % step
                val difference = ((if (lastMod < 0) lastMod + step else lastMod) - (if (firstMod < 0) firstMod + step else firstMod)) % step
                return last - (if (difference < 0) difference + step else difference)
            }
            if (step < 0) {
                if (first <= last) return last
                // Mirrors the positive case with the step negated; first 10, last 0, step -3 gives
                // a difference of 1 and returns 1, the last value of 10, 7, 4, 1.
                val negatedStep = -step
                val firstMod = first % negatedStep
                val lastMod = last % negatedStep
                val difference = ((if (firstMod < 0) firstMod + negatedStep else firstMod) - (if (lastMod < 0) lastMod + negatedStep else lastMod)) % negatedStep
                return last + (if (difference < 0) difference + negatedStep else difference)
            }
            throw IllegalArgumentException("Step is zero.")
        }

		@JvmStatic
		fun stringResourceWithArgs(id: Int, formatArgs: Array<Any?>, composer: h0.Composer): String {
			val marker = h0.ComposerGlobals.marker
			return s4_2.w(composer).getString(id, *formatArgs)
		}

		@JvmStatic
		fun stringResource(id: Int, composer: h0.Composer): String {
			val marker = h0.ComposerGlobals.marker
			return s4_2.w(composer).getString(id)
		}

		@JvmField
		val instance = MiscHelpers()

		@JvmField
		val resumeToken: Symbol = Symbol("RESUME_TOKEN")

		@JvmStatic
		fun filterAnnotations(annotations: pm.TypeAttributes, expectedAnnotations: al.Annotations): pm.TypeAttributes {
            // An identity match means the attributes already carry exactly these annotations, so
            // no copy is built.
            if (pm.AnnotationsAttributes.getAnnotations(annotations) === expectedAnnotations) {
                return annotations
            }

            var result: pm.TypeAttributes = annotations
            // Drop the current annotations attribute, if any, before adding the expected one.
            val wrappedAnnotation = result.getArrayMap().get(pm.AnnotationsAttributes.ACCESSOR.id) as pm.AnnotationsTypeAttribute?
            if (wrappedAnnotation != null && !result.isEmpty()) {
                val remaining = result.attributeArray.filter { it != wrappedAnnotation }
                // A new attribute set is built only if filtering actually removed something.
                if (remaining.size != result.attributeArray.getSize()) {
                    result = pm.TypeAttributes.Registry.create(remaining)
                }
            }
            // Empty expected annotations leave the result without any annotations attribute.
            if (!expectedAnnotations.iterator().hasNext() && expectedAnnotations.isEmpty()) return result
            val attribute = pm.AnnotationsTypeAttribute(expectedAnnotations)
            val id = pm.TypeAttributes.REGISTRY.getId(attribute.getKey())
            // The new attribute is added only when its registry slot is still free.
            if (result.attributeArray.get(id) == null) {
                result = if (result.isEmpty()) {
                    pm.TypeAttributes(listOf(attribute))
                } else {
                    pm.TypeAttributes.Registry.create(result.toList() + attribute)
                }
            }
            return result
        }

		@JvmStatic
		fun toAnnotations(compilerAnnotations: al.Annotations): pm.TypeAttributes {
            return if (compilerAnnotations.isEmpty()) {
                // Empty annotations map to the shared EMPTY attributes instead of a new object.
                pm.TypeAttributes.EMPTY
            } else {
                pm.TypeAttributes.Registry.create(listOf(pm.AnnotationsTypeAttribute(compilerAnnotations)))
            }
        }

		@JvmStatic
		fun spreadBits(i: Int): Int {
        	// Within each 3-bit group the low bit is kept, the middle bit becomes the OR
        	// of the middle and high bits, and the high bit becomes their AND.
        	val middleBits = 0x12492492 and i
        	// Example: 0b100 becomes 0b010, and 0b110 stays 0b110.
        	val highBits = 0x24924924 and i
        	return (i and 0xc9249249.toInt()) or ((highBits shr 1) or middleBits) or ((middleBits shl 1) and highBits)
        }

		@JvmStatic
		fun roundFloatToInt(x: Float): Int {
            // The offset makes the truncating conversion round down for inputs above -16384.
            return (x + 16384.0).toInt() - 16384
        }
    }

    override fun get(): Any? {
        val flags = nc.FlagRegistry.flags
        return t9_2.b.c().p()
    }

	override fun onComplete(task: Task?): Any? = null
}
