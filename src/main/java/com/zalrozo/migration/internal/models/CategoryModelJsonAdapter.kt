/*
 * Converts CategoryModel to and from a JSON object with eight required keys, one for each
 * constructor property. The constructor fetches one Moshi adapter for each value type: String,
 * primitive Boolean, primitive Long and a List of BookmarkItem. Both directions hand every
 * property to these shared adapters. fromJson accepts keys in any order and builds the model only
 * after the whole object has been read, while toJson writes the keys in one fixed order. A JSON
 * null and an absent key are both rejected, each with its own error.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CategoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryModel>() {
    /**
     * selectName returns a key's position in this list, so this order fixes the numbers matched in
     * fromJson: createdAt is 5 and bookmarksList is 7. Moving a name without renumbering the
     * branches would send values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "edited", "nonEditAble", "categoryType", "createdAt",
            "updatedAt", "bookmarksList")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "edited")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "createdAt")

    /**
     * The List type is built at runtime because a Kotlin class literal cannot carry its type
     * argument. Moshi then supplies the adapter used for each BookmarkItem element.
     */
    private val listOfBookmarkItemAdapter: JsonAdapter<List<CategoryModel.BookmarkItem>> =
            moshi.adapter<List<CategoryModel.BookmarkItem>>(Types.newParameterizedType(List::class.java,
            CategoryModel.BookmarkItem::class.java), emptySet(), "bookmarksList")

    /**
     * The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for
     * CategoryModel and 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(35).append("GeneratedJsonAdapter(").append("CategoryModel").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): CategoryModel {
        // Each local stays null until its key is read. A JSON null throws in the loop below, so a
        // null left at the end can only mean that the key never appeared.
        var id: String? = null
        var name: String? = null
        var edited: Boolean? = null
        var nonEditAble: Boolean? = null
        var categoryType: String? = null
        var createdAt: Long? = null
        var updatedAt: Long? = null
        var bookmarks: List<CategoryModel.BookmarkItem>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key appears more than once, each read overwrites the earlier value, so the
                // last occurrence wins.
                0 -> id = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> name = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                2 -> edited = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("edited", "edited", reader)
                3 -> nonEditAble = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("nonEditAble", "nonEditAble", reader)
                4 -> categoryType = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categoryType", "categoryType", reader)
                5 -> createdAt = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                6 -> updatedAt = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                7 -> bookmarks = this.listOfBookmarkItemAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("bookmarksList", "bookmarksList", reader)
            }
        }
        reader.endObject()
        // Presence is checked here, after endObject, so keys may arrive in any order. When several
        // keys are missing, the first in constructor order is reported; for example, id is
        // reported before name.
        return CategoryModel(id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                edited = edited ?: throw Util.missingProperty("edited", "edited", reader),
                nonEditAble = nonEditAble ?: throw Util.missingProperty("nonEditAble", "nonEditAble",
                reader), categoryType = categoryType ?: throw Util.missingProperty("categoryType", "categoryType",
                reader), createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader), bookmarksList = bookmarks ?:
                throw Util.missingProperty("bookmarksList", "bookmarksList", reader))
    }

    override public fun toJson(writer: JsonWriter, value_: CategoryModel?) {
        // Null is refused instead of being written as JSON null, because every property is
        // required on read. A caller that needs null must use the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("edited")
        this.booleanAdapter.toJson(writer, value_.edited)
        writer.name("nonEditAble")
        this.booleanAdapter.toJson(writer, value_.nonEditAble)
        writer.name("categoryType")
        this.stringAdapter.toJson(writer, value_.categoryType)
        writer.name("createdAt")
        this.longAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        this.longAdapter.toJson(writer, value_.updatedAt)
        writer.name("bookmarksList")
        // The list is written through the same adapter used on read, so each bookmark becomes a
        // nested object.
        this.listOfBookmarkItemAdapter.toJson(writer, value_.bookmarksList)
        writer.endObject()
    }
}
