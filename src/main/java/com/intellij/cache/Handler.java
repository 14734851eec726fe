/*
 * Declares a single callback that processes a Message within a Context.
 */
package com.intellij.cache;

import com.intellij.cache.message.Message;
import com.intellij.cache.context.Context;

public interface Handler {

  void handle(Message message, Context context);
}
