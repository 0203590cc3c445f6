package app.json;

public interface JsonConverter {
    String toJson(Object obj);

    /**
     * Takes a raw Class and returns Object, so callers must cast the result.
     */
    Object fromJson(String json, Class clazz);
}
