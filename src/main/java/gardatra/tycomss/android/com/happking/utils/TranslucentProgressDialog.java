/*
 * Waiting dialog built in code on the translucent base: a LinearLayout, horizontal by default,
 * holds a spinner and then a text view, and setMessage replaces that text.
 */
package gardatra.tycomss.android.com.happking.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Translucent dialog with a spinner and a waiting message.
 */
public class TranslucentProgressDialog extends TranslucentDialog {
    TextView txtmessage;

    public TranslucentProgressDialog(Context context) {
        super(context);
        // Back and outside touches don't close it, so the code that shows it must dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        txtmessage = new TextView(context);
        layout.addView(txtmessage);
        setContentView(layout);
    }

    public void setMessage(String message) {
        txtmessage.setText(message);
    }
}
