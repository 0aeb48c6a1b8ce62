/*
 * Reads and writes PromotionBannersResponse as a JSON object with Moshi. The only known key is
 * "banners", parsed by a list adapter that Moshi builds for PromotionBannerItem elements; every
 * other key is skipped. When "banners" is present the constructor is called directly. When it is
 * absent, a defaults constructor is found by reflection, cached in constructorRef, and called with
 * a bitmask so the class's default of null applies.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromotionBannersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionBannersResponse>() {
    /**
     * "banners" gets index 0 from selectName; unknown names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banners")

    /**
     * Built from List<PromotionBannerItem>, so each element is parsed by whatever adapter Moshi
     * supplies for PromotionBannerItem.
     */
    private val bannersAdapter: JsonAdapter<List<PromotionBannerItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PromotionBannerItem::class.java),
        emptySet(), "banners")

    @Volatile
    private var constructorRef: Constructor<PromotionBannersResponse>? = null

    override fun fromJson(
        reader: JsonReader
    ): PromotionBannersResponse {
        var banners: List<PromotionBannerItem>? = null
        // Starts at -1 (every bit set, meaning "use default"); bit 0 is cleared only when
        // "banners" is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    banners = this.bannersAdapter.fromJson(reader)
                    // Clears bit 0, which gives -2 even if the JSON value was null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means "banners" was present, so the explicit value, possibly null, is passed as is.
        if (mask0 == 0xfffffffe.toInt()) {
            return PromotionBannersResponse(
                banners = banners
            )
        }
        // The signature must match the class's defaults constructor: the list parameter, an Int
        // mask and the marker.
        val constructorLocalRef = this.constructorRef ?:
            PromotionBannersResponse::class.java.getDeclaredConstructor(MutableList::class.java,
            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask0 at -1 the constructor ignores the passed banners and applies the declared
        // default.
        return constructorLocalRef.newInstance(
            banners,
            mask0, null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PromotionBannersResponse?
    ) {
        // Null input is rejected; wrap the adapter with nullSafe() to write null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("banners")
        // The key is always written, and the list adapter handles a null list.
        this.bannersAdapter.toJson(writer, value.banners)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PromotionBannersResponse)"
    }
}
