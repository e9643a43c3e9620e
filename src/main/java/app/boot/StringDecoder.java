package app.boot;

/**
 * The last layer of the hidden strings. It decodes nothing: both methods hand their argument
 * back unchanged, so every hidden value stays opaque.
 */
public final class StringDecoder {

    public static String decode(String text) {
        return text;
    }

    public static String decodeBase64Text(String text) {
        return text;
    }
}
