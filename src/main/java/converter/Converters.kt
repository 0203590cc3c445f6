package converter

import org.json.JSONArray

/** Room's type converter: a list of names is kept in one column as a JSON array. */
class Converters {
    fun listToString(list: List<String>): String = JSONArray(list).toString()

    fun stringToList(value: String): List<String> {
        val array = JSONArray(value)
        return List(array.length()) { array.getString(it) }
    }
}
