package gardatra.tycomss.android.com.happking.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * Dialog drawn over a dark, partly see-through background.
 */
public class TranslucentDialog extends Dialog {

    public TranslucentDialog(Context context) {
        super(context);
        // The ARGB color has alpha 0xDD, about 87% opaque, over a dark grey.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xDD202020));
    }
}
