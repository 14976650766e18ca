package com.google.android.ump;

/** Stand-in for UMP's consent request parameters, with the defaults. */
public class ConsentRequestParameters {

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
