package kotlin.q0.d;

/**
 * Stand-in for the Kotlin runtime's null-check helper, under the obfuscated name that
 * VastTimeOffset calls.
 */
public final class t {

    private t() {
    }

    /** Throws NullPointerException naming the parameter when the value is null. */
    public static void h(Object value, String paramName) {
        if (value == null) {
            // Kotlin's message also names the calling method.
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
