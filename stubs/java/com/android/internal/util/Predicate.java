/*
 * Stand-in for the platform interface com.android.internal.util.Predicate, which older Android
 * releases ship and Fresco 1.3.0 links against; the API 35 runtime that Robolectric runs lacks it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
