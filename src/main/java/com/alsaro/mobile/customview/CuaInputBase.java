/*
 * Base for text input views: a subclass supplies the layout, and this class configures the title,
 * hint, length limit and input type from the cua_input XML attributes. One type adds a button that
 * toggles password visibility, tracked in a field shared with its click handler. Another type
 * restricts entry to a decimal pattern and reformats the value as US currency when focus is lost.
 * Public methods give callers access to the text field, its listeners, focus and the soft
 * keyboard.
 */
package com.alsaro.mobile.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CuaInputBase extends LinearLayout {

    /**
     * Tracks whether the toggleable password field currently hides its text. It is used only for
     * type 5 and flipped on every tap of the eye button.
     */
    private boolean _passwordHidden;

    public CuaInputBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutId is called from this super constructor, before subclass fields are
        // initialised, so implementations must return a constant rather than depend on subclass
        // state.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        TypedArray attributeValues =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.cua_input, 0, 0);

        try {
            String title = attributeValues.getString(R.styleable.cua_input_title);
            TextView titleTextView = findViewById(R.id.cua_input_title);
            if (title != null) {
                try {
                    titleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
                } catch (IllegalArgumentException e) {
                    // font asset missing; keep the default typeface
                }
                titleTextView.setText(title);
            } else {
                // Without a title attribute the title view is removed from layout instead of being
                // left empty.
                titleTextView.setVisibility(View.GONE);
            }

            EditText editText = findViewById(R.id.cua_input_text_field);
            editText.setHint(attributeValues.getString(R.styleable.cua_input_hint));

            // hasValue guards against applying a limit of 0 when maxLength is absent, which would
            // block all input.
            if (attributeValues.hasValue(R.styleable.cua_input_maxLength)) {
                int maxLength = attributeValues.getInteger(R.styleable.cua_input_maxLength, 0);
                // setFilters replaces the whole filter list, so for type 4 the later
                // DecimalInputFilter call takes the place of this length filter.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            // Type 0, the default, leaves the layout's input type. Type 5 is a hidden password
            // with a show toggle, 1 a visible password, 2 a hidden password, 3 a decimal number
            // and 4 a currency field.
            int type = attributeValues.getInteger(R.styleable.cua_input_type, 0);
            switch (type) {
                case 5:
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                    _passwordHidden = true;

                    View toggleButton = findViewById(R.id.cua_input_password_icon);
                    toggleButton.setVisibility(View.VISIBLE);
                    toggleButton.setOnClickListener(v -> {
                        EditText input = findViewById(R.id.cua_input_text_field);
                        View visibilityIcon = findViewById(R.id.cua_input_show_password_icon);

                        // Hidden switches to the visible-password variant and shows the open-eye
                        // icon; visible switches back and hides that icon.
                        if (_passwordHidden) {
                            // Show
                            input.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            visibilityIcon.setVisibility(View.VISIBLE);
                        } else {
                            input.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            visibilityIcon.setVisibility(View.GONE);
                        }

                        // Puts the caret at the end of the text after the input type change.
                        input.setSelection(input.getText().length());

                        // Toggle
                        _passwordHidden = !_passwordHidden;
                    });

                    break;
                case 1:
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
                case 2:
                    editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
                case 3:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 4:
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // Allows up to 12 leading digits or $ signs and 2 decimals, so "123.45" is
                    // accepted but a third decimal is rejected as it is typed.
                    editText.setFilters(new InputFilter[]{new DecimalInputFilter(12, 2)});
                    editText.setOnFocusChangeListener((v, hasFocus) -> {
                        if (!hasFocus) {
                            try {
                                EditText input = (EditText) v;
                                // "$" is stripped first so a value already formatted as "$12.50"
                                // parses again. Empty text or a lone "." throws, and the text is
                                // left as it was.
                                double doubleValue = Double.parseDouble(input.getText().toString().replace("$", ""));
                                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
                                // Without grouping, 1234.5 becomes "$1234.50" rather than
                                // "$1,234.50", and the result still passes the decimal filter.
                                currencyFormat.setGroupingUsed(false);
                                String transFormedText = currencyFormat.format(doubleValue);
                                input.setText(transFormedText);
                            } catch (Exception ignored) { }
                        }
                    });
                    break;
            }

            try {
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                editText.setHintTextColor(getResources().getColor(R.color.thick_gray));
            } catch (IllegalArgumentException e) {
                // font asset missing; keep the default typeface
            }
        } finally {
            attributeValues.recycle();
        }
    }


    /**
     * The returned layout must contain the ids this class looks up: cua_input_title,
     * cua_input_text_field, cua_input_password_icon and cua_input_show_password_icon.
     */
    abstract int getLayoutId();

    /**
     * Public API.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        EditText editText = findViewById(R.id.cua_input_text_field);
        editText.addTextChangedListener(watcher);
    }

    /**
     * Public API.
     */
    public boolean cuaRequestFocus() {
        return findViewById(R.id.cua_input_text_field).requestFocus();
    }

    /**
     * Public API.
     */
    public EditText getEditText(){
        return findViewById(R.id.cua_input_text_field);
    }

    /**
     * Public API.
     */
    public String getText() {
        return ((EditText) findViewById(R.id.cua_input_text_field)).getText().toString();
    }

    /**
     * Public API.
     */
    public void hideKeyboard(InputMethodManager inputManager) {
        // Uses the text field's window token, so it works only while the field is attached to a
        // window.
        inputManager.hideSoftInputFromWindow(findViewById(R.id.cua_input_text_field).getWindowToken(), 0);
    }

    /**
     * Public API.
     */
    public void setHint(String str) {
        ((EditText) findViewById(R.id.cua_input_text_field)).setHint(str);
    }

    /**
     * Public API.
     */
    public void setText(String text) {
        ((EditText) findViewById(R.id.cua_input_text_field)).setText(text);
    }

    /**
     * Public API.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.cua_input_title)).setText(title);
    }

    /**
     * Public API.
     */
    public void showKeyboard(InputMethodManager inputManager) {
        inputManager.showSoftInput(findViewById(R.id.cua_input_text_field), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Accepts an edit only when the text it would produce still matches the decimal pattern.
     */
    private class DecimalInputFilter implements InputFilter {
        private Pattern mPattern;

        public DecimalInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
            // The pattern has three alternatives: an optional minus sign, up to the given count of
            // digits or $, and an optional "." with up to the given decimals; an empty string from
            // the "||"; or a lone ".".
            mPattern = Pattern.compile("-?[0-9$]{0," + digitsBeforeDecimal + "}+((\\.[0-9]{0," + digitsAfterDecimal + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String newValue = source.subSequence(start, end).toString();
            // Builds the would-be text. For example, with dest "12.3" and "4" typed at the end it
            // gives "12.34", which matches and is accepted, while "12.345" does not.
            newValue = dest.subSequence(0, dstart).toString() + newValue + dest.subSequence(dend, dest.length()).toString();
            Matcher matcher = mPattern.matcher(newValue);

            if (matcher.matches()) {
                // Returning null keeps the edit unchanged.
                return null;
            }

            if (TextUtils.isEmpty(source)) {
                // An empty source is a deletion. Returning the replaced span of dest puts the
                // removed characters back, so a deletion that would break the pattern is undone.
                return dest.subSequence(dstart, dend);
            }

            // Returning an empty string drops the typed or pasted text.
            return "";
        }
    }
}
