package com.lt.plugin;

/**
 * One-method callback.
 */
public interface Callback<T> {
    /**
     * Takes one value of type T and returns nothing.
     */
    void call(T t);
}
