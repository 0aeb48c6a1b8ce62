/*
 * Writes byte buffers to files as an encoder and also holds static helpers: star-projection types
 * for type parameters, a remembered boolean state driven by an interaction observer, event
 * tracking with a mask-selected default, and names for input type codes. starProjectionType
 * gathers the type constructors of the parameter's owner and hands them to substituteStarType,
 * which substitutes the parameter's first upper bound. encode reports a failed write by returning
 * false rather than throwing when the write raises an IOException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ble

import android.util.Log

import androidx.compose.ui.platform.l2_2

import com.google.android.gms.internal.measurement.t9_2

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

import kotlinx.coroutines.internal.Symbol

import pm.StarProjectionSubstitution
import pm.TypeSubstitutor
import pm.Variance

class ByteBufferEncoder : y6.Encoder, com.bumptech.glide.manager.g_2, nc.FlagSupplier {
    companion object {
		@JvmField
		var instance: j5.SharedState? = null

		@JvmStatic
		fun substituteStarType(typeConstructors: ArrayList<pm.TypeConstructor>, upperBounds: List<pm.KotlinType>, builtIns: wk.KotlinBuiltIns): pm.KotlinType {
			// The first upper bound is substituted with star projections at out variance; an empty
			// bound list throws NoSuchElementException, and a null substitution result falls back
			// to the built-ins default bound.
			return TypeSubstitutor.create(StarProjectionSubstitution(typeConstructors)).substitute(upperBounds.first(), Variance.OUT_VARIANCE) ?: builtIns.getDefaultBound()
		}

		@JvmField
		val nullToken = Symbol("NULL")

		@JvmField
		val uninitializedToken = Symbol("UNINITIALIZED")

		@JvmField
		val doneToken = Symbol("DONE")

		// Remembers a state initialised to false and restarts the observer when the source or the state changes.
		@JvmStatic
		fun rememberBooleanState(interactionSource: v.InteractionSource, composer: h0.Composer, changed: Int): h0.MutableState {
			composer.startReplaceableGroup(-1805515472)
			val marker = h0.ComposerGlobals.marker
			composer.startReplaceableGroup(-492369756)
			var state = composer.rememberedValue()
			val empty = h0.Composer.Slots.EMPTY
			// On first composition the slot is empty, so the state is created once and then reused
			// across recompositions.
			if (state === empty) {
				state = l2_2.O(false)
				composer.updateRememberedValue(state)
			}
			composer.endReplaceableGroup()
			val isPinned = state as h0.MutableState
			composer.startReplaceableGroup(511388516)
			val inputsChanged = composer.changed(interactionSource) or composer.changed(isPinned)
			var observer = composer.rememberedValue()
			// A new observer is remembered whenever the source or the state object changes, while
			// the launched effect below is keyed on the source.
			if (inputsChanged || observer === empty) {
				observer = v.InteractionObserver(interactionSource, isPinned, null)
				composer.updateRememberedValue(observer)
			}
			composer.endReplaceableGroup()
			h0.Effects.launchedEffect(interactionSource, observer as jk.TwoArgFunction, composer)
			composer.endReplaceableGroup()
			return isPinned
		}

        @JvmField
		val defaultInstance = ByteBufferEncoder()

		@JvmStatic
		fun starProjectionType(typeParameterDescriptor: zk.TypeParameterDescriptor): pm.KotlinType {
            val declarationDescriptor = typeParameterDescriptor.getContainingDeclaration()
			// The type constructors of every type parameter of the owning class or callable are
			// what the substitution replaces with star projections.
			if (declarationDescriptor is zk.ClassifierDescriptor) {
				val typeParameters = declarationDescriptor.getTypeConstructor().getParameters().
					mapTo(ArrayList<pm.TypeConstructor>()) { typeParameter -> typeParameter.getTypeConstructor() }
				val upperBounds = typeParameterDescriptor.getUpperBounds()

				return substituteStarType(typeParameters, upperBounds, fm.DescriptorUtils.getBuiltIns(typeParameterDescriptor))
			} else if (declarationDescriptor is zk.CallableDescriptor) {
				val typeParameters = declarationDescriptor.getTypeParameters().
					mapTo(ArrayList<pm.TypeConstructor>()) { typeParameter -> typeParameter.getTypeConstructor() }
				val upperBounds = typeParameterDescriptor.getUpperBounds()

				return substituteStarType(typeParameters, upperBounds, fm.DescriptorUtils.getBuiltIns(typeParameterDescriptor))
			} else {
				throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
			}
		}

		@JvmField
		val secondaryInstance = ByteBufferEncoder()

		@JvmStatic
        fun trackEvent(
            tracker: n6.EventTracker,
            eventType: String,
            eventData: Map<String?, Any?>?,
            mask: Int
        ) {
            // Bit 1 of the mask selects the default (null) event data.
            var data = eventData
            // Mask bit 2 discards any passed map, e.g. mask 2 with a non-empty map still sends
            // null properties.
            if ((mask and 2) != 0) {
                data = null
            }
            val events: MutableMap<String?, Any?>?

            if (data != null) {
                // toMutableMap copies the entries, so the tracker gets a map separate from the
                // caller's.
                events = data.toMutableMap()
            } else {
                events = null
            }
            val properties = p6.EventProperties()
            properties.properties = events
            tracker.track(eventType, properties)
        }

        @JvmStatic
		fun getInputTypeName(inputType: Int): String {
            // Codes 1 to 9 have names; 0, negatives and anything above 9 give Invalid.
            return when (inputType) {
                1 -> "Text"
                2 -> "Ascii"
                3 -> "Number"
                4 -> "Phone"
                5 -> "Uri"
                6 -> "Email"
                7 -> "Password"
                8 -> "NumberPassword"
                9 -> "Decimal"
                else -> "Invalid"
            }
        }
    }

    override fun get(): Any? {
        val flags = nc.FlagRegistry.flags
        return t9_2.b.c().e().toInt()
    }

    override fun encode(data: Any?, file: File?, options: y6.Options?): Boolean {
        // A non-null argument that is not a ByteBuffer fails this cast with ClassCastException,
        // which is not caught below.
        val byteBuffer = data as ByteBuffer?
        var success = false
        try {
            t7.ByteBufferUtil.writeToFile(byteBuffer, file)
            success = true
        } catch (e: IOException) {
            // Only IOException is caught; the failure is logged at debug level when that tag is
            // loggable, and false is returned.
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
        }
        return success
    }

    override fun b() {}

    fun getSessionStore(): db.SessionStore {
        throw NullPointerException()
    }
}
