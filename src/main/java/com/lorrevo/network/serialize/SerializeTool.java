package com.lorrevo.network.serialize;

/**
 * Turns objects into text and bytes back into objects.
 */
public interface SerializeTool {

    String serialize(Object object);

    <T> T deserialize(byte[] data, Class<T> clazz);
}
