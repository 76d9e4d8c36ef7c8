// Stand-in for the renrolix share library (a social share service, not served by any registry): shares a link through the system share sheet.
package com.renrolix.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShareUtils {
    /** Offers the title and link as plain text to the apps that take it; the image URL has no place in a text share. */
    public static void shareLink(Context context, String url, String title, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title == null || title.isEmpty() ? url : title + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
