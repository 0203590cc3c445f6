/*
 * Reads and writes SubscriptionCacheProduct.Price as a JSON object keyed currency, formatted_price
 * and amount. All three fields are required. fromJson throws on a null value or on a key still
 * missing once the object closes, and skips unknown keys. toJson writes the keys in that same
 * order.
 */
package com.zalrozo.beam.subscription.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionCacheProduct_PriceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionCacheProduct.Price>() {

  /**
   * The index of each name is the case number in the fromJson when branches, with 0 for currency,
   * 1 for formatted_price and 2 for amount.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "formatted_price",
      "amount")

  /**
   * One string adapter serves both currency and formatted_price.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "currencyCode")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, setOf(),
      "amount")

  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("SubscriptionCacheProduct.Price").append(')')
  }

  override fun fromJson(reader: JsonReader): SubscriptionCacheProduct.Price {
    var currencyCode: String? = null
    var formattedPrice: String? = null
    var amount: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The JSON key currency fills currencyCode, so the error names both the property and the
        // key.
        0 -> currencyCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currencyCode", "currency",
            reader)
        1 -> formattedPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formattedPrice",
            "formatted_price", reader)
        2 -> amount = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing keys are checked only after the object is fully read. For example,
    // {"currency":"EUR","amount":1.5} throws missingProperty for formattedPrice here.
    reader.endObject()
    return SubscriptionCacheProduct.Price(
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currency", reader),
        formattedPrice = formattedPrice ?: throw Util.missingProperty("formattedPrice", "formatted_price", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionCacheProduct.Price?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the keys under their JSON names rather than the Kotlin property names, so the output
    // can be read back by fromJson.
    writer.beginObject()
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currencyCode)
    writer.name("formatted_price")
    stringAdapter.toJson(writer, value_.formattedPrice)
    writer.name("amount")
    floatAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }
}
