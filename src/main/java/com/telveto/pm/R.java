package com.telveto.pm;

public final class R {

    private R() {
        /** empty */
    }

    public static final class string {

        public static final int next = 2131820874;
        public static final int done = 2131820700;
        public static final int go = 2131820779;
        public static final int search = 2131820902;
        public static final int send = 2131820904;

        private string() {
            /** empty */
        }
    }
}
