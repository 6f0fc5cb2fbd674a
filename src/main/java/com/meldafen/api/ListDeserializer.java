/*
 * Gson deserializer for responses whose payload is an object holding an array under the key List.
 * It unwraps that array and converts each element to the class the subclass returns. For example,
 * {"List":[{...},{...}]} yields a two-element list, and an empty array yields an empty list.
 */
package com.meldafen.api;

import com.meldafen.core.utils.WLoger;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class ListDeserializer<T> implements JsonDeserializer<List<T>> {

    @Override
    public List<T> deserialize(
            JsonElement json, Type typeOfT, JsonDeserializationContext jsonContext)
            throws JsonParseException {
        WLoger.debug("ListDeserializer","deserialize json: " + json);
        List<T> list= new ArrayList<T>();
        // The input must be a JSON object that contains a List array; the surrounding object's
        // other fields are not read.
        JsonArray favouritesArray = json.getAsJsonObject().getAsJsonArray("List");

        for (JsonElement nextFavourieAddress : favouritesArray) {
            // setDestinationClass is called once per element, and each element goes through the
            // Gson context, so any adapters registered on the same Gson instance apply to it.
            list.add(jsonContext.<T>deserialize(nextFavourieAddress, setDestinationClass()));
        }
        return list;
    }

    /**
     * 设置列表元素的目标类型
     * @return "List"数组中每个元素要反序列化成的类
     */
    public abstract Class<T> setDestinationClass();
}
