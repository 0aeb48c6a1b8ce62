/*
 * Collects unrelated helpers in a companion object. They include extension builders on t0.f_2 that
 * hand edge values or elements to l0, bit-mask variants that zero chosen edges, and an
 * intrinsic-size calculation over weighted children. There are also emoji-aware character
 * boundaries with a BreakIterator fallback, list bounds checks, a named-function dispatch over a
 * state object, and small colour, hashing and collection utilities. getParentData and weightOf
 * feed maxWeightedSize, and paddingAllDefault and paddingEachDefault delegate to the plain padding
 * builders; otherwise each helper stands alone. The class itself only supplies c and e for its two
 * interfaces.
 */
package app.ble

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.view.View

import androidx.compose.ui.input.key.OnKeyEventElement

import com.google.android.gms.internal.measurement.i_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.s4_2
import com.google.android.gms.internal.measurement.s_2
import com.google.android.gms.internal.measurement.t9_2
import com.google.android.gms.internal.measurement.v3_2

import java.io.IOException
import java.text.BreakIterator
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.TreeMap

import nc.p1_2

import w.j1_2

open class LayoutUtils : hf.j_2, nc.n1_2 {

    companion object {
    	val DEFAULT = LayoutUtils()
    val SECONDARY = LayoutUtils()

        fun t0.f_2.applyPadding(paddingValues: w.d1_2): t0.f_2 = l0(w.f1_2(paddingValues))

        fun t0.f_2.paddingAll(
            all: Float
        ): t0.f_2 = l0(w.c1_2(all, all, all, all))

        fun t0.f_2.paddingSymmetric(
            horizontal: Float,
            vertical: Float
        ): t0.f_2 = l0(
            w.c1_2(horizontal, vertical, horizontal, vertical)
        )

        fun t0.f_2.paddingEach(
            start: Float,
            top: Float,
            end: Float,
            bottom: Float
        ): t0.f_2 = l0(
            w.c1_2(start, top, end, bottom)
        )

        /**
         * Iterates over a copy so that removing from set mid-loop cannot upset the iteration; e.g.
         * set {1, 2, 3} with other containing only 2 ends as {2}.
         */
        fun retainAll(set: MutableSet<Any?>, other: qh.h_2) {
            for (element in ArrayList(set)) {
                if (!other.contains(element)) {
                    set.remove(element)
                }
            }
        }

        fun rowColumnMeasurePolicy(
            orientation: Int,
            gravity: jk.s_2,
            gravityTwo: Float,
            nodeInfo: w.w_2
        ): w.g1_2 {
            return w.g1_2(orientation, gravity, gravityTwo, nodeInfo)
        }

        fun pickSelection(
            possibleSelection: Set<Any?>,
            option1: Enum<*>,
            option2: Enum<*>,
            proposedSelection: Any?,
            allowNone: Boolean
        ): Any? {
            // With allowNone the fallback is option1 if offered, else option2, else null. A
            // proposal of option2 gives null whenever option1 is offered, and any other non-null
            // proposal is returned unchecked. E.g. possible {A, B}, option1 A, option2 B: proposed
            // B gives null, proposed null gives A.
            if (allowNone) {
                val availableOption = when {
                    possibleSelection.contains(option1) -> option1
                    possibleSelection.contains(option2) -> option2
                    else -> null
                }
                return if (availableOption == option1 && proposedSelection == option2) {
                    null
                } else {
                    proposedSelection ?: availableOption
                }
            }

            return yj.v_2.C0(
                if (proposedSelection != null) {
                    yj.v_2.O0(yj.i0_2.C(possibleSelection, proposedSelection))
                } else {
                    possibleSelection
                }
            )
        }

        fun dispatchFunction(
            state: com.google.android.gms.internal.measurement.k_2,
            event: s_2,
            context: v3_2,
            params: ArrayList<o_2>
        ): o_2 {
            // The name comes from event.a; a name that state knows must resolve to an i_2, else
            // IllegalArgumentException such as "foo is not a function"; unknown names other than
            // "hasOwnProperty" throw too.
            val classId = event.a
            if (state.b(classId)) {
                val function = state.v(classId)
                if (function !is i_2) {
                    throw IllegalArgumentException(String.format("%s is not a function", classId))
                }
                return function.a(context, params)
            }

            if ("hasOwnProperty" != classId) {
                throw IllegalArgumentException(
                    String.format("Object has no function %s", classId)
                )
            }

            s4_2.J(1, "hasOwnProperty", params)
            return if (state.b(context.b(params[0]).j())) {
                o_2.o0
            } else {
                o_2.p0
            }
        }

    	fun checkElementIndex(index: Int, list: List<*>) {
    		val size = list.size
    		if (index < 0 || index >= size) {
    			throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
    		}
    	}

    	/**
    	 * Order matters: reversed indices throw IllegalArgumentException even if they are also out
    	 * of range, e.g. 3 and 2 on a one-element list; toIndex may equal size, so 0 and 3 pass on
    	 * three elements.
    	 */
    	fun checkSubListBounds(list: List<*>, fromIndex: Int, toIndex: Int) {
    		val size = list.size
    		if (fromIndex > toIndex) {
    			throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
    		}
    		if (fromIndex < 0) {
    			throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
    		}
    		if (toIndex > size) {
    			throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
    		}
    	}

    	/**
    	 * Children with negative weight are skipped in both branches, and a child whose parent
    	 * data is not a j1_2 counts as weight 0; offset == totalWeight alone picks the branch.
    	 */
    	fun maxWeightedSize(
    		measurables: List<l1.k_2>,
    		intrinsicMeasurement: jk.p_2,
    		fixedSpace: jk.p_2,
    		constraintSize: Int,
    		fixedSpaceSize: Int,
    		offset: Int,
    		totalWeight: Int
    	): Int {
    		val maxSize: Int
    		// Every child is measured at constraintSize; the result is the gaps, plus k_2.j of the
    		// largest per-weight size times the weight sum, plus the weight-0 sizes. E.g. gap 8, a
    		// weight-0 child of 20 and weighted children of 30 (weight 1) and 40 (weight 2) give
    		// 16 + k_2.j(max × 3) + 20, where max is the larger of k_2.j(30f) and k_2.j(20f).
    		if (offset == totalWeight) {
    			var maxSizeOfStats = 0
    			var totalFixedSize = 0
    			var childSize = 0.0f

    			for (i in measurables.indices) {
    				val measurable = measurables[i]
    				val weight = measurable.getParentData().weightOf()
    				val size = (intrinsicMeasurement.invoke(measurable, constraintSize) as Number).toInt()

    				if (weight == 0.0f) {
    					totalFixedSize += size
    				} else if (weight > 0.0f) {
    					childSize += weight
    					maxSizeOfStats = maxOf(maxSizeOfStats, k_2.j(size / weight))
    				}
    			}

    			maxSize = (measurables.size - 1) * fixedSpaceSize + (k_2.j(maxSizeOfStats * childSize) + totalFixedSize)
    		} else {
    			// Gaps are charged first, capped at constraintSize, and each weight-0 child gets
    			// at most what remains, so weighted children see only the leftover space.
    			var totalFixedSize = minOf((measurables.size - 1) * fixedSpaceSize, constraintSize)
    			var maxSizeOfStats = 0.0f
    			var minSize = 0

    			for (i in measurables.indices) {
    				val measurable = measurables[i]
    				val weight = measurable.getParentData().weightOf()

    				if (weight == 0.0f) {
    					val space = minOf(
    						(fixedSpace.invoke(measurable, Integer.MAX_VALUE) as Number).toInt(),
    						constraintSize - totalFixedSize
    					)
    					totalFixedSize += space
    					minSize = maxOf(minSize, (intrinsicMeasurement.invoke(measurable, space) as Number).toInt())
    				} else if (weight > 0.0f) {
    					maxSizeOfStats += weight
    				}
    			}

    			// No weights gives 0, an unbounded constraint gives MAX_VALUE, and otherwise the
    			// leftover is divided per unit of weight. E.g. constraint 100, two gaps of 5 and a
    			// fixed child of 30 leave 60; weights 1 and 3 give k_2.j(15f).
    			val weightUnitSize = if (maxSizeOfStats == 0.0f) {
    				0
    			} else if (constraintSize == Integer.MAX_VALUE) {
    				Integer.MAX_VALUE
    			} else {
    				k_2.j(maxOf(constraintSize - totalFixedSize, 0) / maxSizeOfStats)
    			}

    			// A second pass is needed because the unit is known only after all fixed children
    			// are counted; the result is the largest intrinsic measurement over the measured
    			// children.
    			for (i in measurables.indices) {
    				val measurable = measurables[i]
    				val weight = measurable.getParentData().weightOf()

    				if (weight > 0.0f) {
    					val childSize = if (weightUnitSize != Integer.MAX_VALUE) {
    						k_2.j(weightUnitSize * weight)
    					} else Integer.MAX_VALUE
    					minSize = maxOf(minSize, (intrinsicMeasurement.invoke(measurable, childSize) as Number).toInt())
    				}
    			}
    			maxSize = minSize
    		}
    		return maxSize
    	}

    	fun w.d1_2.startOffset(layoutDirection: h2.l_2): Float =
    		if (layoutDirection == h2.l_2.Ltr) this.b(layoutDirection) else this.d(layoutDirection)


    	fun w.d1_2.endOffset(layoutDirection: h2.l_2): Float =
    		if (layoutDirection == h2.l_2.Ltr) this.d(layoutDirection) else this.b(layoutDirection)

    	/**
    	 * Two or more elements return the same list object after its capacity is trimmed, so later
    	 * changes to the argument show through; empty and single-element lists are replaced.
    	 */
    	fun toImmutableList(list: ArrayList<*>): List<*> {
    		return when (list.size) {
    			0 -> yj.x_2.a
    			1 -> ag.a_2.E(yj.v_2.j0(list))
    			else -> {
    				list.trimToSize()
    				list
    			}
    		}
    	}

    	fun convertTime(sourceDuration: Long, sourceUnit: an.c_2, targetUnit: an.c_2): Long {
    		return targetUnit.a.convert(sourceDuration, sourceUnit.a)
    	}

    	fun nextCharacterBoundary(cursorOffset: Int, text: String): Int {
    		val emojiRemapper = if (androidx.emoji2.text.f_2.c()) androidx.emoji2.text.f_2.a()
    			.takeIf { it.b() == 1 } else null

    		if (emojiRemapper != null) {
    			val emojiAdvance = emojiRemapper.e.b

    			var boundary = -1
    			if (cursorOffset >= 0 && cursorOffset < text.length) {
    				val chars: CharSequence = text
    				val spans = if (chars is Spanned) {
    					chars.getSpans(cursorOffset, cursorOffset + 1, androidx.emoji2.text.l_2::class.java)
    				} else null

    				boundary = if (spans != null && spans.isNotEmpty()) {
    					(chars as Spanned).getSpanEnd(spans[0])
    				} else {
    					// The lookup sees at most 16 characters on each side of the cursor,
    					// clamped to the text bounds.
    					emojiAdvance.c(
    						text,
    						maxOf(0, cursorOffset - 16),
    						minOf(text.length, cursorOffset + 16),
    						Integer.MAX_VALUE,
    						true,
    						androidx.emoji2.text.k_2.c_2(cursorOffset)
    					).c
    				}
    			}

    			if (boundary != -1) {
    				return boundary
    			}
    		}

    		// Reached when the emoji path is off (f_2.c() false or b() not 1) or found no
    		// boundary. following gives the next character boundary, e.g. 2 for offset 1 in "abc",
    		// returns DONE (-1) at the end, and throws IllegalArgumentException past it.
    		return BreakIterator.getCharacterInstance().apply { setText(text) }.following(cursorOffset)
    	}

    	fun precedingCharacterBoundary(cursorOffset: Int, text: String): Int {
    		val emojiRemapper = if (androidx.emoji2.text.f_2.c()) androidx.emoji2.text.f_2.a()
    			.takeIf { it.b() == 1 } else null

    		if (emojiRemapper != null) {
    			// Mirrors nextCharacterBoundary on the character before the cursor, reading the
    			// span start or the result's b; at cursor 0 that is still character 0.
    			val previousIndex = maxOf(0, cursorOffset - 1)
    			val emojiAdvance = emojiRemapper.e.b

    			var boundary = -1
    			if (previousIndex >= 0 && previousIndex < text.length) {
    				val chars: CharSequence = text
    				val spans = if (chars is Spanned) {
    					chars.getSpans(previousIndex, previousIndex + 1, androidx.emoji2.text.l_2::class.java)
    				} else null

    				boundary = if (spans != null && spans.isNotEmpty()) {
    					(chars as Spanned).getSpanStart(spans[0])
    				} else {
    					emojiAdvance.c(
    						text,
    						maxOf(0, previousIndex - 16),
    						minOf(text.length, previousIndex + 16),
    						Integer.MAX_VALUE,
    						true,
    						androidx.emoji2.text.k_2.c_2(previousIndex)
    					).b
    				}
    			}

    			if (boundary != -1) {
    				return boundary
    			}
    		}

    		return BreakIterator.getCharacterInstance().apply { setText(text) }.preceding(cursorOffset)
    	}

    	fun uk.f_2.countItems(): Int = a().size

    	fun Context.resolveThemeInt(attr: Int, fallbackInt: Int): Int {
    		return kd.b_2.a(this, attr)?.data ?: fallbackInt
    	}

    	fun View.resolveViewAttribute(
    		attr: Int,
    	): Int = kd.b_2.b(context, javaClass.canonicalName, attr)

    	fun l1.k_2.getParentData(): j1_2? = d() as? j1_2

    	@Suppress("UNUSED_PARAMETER")
    	fun om.i_2.invokeWithPayload(p: qk.k_2): Any? = invoke()

    	/**
    	 * Missing parent data counts as weight 0, which maxWeightedSize treats as a fixed child.
    	 */
    	fun j1_2?.weightOf(): Float = this?.a ?: 0f

    	/**
    	 * Folds the high 32 bits into the low ones before truncating: 0x1_0000_0001 gives 0 and
    	 * 0x1_0000_0002 gives 3.
    	 */
    	fun Long.hashLong(): Int {
    		return (this xor (this ushr 32)).toInt()
    	}


    	/**
    	 * Colour 0 returns false without calling x2.a_2.d.
    	 */
    	fun isOpaqueEnough(color: Int): Boolean =
    		      color != 0 && x2.a_2.d(color) > 0.5

    	fun blendColor(alpha: Float, originalColor: Int, overlaidColor: Int): Int {
    		// Only the overlay's alpha channel is scaled, rounded to nearest, e.g. alpha 200 at
    		// 0.5 becomes 100; x2.a_2.g and f then combine it with originalColor.
    		val mixedColor = x2.a_2.g(overlaidColor, Math.round(Color.alpha(overlaidColor) * alpha))
    		return x2.a_2.f(mixedColor, originalColor)
    	}

    	fun t0.f_2.onKeyEvent(
    		onKeyEvent: jk.l_2
    	): t0.f_2 = l0(OnKeyEventElement(onKeyEvent))

    	/**
    	 * Bit 1 of new replaces horizontal with 0 and bit 2 does the same for vertical, e.g. new =
    	 * 2 keeps horizontal and passes 0 vertically.
    	 */
    	fun t0.f_2.paddingAllDefault(
    		horizontal: Float,
    		vertical: Float,
    		new: Int
    	): t0.f_2 = paddingSymmetric(
    		if (new and 1 != 0) 0f else horizontal,
    		if (new and 2 != 0) 0f else vertical
    	)

    	/**
    	 * Bits 1, 2, 4 and 8 zero start, top, end and bottom in turn, as in paddingEachParams;
    	 * e.g. new = 5 keeps only top and bottom.
    	 */
    	fun t0.f_2.paddingEachDefault(
    		start: Float,
    		top: Float,
    		end: Float,
    		bottom: Float,
    		new: Int
    	): t0.f_2 = paddingEach(
    		if (new and 1 != 0) 0f else start,
    		if (new and 2 != 0) 0f else top,
    		if (new and 4 != 0) 0f else end,
    		if (new and 8 != 0) 0f else bottom
    	)

    	fun paddingSymmetricDefault(
    		paddingHorizontal: Float,
    		paddingVertical: Float,
    		new: Int
    	): w.e1_2 {
    		val horizontal = if (new and 1 != 0) 0f else paddingHorizontal
    		val vertical = if (new and 2 != 0) 0f else paddingVertical
    		return w.e1_2(horizontal, vertical, horizontal, vertical)
    	}


    	fun paddingEachParams(
    		paddingStart: Float,
    		paddingTop: Float,
    		paddingEnd: Float,
    		paddingBottom: Float,
    		new: Int
    	): w.e1_2 = w.e1_2(
    		if (new and 1 != 0) 0f else paddingStart,
    		if (new and 2 != 0) 0f else paddingTop,
    		if (new and 4 != 0) 0f else paddingEnd,
    		if (new and 8 != 0) 0f else paddingBottom
    	)

    	fun padding(): y0.h_2 = y0.h_2(0)

    	fun addIfNotNull(value: Any?, collection: AbstractCollection<Any>) {
    		if (value != null) collection.add(value)
    	}


    	/**
    	 * A null receiver does nothing; only IOException from close is swallowed, and anything
    	 * else propagates.
    	 */
    	fun kb.h_2?.closeQuietly() {
    		try {
    			this?.close()
    		} catch (ignored: IOException) {
    			// failures while closing are ignored
    		}
    	}
    }

    override fun c(): Any {
        p1_2.a
        return t9_2.b.c().C().toInt()
    }

    /**
     * Each call returns a new empty TreeMap with natural ordering, so keys put into it must be
     * mutually Comparable.
     */
    override fun e(): Any {
        return TreeMap<Any, Any>()
    }
}
