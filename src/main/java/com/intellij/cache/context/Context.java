package com.intellij.cache.context;

/**
 * The context passed alongside a message to a {@link com.intellij.cache.Handler}.
 */
public interface Context {
}
