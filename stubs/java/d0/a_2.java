package d0;

import android.app.Activity;

import com.facebook.internal.j_2;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

/**
 * Stand-in for the game request dialog (obfuscated name d0.a_2): a sent request answers its
 * request id and the content's recipients.
 */
public class a_2 extends j_2<GameRequestContent, a_2.d_2> {

    private static long lastRequestId = System.currentTimeMillis();

    public a_2(Activity activity) {
        super(activity, 64210);
    }

    @Override
    protected d_2 result(GameRequestContent content) {
        // No dialog is shown: ids count up from the start-up clock, and the recipients are the
        // content's own, not ones a user picked.
        return new d_2(String.valueOf(++lastRequestId), content.getRecipients());
    }

    /** The result (obfuscated name d_2): a() is the request id, b() the recipients. */
    public static class d_2 {

        private final String requestId;
        private final List<String> recipients;

        d_2(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String a() {
            return requestId;
        }

        public List<String> b() {
            return recipients;
        }
    }
}
