package app.dialogs;

import android.app.Dialog;
import android.content.Context;

/** The sheet dialog listing a Vimeo video's files. */
public class InfoDialog extends Dialog {
    public InfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
