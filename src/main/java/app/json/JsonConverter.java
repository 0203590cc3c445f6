package app.json;

public interface JsonConverter {
    String toJson(Object obj);

    /** Null when the JSON holds a null. */
    <T> T fromJson(String json, Class<T> clazz);
}
