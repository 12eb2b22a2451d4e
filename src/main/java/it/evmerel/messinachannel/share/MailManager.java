/*
 * Builds a plain-text send intent carrying the given subject and body, then opens a system chooser
 * so the user picks the sending app.
 */
package it.evmerel.messinachannel.share;

import android.content.Context;
import android.content.Intent;

public class MailManager {
    
    public static void openMailIntent(Context c, String subject, String content){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        c.startActivity(Intent.createChooser(intent, "Choose your mail client"));
    }

}
