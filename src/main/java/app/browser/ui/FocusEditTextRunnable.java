/*
 * Runnable that focuses an EditText, selects all of its text, and asks the adapter activity's
 * input method service to show the soft keyboard for it, so the user can type over the old text in
 * one go.
 */
package app.browser.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FocusEditTextRunnable implements Runnable {
    public final EditText editText;
    public final DownloadedFilesAdapter owner;
    public FocusEditTextRunnable(DownloadedFilesAdapter filesAdapter, EditText editText) {
        this.owner=filesAdapter;
        this.editText=editText;
    }

    @Override
    public void run() {
        editText.requestFocusFromTouch();
        editText.selectAll();
        InputMethodManager inputMethodManager = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);

    }
}
