package com.solranex.blackcard;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog builder of the result screens, built from a Context themed with MyTheme.
 */
public class CustomBuilder extends AlertDialog.Builder {

    /**
     * Styling comes only from the Context passed in; this builder adds none.
     */
    public CustomBuilder(Context context) {
        super(context);
    }
}
