/*
 * Shadows Fresco's NativeMemoryChunk so that its native calls work on Java arrays held in a sorted
 * map keyed by base address. Any address inside a chunk is resolved with floorEntry: the nearest
 * base at or below it gives the chunk, and the difference gives the index. Allocation is the only
 * method that changes the address counter, and it is synchronized; the map itself is concurrent,
 * so frees and copies need no lock.
 */
package com.lorrevo.mobile.bahelper.common.imageloader;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Fresco keeps downloaded image bytes in native memory (libimagepipeline.so), which a JVM does not
 * have: this shadow keeps each chunk in a Java array, addressed as base + offset like the native one.
 * Use with @Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = this class).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Sorted by base address, which is what lets floorEntry find the chunk holding an inner
     * address.
     */
    private static final ConcurrentSkipListMap<Long, byte[]> CHUNKS = new ConcurrentSkipListMap<>();
    /**
     * The next base to hand out. Addresses start at 1 << 20, that is 1048576.
     */
    private static long next = 1L << 20;

    /**
     * Replaces the class's static initializer with an empty one, so it does not run under
     * Robolectric.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        // One extra byte is skipped after each chunk, so even a chunk of size 0 gets its own key.
        // For example, a first chunk of 100 bytes sits at 1048576 and the next one starts at
        // 1048677.
        next += size + 1;
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // For an address such as 1048576 + 10, floorEntry returns the chunk based at 1048576, and
        // the copy starts at index 10.
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        // Everything is read into a temporary array before anything is written, so overlapping
        // ranges copy correctly. This works within one chunk or across two.
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }
}
