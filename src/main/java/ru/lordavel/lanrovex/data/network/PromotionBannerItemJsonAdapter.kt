/*
 * Converts PromotionBannerItem to and from a JSON object with Moshi, mapping each known key to a
 * slot through a name table and handing each value to an adapter obtained from the given Moshi.
 * fromJson gathers values into locals, skips unknown keys, and requires category and clientType.
 * If "type" was present it calls the constructor directly. If "type" was absent it calls a
 * defaults constructor looked up by reflection, caches it in constructorRef, and passes a bitmask
 * so the class's own default for type applies. toJson writes all nine keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network

import app.model4.LabelColor
import app.text.BannerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotionBannerItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionBannerItem>() {
    /**
     * selectName returns a name's position in this list ("type" is 0 … "style" is 8), and the when
     * branches in fromJson rely on that order, so adding or reordering names means renumbering the
     * branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "category", "clientType", "title", "text", "entityId",
        "logo", "image", "style")

    /**
     * The last argument names the property that Moshi puts in its error messages.
     */
    private val typeAdapter: JsonAdapter<BannerType> =
        moshi.adapter(BannerType::class.java, emptySet(), "type")

    /**
     * Serves both category and clientType; a null it yields for either key is rejected in fromJson
     * with unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "category")

    /**
     * Shared by title, text, entityId, logo and image, whose nulls are kept as null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val styleAdapter: JsonAdapter<LabelColor?> =
        moshi.adapter(LabelColor::class.java, emptySet(), "style")

    @Volatile
    private var constructorRef: Constructor<PromotionBannerItem>? = null

    override fun fromJson(
        reader: JsonReader
    ): PromotionBannerItem {
        // Each local stays null until its key appears, so a null category or clientType after the
        // loop means the key was missing.
        var type: BannerType? = null
        var category: Int? = null
        var clientType: Int? = null
        var title: String? = null
        var text: String? = null
        var entityId: String? = null
        var logo: String? = null
        var image: String? = null
        var style: LabelColor? = null

        // Bit 0 is cleared once "type" is read; a set bit makes the constructor use the default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    type = this.typeAdapter.fromJson(reader)
                    // 0xfffffffe.toInt() is -2, so the mask goes from -1 (all bits set) to -2
                    // (only bit 0 cleared).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A key that is present with a null value fails here; a key that is absent fails
                // later with missingProperty.
                1 -> category = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                    "category", reader)
                2 -> clientType = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientType",
                    "clientType", reader)
                3 -> title = this.stringAdapter.fromJson(reader)
                4 -> text = this.stringAdapter.fromJson(reader)
                5 -> entityId = this.stringAdapter.fromJson(reader)
                6 -> logo = this.stringAdapter.fromJson(reader)
                7 -> image = this.stringAdapter.fromJson(reader)
                8 -> style = this.styleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only bit 0 is ever tracked, so -2 means "type" was seen; for example,
        // {"category":1,"clientType":2} leaves the mask at -1 and takes the reflective path below.
        if (mask0 == 0xfffffffe.toInt()) {
            return PromotionBannerItem(
                type = type,
                category = category ?: throw Util.missingProperty("category", "category", reader),
                clientType = clientType ?: throw Util.missingProperty("clientType", "clientType", reader),
                title = title,
                text = text,
                entityId = entityId,
                logo = logo,
                image = image,
                style = style
            )
        }

        // The parameter types must exactly match the class's defaults constructor: the nine
        // properties in declaration order, then an Int mask and the marker. Any change to
        // PromotionBannerItem's properties must be mirrored here.
        val constructorLocalRef = this.constructorRef ?:
            PromotionBannerItem::class.java.getDeclaredConstructor(
                BannerType::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                LabelColor::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // Bit 0 set in mask0 makes the constructor ignore the null passed for type and use its
        // default, and the trailing null fills the marker slot.
        return constructorLocalRef.newInstance(
            type,
            category ?: throw Util.missingProperty("category", "category", reader),
            clientType ?: throw Util.missingProperty("clientType", "clientType", reader),
            title,
            text,
            entityId,
            logo,
            image,
            style,
            mask0, null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PromotionBannerItem?
    ) {

        // A null value is rejected; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written in the same order as the options table, and each value goes through the
        // same adapter used for reading.
        writer.beginObject()
        writer.name("type")
        this.typeAdapter.toJson(writer, value.type)
        writer.name("category")
        this.intAdapter.toJson(writer, value.category)
        writer.name("clientType")
        this.intAdapter.toJson(writer, value.clientType)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("text")
        this.stringAdapter.toJson(writer, value.text)
        writer.name("entityId")
        this.stringAdapter.toJson(writer, value.entityId)
        writer.name("logo")
        this.stringAdapter.toJson(writer, value.logo)
        writer.name("image")
        this.stringAdapter.toJson(writer, value.image)
        writer.name("style")
        this.styleAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PromotionBannerItem)"
    }
}
