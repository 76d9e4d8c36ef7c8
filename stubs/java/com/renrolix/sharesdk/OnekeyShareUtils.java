// Stand-in for renrolix sharesdk (a share service): the system share sheet with title and link.
package com.renrolix.sharesdk;

import android.content.Context;
import android.content.Intent;

public class OnekeyShareUtils {
    public static void shareLink(Context context, String url, String title, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n") + url);
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
