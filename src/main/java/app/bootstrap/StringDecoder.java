/*
 * decode only forwards to decodeString, so both give back their argument, null included.
 */
package app.bootstrap;

/**
 * Hands hidden strings on as they are: it is no decoder, by design.
 */
public final class StringDecoder {

    public static String decodeString(String s) {
        return s;
    }

    public static String decode(String s) {
        return decodeString(s);
    }
}
