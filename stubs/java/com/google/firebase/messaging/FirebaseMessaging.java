package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging (obfuscated members; its server is not here): l() is the
 * instance, o() answers a Task with this install's messaging token.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    /**
     * This is a new random token on each process start, where Firebase Cloud Messaging keeps a
     * registered token across launches.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging l() {
        return instance;
    }

    public Task<String> o() {
        return Tasks.forResult(token);
    }
}
