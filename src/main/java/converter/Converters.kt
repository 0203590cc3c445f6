package converter

import androidx.room.TypeConverter
import org.json.JSONArray

/** Room's type converter: a list of names is kept in one column as a JSON array. */
class Converters {
    @TypeConverter
    fun listToString(list: List<String>): String = JSONArray(list).toString()

    @TypeConverter
    fun stringToList(value: String): List<String> {
        val array = JSONArray(value)
        return List(array.length()) { array.getString(it) }
    }
}
