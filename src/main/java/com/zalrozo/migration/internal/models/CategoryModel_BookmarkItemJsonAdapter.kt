/*
 * Converts CategoryModel.BookmarkItem to and from a JSON object with seven required keys. String,
 * primitive Long and primitive Boolean adapters are fetched from Moshi once, at construction, and
 * handle every value in both directions. fromJson collects the values into nullable locals as keys
 * arrive in any order, then builds the item only after the object closes. toJson writes the keys
 * in the same order as the options list.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CategoryModel_BookmarkItemJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryModel.BookmarkItem>() {
    /**
     * The when branches in fromJson depend on these positions: link is 2 and categoryId is 6.
     * Adding or moving a name means renumbering those branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "link", "createdAt", "updatedAt",
            "edited", "categoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "createdAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "edited")

    /**
     * The capacity 48 matches the result's length: 21 for the prefix, 26 for
     * CategoryModel.BookmarkItem and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(48).append("GeneratedJsonAdapter(").append("CategoryModel.BookmarkItem").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): CategoryModel.BookmarkItem {
        // A null here means the key has not been seen yet. A value that was read can never be
        // null, because a JSON null throws in the loop.
        var id: String? = null
        var name: String? = null
        var link: String? = null
        var createdAt: Long? = null
        var updatedAt: Long? = null
        var edited: Boolean? = null
        var categoryId: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                2 -> link = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("link", "link", reader)
                // If createdAt or any other key is repeated, the later value replaces the earlier
                // one.
                3 -> createdAt = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                4 -> updatedAt = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                5 -> edited = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("edited", "edited", reader)
                6 -> categoryId = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categoryId", "categoryId", reader)
            }
        }
        reader.endObject()
        // The required checks run in constructor order after endObject. For example, an input
        // lacking both link and edited reports link.
        return CategoryModel.BookmarkItem(id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                link = link ?: throw Util.missingProperty("link", "link", reader), createdAt = createdAt ?:
                throw Util.missingProperty("createdAt", "createdAt", reader), updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt",
                "updatedAt", reader), edited = edited ?: throw Util.missingProperty("edited", "edited", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader))
    }

    override public fun toJson(writer: JsonWriter, value_: CategoryModel.BookmarkItem?) {
        // A null item throws instead of producing JSON null, which keeps writing consistent with
        // fromJson, since fromJson never returns null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("link")
        this.stringAdapter.toJson(writer, value_.link)
        writer.name("createdAt")
        this.longAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        this.longAdapter.toJson(writer, value_.updatedAt)
        writer.name("edited")
        this.booleanAdapter.toJson(writer, value_.edited)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value_.categoryId)
        writer.endObject()
    }
}
