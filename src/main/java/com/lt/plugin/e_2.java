package com.lt.plugin;

/**
 * One-method callback.
 */
public interface e_2<T> {
    void ʻ(T t);
}
