package com.zalrozo.util.parse.factory

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import java.io.ByteArrayOutputStream

@JsonClass(generateAdapter = true)
class BitmapAdapterFactory {

    @FromJson
    fun fromJson(value: String): Bitmap {
        // Base64.DEFAULT accepts the line breaks that toJson's encoding inserts. Input that is not
        // valid Base64, or that does not decode to a supported image, throws IllegalArgumentException.
        val imageBytes = Base64.decode(value, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            ?: throw IllegalArgumentException("Value does not decode to a supported image")
    }

    @ToJson
    fun toJson(value: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 100 is ignored.
        value.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    }
}
