/*
 * Text watcher that removes each newly typed or pasted run of characters when that run does not
 * fully match a regex, optionally alerting the user. onTextChanged records where the change
 * landed, afterTextChanged checks only that range, and the abstract onCompleteAction reports
 * whether a removal happened.
 */
package com.alsaro.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.alsaro.mobile.R;

public abstract class InvalidCharacters implements TextWatcher
{

    private Activity _activity;
    /**
     * Holds the range of the latest change, from start up to start + count, set in onTextChanged
     * and read in afterTextChanged.
     */
    private int _start;
    private int _end;

    private String _regex;
    private String _invalidAnsDesc;

//---------------------------------------------------------------
// Lifecycle
//---------------------------------------------------------------

    public InvalidCharacters(String regex, String invalidAnsDesc)
    {
        _regex = regex;
        _invalidAnsDesc = invalidAnsDesc;
    }

    public void attachActivity(Activity activity)
    {
        _activity = activity;
    }

    /**
     * While detached, an invalid run is still removed; only the alert is skipped.
     */
    public void detachActivity()
    {
        _activity = null;
    }

//---------------------------------------------------------------
// Custom actions
//---------------------------------------------------------------

    public abstract void onCompleteAction(boolean replaced);

//---------------------------------------------------------------
// TextWatcher implementation
//---------------------------------------------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Save the index of the modified section
        _start = start;
        // Example: pasting 3 characters at index 5 gives _start 5 and _end 8. A deletion has count
        // 0, so the range is empty and nothing is checked.
        _end = start + count;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Get the text that was just changed
        String text = editable.toString().substring(_start, _end);

        boolean replaced = false;

        // If it doesn't match the allowed chars, replace
        if ((!text.isEmpty()) && (!text.toString().matches(_regex)))
        {
            // Replace
            replaced = true;
            // String.matches needs the whole run to match, so one bad character drops the entire
            // run. This edit triggers the watcher again with an empty range, which reports
            // onCompleteAction(false) before this pass reports true.
            editable.replace(_start, _end, "");

            // Notify user with an alert
            if (_activity != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                builder.setTitle(_activity.getString(R.string.error_modal_header));
                builder.setMessage(_invalidAnsDesc);
                builder.setPositiveButton(_activity.getString(R.string.ok), null);
                builder.show();
            }
        }

        onCompleteAction(replaced);
    }

}
