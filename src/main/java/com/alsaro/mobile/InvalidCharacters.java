/*
 * Filters text entered in a field. onTextChanged records the range just inserted, and
 * afterTextChanged removes that range when it fails the regex, or removes leading blanks. While an
 * activity is attached, an "invalid" dialog with the given description is shown. onCompleteAction
 * tells the subclass whether anything was removed.
 */
package com.alsaro.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

public abstract class InvalidCharacters implements TextWatcher {

    private final String _regex;
    private final String _invalidAnsDesc;
    private int _start;
    private int _end;
    private Activity _activity;

    public InvalidCharacters(String regex, String invalidAnsDesc) {
        _regex = regex;
        _invalidAnsDesc = invalidAnsDesc;
    }

    public abstract void onCompleteAction(boolean replaced);

    @Override
    public void afterTextChanged(Editable editable) {
        boolean replaced = false;
        // Relies on onTextChanged having run first for this edit. String.matches needs the whole
        // inserted run to match, so with "[a-z]" a pasted "ab" is removed in full. An empty run,
        // from a deletion, is never checked.
        String currentChar = editable.toString().substring(_start, _end);
        if (!currentChar.isEmpty() && !currentChar.matches(_regex)) {
            editable.replace(_start, _end, "");
            replaced = true;
            if (_activity != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(_activity);
                dialog.setTitle(_activity.getString(R.string.title_invalid));
                dialog.setMessage(_invalidAnsDesc);
                dialog.setPositiveButton(_activity.getString(R.string.button_ok), null);
                dialog.show();
            }
        } else {
            // Reject input that starts with a blank space
            if (editable.length() > 0 && editable.charAt(0) == ' ') {
                // The range just inserted is removed. After a pure deletion the leading spaces are removed.
                int start = _start;
                int end = _end;
                // Deleting the "a" of "a  b" gives start == end == 0, so end moves past both
                // spaces and the text becomes "b".
                if (start == end) {
                    start = 0;
                    end = 0;
                    while (end < editable.length() && editable.charAt(end) == ' ') {
                        end++;
                    }
                }
                // Editing inside afterTextChanged fires this watcher again, so onCompleteAction
                // also runs for that nested edit.
                editable.replace(start, end, "");
                replaced = true;
                if (_activity != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(_activity);
                    dialog.setTitle(_activity.getString(R.string.title_invalid));
                    dialog.setMessage(_invalidAnsDesc);
                    dialog.setPositiveButton(_activity.getString(R.string.button_ok), null);
                    dialog.show();
                }
            }

        }
        onCompleteAction(replaced);
    }

    public void attachActivity(Activity activity) {
        _activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void detachActivity() {
        _activity = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing one character at index 3 gives _start 3 and _end 4; a deletion has count 0, so
        // _start equals _end.
        _start = start;
        _end = start + count;
    }

}
