package com.galtevio.datecalculator.utils;

import android.content.Context;
import android.content.Intent;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.models.Share;

public class ShareUtils {

    /**
     * Opens the system chooser with a plain-text message carrying the subject and the text.
     */
    public static void shareCalendar(Context context, Share share) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Declaring plain text lets every app that accepts text/plain appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, share.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, share.getContent());
        // The chooser is shown every time, not a remembered default. A non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK here.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
