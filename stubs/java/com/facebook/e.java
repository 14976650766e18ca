package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (obfuscated name e). Its factory a_2.a() makes
 * managers that hand each activity result to the handler registered for its request code.
 */
public interface e {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class a_2 implements e {

        private final Map<Integer, ResultHandler> handlers = new HashMap<>();

        private a_2() {
        }

        public static e a() {
            return new a_2();
        }

        /** Registers the handler of one request code, in place of an earlier one. */
        public static void register(e callbackManager, int requestCode, ResultHandler handler) {
            ((a_2) callbackManager).handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultHandler handler = handlers.get(requestCode);
            if (handler == null) {
                return false;
            }
            handler.onResult(resultCode, data);
            return true;
        }
    }

    interface ResultHandler {

        void onResult(int resultCode, Intent data);
    }
}
