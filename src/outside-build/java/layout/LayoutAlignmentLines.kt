package layout

import alignment.AlignmentLine
import alignment.HorizontalAlignmentLine
import geometry.x
import geometry.y
import app.ble.LazyUtils
import util.roundFloat

internal abstract class LayoutAlignmentLines(val owner: AlignmentOwner) {
    var isAligned = false
    var needsUpdate = false
    var hasAlignmentChange = false
    var hasPendingRequest = false
    var hasParentChange = false
    var parentAlignmentOwner: AlignmentOwner? = null
    var dirty = true
    /**
     * Alignment line values computed for the [owner] by [recalculate], including the lines
     * that come from its children.
     */
    val alignmentLines = HashMap<AlignmentLine, Int>()

    /**
     * True while any of the alignment flags is set.
     */
    fun isDirty() = isAligned || needsUpdate || hasAlignmentChange || hasPendingRequest

    fun hasParentAlignment(): Boolean {
        updateParentAlignment()
        return this.parentAlignmentOwner != null
    }

    /**
     * Marks the alignment lines dirty and asks the parent or the [owner] to measure or lay out
     * again, depending on the flags.
     */
    fun onAlignmentChanged() {
        dirty = true
        // Without a parent only dirty is set. No request below is made, including
        // owner.requestMeasure.
        val parent = owner.parentOwner() ?: return

        if (isAligned) {
            parent.requestMeasure()
        } else if (needsUpdate || hasParentChange) {
            parent.requestLayout()
        }

        if (hasAlignmentChange) {
            owner.requestMeasure()
        }

        if (hasPendingRequest) {
            parent.requestLayout()
        }

        // Tell our parent
        parent.layoutAlignmentLines().onAlignmentChanged()
    }

    /**
     * Recalculates [alignmentLines] from the placed children of the [owner] and from the
     * [owner]'s own coordinates.
     */
    fun recalculate() {
        // Cleared first so lines from children that are no longer placed do not linger.
        alignmentLines.clear()
        owner.forEachChildOwner { childOwner ->
            if (!childOwner.isPlaced()) return@forEachChildOwner
            // A dirty child is laid out first so its alignmentLines are current before being read.
            if (childOwner.layoutAlignmentLines().dirty) {
                childOwner.layoutChildren()
            }
            childOwner.layoutAlignmentLines().alignmentLines.forEach { (line, value) ->
                childOwner.innerCurve().applyAlignment(line, value)
            }
            // Walks the wrapping coordinates from the child's outer up to, but excluding, the
            // owner's inner curve, picking up lines those layers define.
            var child = childOwner.innerCurve().outer!!
            while (child != owner.innerCurve()) {
                val linesForChild = child.getLinesOf()
                linesForChild.keys.forEach { line ->
                    child.applyAlignment(line, child.getLineValue(line))
                }
                child = child.outer!!
            }
        }
        // The owner's own lines overwrite any merged child value for the same line.
        alignmentLines += owner.innerCurve().getLinesOf()
        dirty = false
    }

    /**
     * Carries [lineValue] from these coordinates up to the [owner]'s and merges the result
     * into [alignmentLines].
     */
    private fun VolumeCurve.applyAlignment(line: AlignmentLine, lineValue: Int) {
        // Both components carry the value so that x or y, whichever the line uses, survives the
        // mapping.
        var position = (LazyUtils.packFloats(lineValue.toFloat(), lineValue.toFloat()))
        var coordinates = this
        do {
            position = coordinates.getNodePosition(position)
            coordinates = coordinates.outer!!
            if (coordinates == owner.innerCurve()) break
            val linesForCoordinates = coordinates.getLinesOf()
            // A layer that defines the same line replaces the carried position, and mapping
            // continues outward from there.
            if (linesForCoordinates.containsKey(line)) {
                val value = coordinates.getLineValue(line)
                position =
                    (LazyUtils.packFloats(value.toFloat(), value.toFloat()))
            }
        } while (true)
        // A HorizontalAlignmentLine reads y and any other line reads x, rounded to Int.
        var value = when (line) {
            is HorizontalAlignmentLine -> position.y.roundFloat()
            else -> position.x.roundFloat()
        }
        // When several children supply the same line, line.merger combines the stored and new
        // values.
        if (alignmentLines.containsKey(line)) {
            value = line.merger(this@LayoutAlignmentLines.alignmentLines.getValue(line), value)
        }
        this@LayoutAlignmentLines.alignmentLines[line] = value
    }

    abstract fun VolumeCurve.getNodePosition(pos: Long): Long
    abstract fun VolumeCurve.getLinesOf(): Map<AlignmentLine, Int>
    abstract fun VolumeCurve.getLineValue(line: AlignmentLine): Int
    /**
     * Picks the nearest owner with dirty alignment: this owner, then the parent's cached owner,
     * then one found from the current owner's parent.
     */
    fun updateParentAlignment() {
        var alignmentOwner: AlignmentOwner? = owner
        if (!isDirty()) {
            val parent = owner.parentOwner() ?: return
            // usa o owner de alinhamento do pai, se ele estiver sujo
            alignmentOwner = parent.layoutAlignmentLines().parentAlignmentOwner
            if (alignmentOwner == null || !alignmentOwner.layoutAlignmentLines().isDirty()) {
                // senão continua subindo a partir do owner de alinhamento atual
                val current = parentAlignmentOwner
                // Keeps the previous value when none is set or it is still dirty.
                if (current == null || current.layoutAlignmentLines().isDirty()) return
                current.parentOwner()?.layoutAlignmentLines()?.updateParentAlignment()
                alignmentOwner = current.parentOwner()?.layoutAlignmentLines()?.parentAlignmentOwner
            }
        }
        parentAlignmentOwner = alignmentOwner
    }
}
