/*
 * Deserializes server reply text into one bean, or a list of beans of one type, using a single
 * Gson instance per converter.
 */
package com.valvavan.utilities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns the JSON text of a server reply into beans, with Gson.
 *
 * @param <T> the bean type of the reply
 */
public class ProxyMarshallerUnmarshaller<T> {

    private final Gson gson = new Gson();

    /** A JSON object as a T; null for null or empty text. */
    public T convertToObject(String json, Class<T> type) {
        if (CommonUtility.checkIfNull(json)) {
            return null;
        }
        // Malformed JSON makes Gson throw, and nothing here catches it.
        return gson.fromJson(json, type);
    }

    /** A JSON array as a list of T; null for null or empty text. */
    public List<T> convertToList(String json, Class<T> type) {
        if (CommonUtility.checkIfNull(json)) {
            return null;
        }
        // A bare List.class gives Gson no element type, so the elements would come back as maps;
        // getParameterized builds List<type> at runtime.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
