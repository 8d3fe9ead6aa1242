/*
 * Formats numeric input in a text field as the user types. A text watcher strips non-digits from
 * the integer part, drops leading zeros, inserts grouping separators every three digits and puts
 * the cursor back at the same distance from the end. Programmatic writes go through
 * setTextInternal, which detaches the watcher so a write does not trigger formatting again. After
 * each edit the parsed value is compared with the last one, and registered listeners are told of a
 * change, or of clearing when the field becomes empty. A custom decimal separator turns off
 * grouping and is mapped back to the locale's separator before parsing.
 */
package com.galtevio.datecalculator.custom_ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public  class NumericEditText extends AppCompatEditText {

    private final String TAG = NumericEditText.class.getSimpleName();
    /**
     * Last value reported to listeners; onChanged fires only when the parsed value differs from
     * it, and clearing resets it to 0.
     */
    private double previewNum;
    private final char GROUPING_SEPARATOR = DecimalFormatSymbols.getInstance().getGroupingSeparator();
    private final char DECIMAL_SEPARATOR = DecimalFormatSymbols.getInstance().getDecimalSeparator();
    /**
     * Matches leading zeros unless they run to the end, so "007" becomes "7" while "0" stays "0".
     */
    private final String LEADING_ZERO_FILTER_REGEX = "^0+(?!$)";
    private List<NumericValueWatcher> mNumericListeners;
    private String mDefaultText = null;
    /**
     * Text restored when an edit adds a second decimal separator; it is updated on each reported
     * change and emptied on clear.
     */
    private String mPreviousText = "";
    /**
     * Matches any character other than a digit or the decimal separator, so filtering with it
     * removes grouping separators along with any other characters.
     */
    private String mNumberFilterRegex = "[^\\d\\" + DECIMAL_SEPARATOR + "]";
    private char mDecimalSeparator = DECIMAL_SEPARATOR;
    private boolean hasCustomDecimalSeparator = false;
    String sGroupSeparator = String.valueOf(GROUPING_SEPARATOR);

    public NumericEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNumericListeners = new ArrayList<>();
        addTextChangedListener(mTextWatcher);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public NumericEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mNumericListeners = new ArrayList<>();
        addTextChangedListener(mTextWatcher);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void handleNumericValueCleared() {
        mPreviousText = "";
        previewNum = 0;
        for (NumericValueWatcher listener : mNumericListeners) {
            listener.onCleared();
        }
    }

    private void handleNumericValueChanged() {
        mPreviousText = getText().toString();
        double newNum = getNumericValue();
        // Returning here means listeners do not hear the same value twice, for example when only
        // the grouping changes.
        if (previewNum == newNum) return;
        previewNum = newNum;
        for (NumericValueWatcher listener : mNumericListeners) {
            listener.onChanged(newNum);
        }
    }

    public void addNumericValueChangedListener(NumericValueWatcher listener) {
        mNumericListeners.add(listener);
    }

    public void removeAllNumericValueChangedListeners() {
        while (!mNumericListeners.isEmpty()) {
            mNumericListeners.remove(0);
        }
    }

    /**
     * numberFormat is a String.format pattern; for example, "%.2f" with 3 gives "3.00" in a locale
     * that uses '.', and clear() reuses the result.
     */
    public void setDefaultNumericValue(double defaultNumericValue, String numberFormat) {
        mDefaultText = String.format(numberFormat, defaultNumericValue);
        if (hasCustomDecimalSeparator) {
            mDefaultText = StringUtils.replace(mDefaultText, String.valueOf(DECIMAL_SEPARATOR), String.valueOf(mDecimalSeparator));
        }
        setTextInternal(mDefaultText);
    }

    public void setCustomDecimalSeparator(char separator) {
        mDecimalSeparator = separator;
        hasCustomDecimalSeparator = true;
        mNumberFilterRegex = "[^\\d\\" + mDecimalSeparator + "]";
    }

    public void clear() {
        // Writing through setTextInternal bypasses the watcher, so listeners are notified here,
        // and only when a default exists.
        setTextInternal(mDefaultText == null ? "" : mDefaultText);
        if (mDefaultText != null) handleNumericValueChanged();
    }

    public double getNumericValue() {
        double result;
        // In a locale with ',' grouping, "1,234.5" becomes "1234.5" before parsing.
        String filteredString = getText().toString().replaceAll(mNumberFilterRegex, "");
        if (hasCustomDecimalSeparator) {
            filteredString = StringUtils.replace(filteredString, String.valueOf(mDecimalSeparator), String.valueOf(DECIMAL_SEPARATOR));
        }
        try {
            NumberFormat format = NumberFormat.getInstance();
            // An empty string has no number to parse, so it throws ParseException and gives NaN.
            Number num = format.parse(filteredString);
            result = num.doubleValue();
        } catch (ParseException e) {
            result = Double.NaN;
        }
        return result;
    }

    /**
     * Splits on the decimal separator, keeping empty pieces, then cleans the integer part and
     * groups it by reversing, adding a separator after every three characters and reversing back.
     * With ',' grouping, "12345.6" splits into "12345" and "6". "54321" becomes "543,21", which
     * reverses to "12,345", and appending ".6" gives "12,345.6". For "123456" the reversal yields
     * ",123,456", and the leading separator is then cut off.
     */
    private String format(String original) {
        String r, s;
        String[] o = original.split("\\" + mDecimalSeparator, -1);
        s = o[0].replaceAll(mNumberFilterRegex, "").replaceFirst(LEADING_ZERO_FILTER_REGEX, "");
        if (!hasCustomDecimalSeparator) {
            r = StringUtils.reverse(s);
            r = r.replaceAll("(.{3})", "$1" + GROUPING_SEPARATOR);
            r = StringUtils.reverse(r);
            if (r.startsWith(String.valueOf(GROUPING_SEPARATOR))) {
                r = r.substring(1, r.length());
            }
        } else {
            r = s;
        }
        if (o.length > 1) {
            r += mDecimalSeparator + o[1];
        }
        return r;
    }

    public void setTextInternal(String text) {
        // Detaching the watcher keeps this write from being formatted again and from reaching
        // listeners.
        removeTextChangedListener(mTextWatcher);
        Log.d(TAG,"setTextInternal : "+text);
        setText(text);
        addTextChangedListener(mTextWatcher);
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {
        private boolean validateLock = false;
        private int cursorPos;
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            // Equals a grouping separator when the user deletes one, as with backspace over ','.
            String stringToBeReplaces = s.toString().substring(start, start + count);

            // Removing a grouping separator also removes the digit in front of it
            if(sGroupSeparator.equals(stringToBeReplaces)){
                String lastPart = s.toString().substring(start + count,s.length());
                String firstPart= "";
                if(start != 0){
                    // Stopping at start-1 also drops the digit before the separator: deleting ','
                    // in "1,234" gives firstPart "" and lastPart "234", which formats to "234".
                    firstPart = s.toString().substring(0,start-1);
                }
                String finalFormatted = format(firstPart.concat(lastPart));
                // Makes the afterTextChanged call for this pending deletion return at once, since
                // the text has already been replaced here.
                validateLock = true;;
                cursorPos = s.toString().length() - getSelectionStart();
                setTextInternal(finalFormatted);
                try {
                    setSelection(finalFormatted.length() - cursorPos);
                } catch (Exception e) {
                }
            }else{
                // Cursor distance from the end, saved so the cursor can be put back after
                // formatting changes the length.
                cursorPos = s.toString().length() - getSelectionStart();
            } }

        public void afterTextChanged(Editable s) {
            if (this.validateLock) {
                this.validateLock = false;
                return;
            }
            // A second decimal separator is rejected by restoring the previous text, and the lock
            // keeps that setText from being handled.
            if (StringUtils.countMatches(s.toString(), String.valueOf(mDecimalSeparator)) > 1) {
                validateLock = true;
                setText(mPreviousText);
                validateLock = false;
                return;
            }

            if (s.length() == 0) {
                handleNumericValueCleared();
                return;
            }
            String originalString = s.toString();
            String moneyString = format(originalString);

            setTextInternal(moneyString);

            try {
                // Puts the cursor back at its saved distance from the end; a selection that fails
                // is ignored.
                setSelection((moneyString.length() - cursorPos));
            } catch (Exception e) {
            }

            handleNumericValueChanged();
        }
    };

    public interface NumericValueWatcher {
        void onChanged(double newNumericValue);
        void onCleared();
    }


}
