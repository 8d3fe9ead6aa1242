/*
 * Shows a dialog where the user types a title and optional notes for a calculation, then hands
 * them to the hosting activity. The activity must implement ActivityCallback, which onAttach
 * checks. onCreateDialog reads the prefilled text, the update flag and the CalcType from the
 * arguments bundle. Two text watchers keep the current lengths in fields and enable the positive
 * button only while the title length is 1 to 100 and the notes length is at most 500. Pressing the
 * positive button runs update or addNew, which trim the title and call the callback's edit or add
 * method.
 */
package com.galtevio.datecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.utils.ToastUtils;

public class InputNameDialogFragment extends DialogFragment{

    /**
     * Argument keys the caller must put in the bundle passed to setArguments; KEY_TYPE must hold a
     * serializable CalcType.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_NOTES = "notes";
    public static final String KEY_TYPE = "_type";
    public static final String KEY_IS_UPDATE = "is_updates";

    /**
     * Set in onAttach; update and addNew skip the callback call while it is null.
     */
    private ActivityCallback callback;
    /**
     * Mirrors the current text lengths so toggleEditButton can judge both fields whichever one
     * changed.
     */
    private int titleLength = 0;
    private int notesLength = 0;
    /**
     * Inclusive upper bounds: a 101-character title or 501 characters of notes disables the
     * positive button.
     */
    private int limitTitle = 100;
    private int limitNotes = 500;

    private EditText etTitle;
    private EditText etNotes;
    /**
     * Stays null until the dialog is shown, because AlertDialog creates its buttons only then.
     */
    private Button btnPositive;

    private boolean isUpdate;
    private CalcType type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (ActivityCallback) context;
        } catch (ClassCastException e) {
            // Rethrows with an explanatory message appended, so a host that lacks the interface
            // fails at attach time rather than on the first button press.
            throw new ClassCastException(e.getMessage()
                         +"Activity must be implement ActivityCallback.class");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments are required; a missing bundle would throw on the next line. A missing
        // KEY_IS_UPDATE reads as false, which selects add mode.
        Bundle bundle = getArguments();
        String _title = bundle.getString(KEY_TITLE);
        String _notes = bundle.getString(KEY_NOTES);
        isUpdate = bundle.getBoolean(KEY_IS_UPDATE);
        type = (CalcType) bundle.getSerializable(KEY_TYPE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.enter_info);
        builder.setIcon(R.drawable.ic_info);
        LayoutInflater li = LayoutInflater.from(getContext());
        View customView = li.inflate(R.layout.dialog_view_input_name,null);
        etTitle = customView.findViewById(R.id.et_input_title);
        etNotes = customView.findViewById(R.id.et_input_notes);

        if(_title != null)
            etTitle.setText(_title);
        if(etNotes != null)
            etNotes.setText(_notes);

        // prefilled text is not seen by the watchers, so take its lengths here
        titleLength = etTitle.getText().length();
        notesLength = etNotes != null ? etNotes.getText().length() : 0;

        etTitle.addTextChangedListener(textWatcher_TITLE);
        etNotes.addTextChangedListener(textWatcher_NOTES);

        builder.setView(customView);

        // The update flag picks both the button label and whether update or addNew runs.
        if(isUpdate) {
            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    update();
                }
            });
        }else {
            builder.setPositiveButton(R.string.add_new, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    addNew();
                }
            });
        }
        // The listener is empty because AlertDialog dismisses itself after any button click, so
        // Cancel needs no code of its own.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });

        AlertDialog alertDialog = builder.create();

        // The button is fetched here, once it exists, and starts disabled when no title was
        // prefilled; after that the watchers keep its state current.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

               btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
               if(etTitle.getText().toString().length() == 0){
                   btnPositive.setEnabled(false);
               }
            }
        });

        // Focusing the title and asking for a visible soft input state opens the keyboard as soon
        // as the dialog appears.
        etTitle.requestFocus();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        return alertDialog;
    }

    /* text watcher listeners */
    private TextWatcher textWatcher_TITLE = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the new length and re-evaluates the button; the notes watcher does the same
            // for its own field.
            int length = s.toString().length();
            titleLength = length;
            toggleEditButton();
        }
    };
    private TextWatcher textWatcher_NOTES = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            notesLength = length;
            toggleEditButton();
        }
    };

    private void enableEditButton(boolean enable){
        if(btnPositive!= null)
        btnPositive.setEnabled(enable);
    }

    /**
     * Worked cases: title 0 chars gives disabled; title 5 and notes 600 gives disabled; title 5
     * and notes 0 gives enabled.
     */
    private void toggleEditButton(){
        if((titleLength > 0 && titleLength <= limitTitle)
               && (notesLength >= 0 && notesLength <= limitNotes))
        {
             enableEditButton(true);
        }else{
            enableEditButton(false);
        }
    }

    private void update(){
        // Trimming means a title of only spaces, which enables the button by raw length, still
        // reaches the toast branch and sends nothing.
        String title = etTitle.getText().toString().trim();
        if(title != null && title.length() > 0){
            if(callback != null){
                // Notes are passed untrimmed, and an empty notes field is sent as an empty string.
                String notes = etNotes.getText().toString();
                if(notes == null)   notes = "";
                callback.editCalcDialogCallback(title, notes, type);
            }
        }else{
            ToastUtils.show_SHORT(getContext(), R.string.hint_please_enter_memory_title);
        }
    }

    private void addNew(){
        // Same flow as update, except that it calls addCalcDialogCallback.
        String title = etTitle.getText().toString().trim();
        if(title != null && title.length() > 0){
            if(callback != null){
                String notes = etNotes.getText().toString();
                if(notes == null)   notes = "";
                callback.addCalcDialogCallback(title, notes, type);
            }
        }else{
            ToastUtils.show_SHORT(getContext(), R.string.hint_please_enter_memory_title);
        }

    }
}
