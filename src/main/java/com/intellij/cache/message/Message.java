package com.intellij.cache.message;

/**
 * A message handed to a {@link com.intellij.cache.Handler}.
 */
public interface Message {
}
