/*
 * Wraps a Jackson ObjectNode with typed put and get methods, and converts strings or Java objects
 * into that form. Child objects and arrays come back as new wrappers over the same nodes and carry
 * the parent's ObjectMapper, so edits made through them change the parent. Each constructor
 * rejects a null mapper, and parse and conversion failures are reported as
 * IllegalArgumentException.
 */
package com.talrazo.plus.server.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class JSONObjectWrapper {
    private final ObjectMapper objectMapper;
    private final ObjectNode jsonObject;

    public JSONObjectWrapper() {
        this(new ObjectMapper());
    }

    public JSONObjectWrapper(ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        this.objectMapper = objectMapper;
        this.jsonObject = this.objectMapper.createObjectNode();
    }

    public JSONObjectWrapper(String jsonString) {
        this(jsonString, new ObjectMapper());
    }

    /**
     * The throw for a non-object sits inside the try, so a valid array or scalar also ends up as
     * "Invalid JSON string", with the first exception as its cause.
     */
    public JSONObjectWrapper(String jsonString, ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        this.objectMapper = objectMapper;
        try {
            JsonNode node = this.objectMapper.readTree(jsonString);
            if (node.isObject()) {
                this.jsonObject = (ObjectNode) node;
            } else {
                throw new IllegalArgumentException("Provided string is not a valid JSON object");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid JSON string", e);
        }
    }

    public JSONObjectWrapper(ObjectNode objectNode) {
        this(objectNode, new ObjectMapper());
    }

    public JSONObjectWrapper(ObjectNode objectNode, ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        this.objectMapper = objectMapper;
        this.jsonObject = objectNode;
    }

    /**
     * Converts a bean or map through valueToTree, and the result must be a JSON object. Input that
     * maps to an array or scalar, such as a List or a String, ends in "Error converting object to
     * JSON".
     */
    public static JSONObjectWrapper fromObject(Object obj) {
        return fromObject(obj, new ObjectMapper());
    }

    public static JSONObjectWrapper fromObject(Object obj, ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        try {
            JsonNode node = objectMapper.valueToTree(obj);
            if (node.isObject()) {
                return new JSONObjectWrapper((ObjectNode) node, objectMapper);
            }
            throw new IllegalArgumentException("Provided object cannot be converted to a JSON object");
        } catch (Exception e) {
            throw new IllegalArgumentException("Error converting object to JSON", e);
        }
    }

    public ObjectNode getObjectNode() {
        return jsonObject;
    }

    public void put(String key, String value) {
        jsonObject.put(key, value);
    }

    public void put(String key, int value) {
        jsonObject.put(key, value);
    }

    public void put(String key, boolean value) {
        jsonObject.put(key, value);
    }

    public void put(String key, double value) {
        jsonObject.put(key, value);
    }

    public void put(String key, JSONObjectWrapper value) {
        // Both nested puts link the wrapped node rather than copying it, so one node can end up
        // under several keys or parents at once.
        jsonObject.set(key, value.jsonObject);
    }

    public void put(String key, JSONArrayWrapper value) {
        jsonObject.set(key, value.getArrayNode());
    }

    /**
     * These getters work like JSONArrayWrapper's: a missing key or a wrong type yields null or 0
     * without conversion. For {"n":"7"}, getInt("n") gives 0.
     */
    public String getString(String key) {
        JsonNode node = jsonObject.get(key);
        return (node != null && node.isTextual()) ? node.asText() : null;
    }

    public int getInt(String key) {
        JsonNode node = jsonObject.get(key);
        return (node != null && node.isInt()) ? node.asInt() : 0;
    }

    public boolean getBoolean(String key) {
        JsonNode node = jsonObject.get(key);
        // Relies on asBoolean coercion, so a textual true or a non-zero int both count as true.
        return node != null && node.asBoolean();
    }

    public double getDouble(String key) {
        JsonNode node = jsonObject.get(key);
        // Integer values such as 2 fail isDouble and read as 0.
        return (node != null && node.isDouble()) ? node.asDouble() : 0;
    }

    /**
     * Returns null for a missing key or a non-object value, so callers must check the result
     * before chaining calls on it.
     */
    public JSONObjectWrapper getJSONObject(String key) {
        JsonNode node = jsonObject.get(key);
        if (node != null && node.isObject()) {
            return new JSONObjectWrapper((ObjectNode) node, objectMapper);
        }
        return null;
    }

    public JSONArrayWrapper getJSONArray(String key) {
        JsonNode node = jsonObject.get(key);
        if (node != null && node.isArray()) {
            return new JSONArrayWrapper((ArrayNode) node, objectMapper);
        }
        return null;
    }

    /**
     * True even when the key holds a JSON null, whereas getJSONObject returns null for that key.
     */
    public boolean has(String key) {
        return jsonObject.has(key);
    }

    public boolean isEmpty() {
        return jsonObject.isEmpty();
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
