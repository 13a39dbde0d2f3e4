/*
 * Transforms a response; postProcess returns its result instead.
 */
package com.lorrevo.network;

public interface NetworkEngineBgListener<T> {

    T process(T response);

}
