/*
 * Parses a Lottie point from JSON and holds shared static helpers. Gson element reading maps
 * reader exceptions onto Gson's exception types. There are also small collection utilities and a
 * Compose rememberSaveable that stores a value under the call's composite key hash. The helpers
 * share no state, and INSTANCE, DEFAULT and cached are plain statically reachable instances.
 */
package app.metrics

import android.graphics.PointF
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.autoSaver
import com.airbnb.lottie.parser.JsonUtils
import com.airbnb.lottie.parser.ValueParser
import com.airbnb.lottie.parser.moshi.JsonReader as LottieJsonReader
import com.google.android.gms.internal.measurement.t9_2
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException
import java.io.EOFException
import java.io.IOException
import java.util.AbstractCollection
import java.util.NoSuchElementException
import nc.n1_2
import nc.p1_2
import pm.c1_2
import td.i_2

class SharedHelpers() : ValueParser<PointF>, n1_2 {
    /**
     * The tag is ignored; this builds the same instance as the primary constructor.
     */
    constructor(tag: Int) : this()

    /**
     * Arrays and objects go to JsonUtils.jsonToPoint. A bare number means the reader is already
     * inside a container, so the next two numbers become x and y and the rest of that container is
     * skipped. Example: with scale 2, the numbers 3, 4, 5 give (6, 8) and 5 is skipped.
     */
    override fun parse(reader: LottieJsonReader, scale: Float): PointF {
        val token = reader.peek()
        if (token == LottieJsonReader.Token.BEGIN_ARRAY) {
            return JsonUtils.jsonToPoint(reader, scale)
        } else if (token == LottieJsonReader.Token.BEGIN_OBJECT) {
            return JsonUtils.jsonToPoint(reader, scale)
        } else if (token == LottieJsonReader.Token.NUMBER) {
            val point = PointF(
                reader.nextDouble().toFloat() * scale,
                reader.nextDouble().toFloat() * scale,
            )
            // Skips the remaining values without consuming the closing token, which is left for
            // the caller.
            while (reader.hasNext()) {
                reader.skipValue()
            }
            return point
        } else {
            throw IllegalArgumentException(
                "Cannot convert json to point. Next token is " + token,
            )
        }
    }

    override fun c(): Any {
        p1_2.a
        return t9_2.b.c().c()
    }

    companion object {
        @JvmField
        val INSTANCE = SharedHelpers()

        @JvmField
        val DEFAULT = SharedHelpers()

        @JvmField
        var cached: SharedHelpers? = null

        fun parseJsonElement(reader: JsonReader): JsonElement {
            // Tells an empty document from a truncated one. peek throws EOFException only when
            // there is no input at all; an EOF after peek succeeds means a cut-off value.
            var isEmpty = true
            return try {
                reader.peek()
                isEmpty = false
                TypeAdapters.JSON_ELEMENT.read(reader)
            } catch (e: EOFException) {
                // only an empty document is read as JsonNull
                if (!isEmpty) {
                    throw JsonSyntaxException(e)
                }
                JsonNull.INSTANCE
            } catch (e: MalformedJsonException) {
                // Malformed input and bad numbers become JsonSyntaxException, and other I/O
                // failures become JsonIOException.
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonIOException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        /**
         * Returns the first element, or defaultValue for an empty collection; the loop body
         * returns on its first pass.
         */
        fun firstOrDefault(iterator: AbstractCollection<*>, defaultValue: String): Any? {
            val iter = iterator.iterator()
            while (iter.hasNext()) {
                return iter.next()
            }
            return defaultValue
        }

        fun areTypesEqual(innerIt: c1_2, types: c1_2): Boolean {
            return innerIt == types
        }

        /**
         * Lists are indexed directly and throw when empty. Other iterables are walked to the end,
         * and an empty one throws from the first iterator.next().
         */
        fun lastElement(returnTypes: Iterable<*>): Any? {
            if (returnTypes is List<*>) {
                if (returnTypes.isEmpty()) {
                    throw NoSuchElementException()
                }
                return returnTypes[returnTypes.size - 1]
            } else {
                val iterator = returnTypes.iterator()
                var last = iterator.next()
                while (iterator.hasNext()) {
                    last = iterator.next()
                }
                return last
            }
        }

        /**
         * Runs two passes, both walking downward so a removal never shifts an index still to be
         * visited. The first pass removes elements after toIndex where the predicate matches; the
         * second removes every element from toIndex - 1 down to fromIndex. Example: size 6,
         * fromIndex 1 and toIndex 3 test indices 5 and 4, then remove 2 and 1, keeping 0 and 3
         * regardless of the predicate. Requires fromIndex <= toIndex <= size.
         */
        fun removeIfInRange(list: MutableList<Any?>, predicate: i_2<Any?>, fromIndex: Int, toIndex: Int) {
            var i = list.size
            while (--i > toIndex) {
                if (predicate.apply(list[i])) {
                    list.removeAt(i)
                }
            }

            for (j in toIndex - 1 downTo fromIndex) {
                list.removeAt(j)
            }
        }

        @Composable
        fun <T : Any> rememberSaveable(
            vararg inputs: Any?,
            saver: Saver<T, out Any> = autoSaver(),
            init: () -> T
        ): T {
            // the composite key hash identifies this call in the saved state
            val key = currentCompositeKeyHash.toString(36)
            // The cast lets the saver take the saved value as Any in the registry calls.
            @Suppress("UNCHECKED_CAST")
            saver as Saver<T, Any>
            val registry = LocalSaveableStateRegistry.current
            // Uses the value restored under this key when the registry has one, otherwise runs
            // init. A change in inputs reruns this block.
            return remember(*inputs) {
                registry?.consumeRestored(key)?.let { saver.restore(it) } ?: init()
            }.also { value ->
                if (registry != null) {
                    // These holders let the registered provider save the latest value with the
                    // latest saver without re-registering on every recomposition.
                    val saverHolder = rememberUpdatedState(saver)
                    val valueHolder = rememberUpdatedState(value)
                    // Registration is redone when registry or key changes, and onDispose
                    // unregisters the entry.
                    DisposableEffect(registry, key) {
                        val entry = registry.registerProvider(key) {
                            with(saverHolder.value) {
                                // SaverScope asks the registry whether each value the saver
                                // produces can be saved.
                                SaverScope { registry.canBeSaved(it) }.save(valueHolder.value)
                            }
                        }
                        onDispose { entry.unregister() }
                    }
                }
            }
        }
    }

}
