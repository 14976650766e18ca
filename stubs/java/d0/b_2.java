package d0;

import android.app.Activity;
import android.net.Uri;

import com.facebook.internal.j_2;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/** Stand-in for the share dialog (obfuscated name d0.b_2): it shows link content with a web URL. */
public class b_2 extends j_2<ShareContent, com.facebook.share.a_2> {

    public b_2(Activity activity) {
        super(activity, 64207);
    }

    @Override
    public boolean b(ShareContent content) {
        Uri url = content.getContentUrl();
        // Only http or https link content can show; the Facebook share dialog also takes photo and
        // video content.
        return content instanceof ShareLinkContent && url != null
                && ("http".equals(url.getScheme()) || "https".equals(url.getScheme()));
    }

    @Override
    protected com.facebook.share.a_2 result(ShareContent content) {
        return new com.facebook.share.a_2();
    }
}
