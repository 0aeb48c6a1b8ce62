/*
 * Wraps an XML resource parser so attribute reads go through TypedArrayUtils. It ORs the
 * changing-configuration bits of every TypedArray it reads or obtains into changingConfigurations.
 * Each read returns its value unchanged and records those bits as a side effect, so the mask only
 * grows as reads happen. equals and hashCode compare the mask along with the parser.
 */
package dalrelia

import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser
import androidx.core.content.res.TypedArrayUtils

/** A simple compatibility wrapper around XmlPullParser so it can be used with [TypedArrayUtils]. */
internal class AndroidVectorParser(parser: XmlResourceParser) {
    /**
     * The XmlResourceParser is exposed only as an XmlPullParser, which is the type passed to every
     * TypedArrayUtils call.
     */
    val parser: XmlPullParser = parser

    /**
     * A bit mask that only gains bits; nothing resets it.
     */
    var changingConfigurations: Int = 0
        private set

    // Each read also records the changing configurations of the TypedArray it used.
    fun readObject(ta: TypedArray, theme: Resources.Theme?, name: String, index: Int) =
        TypedArrayUtils.getNamedColorStateList(ta, parser, theme, name, index)
            .also { addConfigChanges(ta.changingConfigurations) }

    /**
     * The named getters return defaultValue when the parser has no attribute with that name.
     */
    fun readFloat(ta: TypedArray, name: String, index: Int, defaultValue: Float) =
        TypedArrayUtils.getNamedFloat(ta, parser, name, index, defaultValue)
            .also { addConfigChanges(ta.changingConfigurations) }

    fun readInt(ta: TypedArray, name: String, index: Int, defaultValue: Int) =
        TypedArrayUtils.getNamedInt(ta, parser, name, index, defaultValue)
            .also { addConfigChanges(ta.changingConfigurations) }

    /**
     * Reads by index alone, without checking the parser for a named attribute.
     */
    fun readString(ta: TypedArray, index: Int) =
        ta.getString(index).also { addConfigChanges(ta.changingConfigurations) }

    /**
     * With a null theme the attributes come from res, otherwise from the theme's styled
     * attributes. The caller gets the TypedArray and must recycle it.
     */
    fun obtainAttributes2(
        res: Resources,
        theme: Resources.Theme?,
        set: AttributeSet,
        attrs: IntArray,
    ) = TypedArrayUtils.obtainAttributes(res, theme, set, attrs)
        .also { addConfigChanges(it.changingConfigurations) }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$parser, config=$changingConfigurations)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (parser != other.parser) return false
        if (changingConfigurations != other.changingConfigurations) return false

        return true
    }

    override fun hashCode(): Int {
        var result = parser.hashCode()
        // Mixes the mask into the parser hash with the usual multiply-by-31 step.
        result = 31 * result + changingConfigurations
        return result
    }

    private fun addConfigChanges(newChanges: Int) {
        // OR keeps earlier bits: 0x4 followed by 0x200 leaves 0x204.
        changingConfigurations = changingConfigurations or newChanges
    }
}
