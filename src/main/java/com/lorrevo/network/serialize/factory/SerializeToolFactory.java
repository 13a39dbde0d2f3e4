package com.lorrevo.network.serialize.factory;

import com.google.gson.Gson;
import com.lorrevo.network.serialize.SerializeTool;

import java.nio.charset.Charset;

/**
 * Hands out the serializer shared by the network layer (Gson; beans name their JSON keys with
 * field names or @SerializedName).
 */
public class SerializeToolFactory {

    private static final SerializeTool gsonTool = new SerializeTool() {
        private final Gson gson = new Gson();

        @Override
        public String serialize(Object object) {
            return gson.toJson(object);
        }

        @Override
        public <T> T deserialize(byte[] data, Class<T> clazz) {
            return gson.fromJson(new String(data, Charset.forName("UTF-8")), clazz);
        }
    };

    public static SerializeTool getSerializeTool() {
        return gsonTool;
    }
}
