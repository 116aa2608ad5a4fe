/*
 * Wraps a Jackson ArrayNode with typed add and get methods and keeps the ObjectMapper, so objects
 * read back out share it. An instance either builds a new empty array or wraps an existing node by
 * reference. Changes made through the wrapper and through getArrayNode therefore touch the same
 * data. JSONObjectWrapper nests these arrays and hands back wrappers around its own child arrays.
 */
package com.talrazo.plus.server.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

public class JSONArrayWrapper {
    
    private final ObjectMapper objectMapper;
    private final ArrayNode jsonArray;

    public JSONArrayWrapper() {
        this(new ObjectMapper());
    }

    public JSONArrayWrapper(ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        this.objectMapper = objectMapper;
        this.jsonArray = this.objectMapper.createArrayNode();
    }

    public JSONArrayWrapper(ArrayNode arrayNode) {
        this(arrayNode, new ObjectMapper());
    }

    public JSONArrayWrapper(ArrayNode arrayNode, ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        this.objectMapper = objectMapper;
        this.jsonArray = arrayNode;
    }

    public static JSONArrayWrapper fromObject(String jsonString) {
        return fromObject(jsonString, new ObjectMapper());
    }

    /**
     * Every failure surfaces as IllegalArgumentException "Invalid JSON string". That includes a
     * valid document that is not an array, because the inner throw is caught and wrapped again.
     */
    public static JSONArrayWrapper fromObject(String jsonString, ObjectMapper objectMapper) {
        if (objectMapper == null) {
            throw new IllegalArgumentException("ObjectMapper cannot be null");
        }
        try {
            JsonNode node = objectMapper.readTree(jsonString);
            if (node.isArray()) {
                return new JSONArrayWrapper((ArrayNode) node, objectMapper);
            }
            throw new IllegalArgumentException("Provided string is not a valid JSON array");
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid JSON string", e);
        }
    }

    public void add(String value) {
        jsonArray.add(value);
    }

    public void add(int value) {
        jsonArray.add(value);
    }

    public void add(boolean value) {
        jsonArray.add(value);
    }

    public void add(double value) {
        jsonArray.add(value);
    }

    public void add(JSONObjectWrapper value) {
        // Adds the wrapped ObjectNode itself, so later puts on that JSONObjectWrapper also change
        // this array's element.
        jsonArray.add(value.getObjectNode());
    }

    /**
     * The typed getters return a default instead of converting. A missing index or a node of
     * another type gives null, 0 or 0.0, so the text "5" read by getInt gives 0.
     */
    public String getString(int index) {
        JsonNode node = jsonArray.get(index);
        return (node != null && node.isTextual()) ? node.asText() : null;
    }

    public int getInt(int index) {
        JsonNode node = jsonArray.get(index);
        // isInt holds only for int-sized integers, so a long such as 5000000000 returns 0.
        return (node != null && node.isInt()) ? node.asInt() : 0;
    }

    public boolean getBoolean(int index) {
        JsonNode node = jsonArray.get(index);
        // No type check here: Jackson's asBoolean coercion decides, so a textual "true" also gives
        // true.
        return node != null && node.asBoolean();
    }

    public double getDouble(int index) {
        JsonNode node = jsonArray.get(index);
        // isDouble is false for integer nodes, so a stored 3 reads as 0 here.
        return (node != null && node.isDouble()) ? node.asDouble() : 0;
    }

    public JSONObjectWrapper getJSONObject(int index) {
        JsonNode node = jsonArray.get(index);
        if (node != null && node.isObject()) {
            return new JSONObjectWrapper((ObjectNode) node, objectMapper);
        }
        return null;
    }

    public int size() {
        return jsonArray.size();
    }

    public boolean isEmpty() {
        return jsonArray.isEmpty();
    }

    /**
     * Uses each node's JSON text, so string elements keep their quotes; ["a",1] becomes the
     * strings "\"a\"" and "1".
     */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        for (JsonNode node : jsonArray) {
            list.add(node.toString());
        }
        return list;
    }

    @Override
    public String toString() {
        return jsonArray.toString();
    }

    public ArrayNode getArrayNode() {
        return jsonArray;
    }
}
