package com.jetbrains.python.psi;

/**
 * Stand-in for outside code that the library's classes call as {@code c.a(long, long, Object).a(long)}
 * to obtain a key value. It only lets those calls run: it decodes nothing and holds no strings.
 */
public final class c {
    private final long value;

    private c(long value) {
        this.value = value;
    }

    public static c a(long first, long second, Object context) {
        return new c(first ^ second);
    }

    public long a(long offset) {
        return value ^ offset;
    }
}
