package com.facebook.share.model;

import java.util.List;

/**
 * Stand-in for game request content. Its builder c_2 takes the message (l), recipients (n),
 * action type (k) and object id (m), and builds with j.
 */
public class GameRequestContent {

    private final List<String> recipients;

    private GameRequestContent(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    /** The action types (obfuscated name b_2). */
    public enum b_2 {
        SEND,
        ASKFOR,
        TURN,
        INVITE
    }

    public static class c_2 {

        private List<String> recipients;

        /**
         * The message, action type and object id are dropped here; only the recipients reach the
         * built content, unlike Facebook's builder.
         */
        public c_2 l(String message) {
            return this;
        }

        public c_2 n(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public c_2 k(b_2 actionType) {
            return this;
        }

        public c_2 m(String objectId) {
            return this;
        }

        public GameRequestContent j() {
            return new GameRequestContent(recipients);
        }
    }
}
