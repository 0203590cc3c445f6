/*
 * Converts a file-upload reply between a JSON string and one of three FileResponseDto variants,
 * with Moshi reaching the two methods through the @FromJson and @ToJson annotations. The integer
 * "success" field picks the variant: 1 gives Complete, 2 gives AlreadyUploaded, and any other
 * value gives Error carrying that number. org.json does the parsing and building, so a missing key
 * or a value of the wrong type raises JSONException.
 */
package com.zalrozo.data.transfer.data.adapter

import com.zalrozo.data.transfer.data.model.FileResponseDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.json.JSONException
import org.json.JSONObject

class FileUploadAdapter {
    @FromJson
    @Throws(JSONException::class)
    fun fromJson(json: String): FileResponseDto {
        val jsonObject = JSONObject(json)
        // Any code other than 1 or 2 becomes Error with that code kept as its status; for example
        // success 0 gives Error(status = 0). An Error reply must carry a "description" key, or
        // getString throws.
        return when (jsonObject.getInt("success")) {
            1 -> {
                FileResponseDto.Complete(
                    size = jsonObject.getLong("file_size"),
                    path = jsonObject.getString("path")
                )
            }

            2 -> {
                FileResponseDto.AlreadyUploaded(
                    size = jsonObject.getLong("file_size"),
                    path = jsonObject.getString("path"),
                )
            }

            else -> {
                FileResponseDto.Error(
                    status = jsonObject.getInt("success"),
                    description = jsonObject.getString("description")
                )
            }
        }
    }

    @ToJson
    @Throws(JSONException::class)
    fun toJson(fileResponseDto: FileResponseDto): String {
        val jsonObject = JSONObject()
        // Each branch writes the same keys that fromJson reads for its variant: "file_size" and
        // "path" for the two success cases, and "description" for errors.
        when (fileResponseDto) {
            is FileResponseDto.Complete -> {
                jsonObject.put("success", 1)
                jsonObject.put("file_size", fileResponseDto.size)
                jsonObject.put("path", fileResponseDto.path)
            }

            is FileResponseDto.AlreadyUploaded -> {
                jsonObject.put("success", 2)
                jsonObject.put("file_size", fileResponseDto.size)
                jsonObject.put("path", fileResponseDto.path)
            }

            is FileResponseDto.Error -> {
                jsonObject.put("success", fileResponseDto.status)
                jsonObject.put("description", fileResponseDto.description)
            }
        }

        return jsonObject.toString()
    }

    companion object
}
