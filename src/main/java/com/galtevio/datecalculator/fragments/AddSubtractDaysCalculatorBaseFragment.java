/*
 * Base for calculator fragments that can edit a saved calculation. onAttach requires the host to
 * implement ActivityCallback. onViewCreated reads "is_update" and, when it is true, copies the
 * row's identity, title, notes and type from the arguments and loads the row from the local
 * database. Subclasses parse the loaded json to fill their inputs. The edit menu passes update to
 * showUpdateDialog, passes delete to deleteCalendar after a confirmation dialog, and calls share.
 * Subclasses finish with onEditDone, which reloads the saved list and leaves the screen.
 */
package com.galtevio.datecalculator.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.callbacks.ActivityCallback;
import com.galtevio.datecalculator.callbacks.BasicFunctions;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.repos.MemoryCalsRepo;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.Locale;

/**
 * The edit part shared by the calculator screens: the host callback, the saved calculation being
 * edited (read from the arguments), and its update, delete and share menu. Subclasses supply
 * showUpdateDialog() and deleteCalendar().
 */
public abstract class AddSubtractDaysCalculatorBaseFragment extends BaseFragment implements BasicFunctions {

    /* Number-Progress-Bar */
    protected NumberProgressBar pbState;
    /**
     * Root of pbState, for subclasses that show or hide it as a whole.
     */
    protected View pbStateRoot;
    /* Editing Data */
    protected boolean isUpdate;
    /**
     * Together with useUid this identifies the row that getFavouriteCal loads.
     */
    protected String uuid;
    protected String useUid;
    protected String title;
    protected String notes;
    protected CalcType calcType;
    protected MemoryCalc memoryCalc;
    /**
     * The row's stored JSON, which subclasses parse to restore their inputs.
     */
    protected String json;
    /* CallBack */
    protected ActivityCallback activityCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ActivityCallback; any other host fails here with a
            // clearer message.
            activityCallback = (ActivityCallback) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity must implement ActivityCallback class");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key reads as false, so the fragment stays in add mode.
            isUpdate = bundle.getBoolean("is_update");
            if (isUpdate) {

                uuid = bundle.getString("uuid");
                useUid = bundle.getString("user_uid");

                title = bundle.getString("title");
                notes = bundle.getString("notes");

                calcType = (CalcType) bundle.getSerializable("calc_type");

                // The row must exist for this user and uuid, because getJsonData is called on it
                // right away.
                memoryCalc = DbAdapter.getSingleInstance().getFavouriteCal(useUid, uuid);
                json = memoryCalc.getJsonData();

                // The edit menu is enabled only in edit mode.
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Checked again here because the menu callback can run independently of onViewCreated.
            if (bundle.getBoolean("is_update")) {
                inflater.inflate(R.menu.edit_calendar_menu, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.action_update:
                showUpdateDialog();
                break;
            case R.id.action_delete:
                beforeDeleteDialog();
                break;
            case R.id.action_share:
                share();
                break;
        }
        // The superclass is called even for handled items, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void beforeDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_warning);
        builder.setTitle(getDeleteMemoryTitle());
        builder.setMessage(R.string.are_you_sure_to_delete_the_memory);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletion happens only after the user confirms.
                deleteCalendar();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @NonNull
    private String getDeleteMemoryTitle() {
        String temp = "";
        if (memoryCalc != null) {
            temp = memoryCalc.getTitle();
        }
        // The row's title fills the format; when no row is loaded the title is an empty string.
        // Locale.US fixes the formatting regardless of the device locale.
        return String.format(Locale.US, getString(R.string.delete_memory_fm), temp);
    }

    public abstract void showUpdateDialog();

    public abstract void deleteCalendar();

    /**
     * Returns the loaded row's title, not the title argument, and an empty string when no row is
     * loaded.
     */
    public String getTitle() {
        String temp = "";
        if (memoryCalc != null) {
            temp = memoryCalc.getTitle();
        }
        return temp;
    }

    public void onEditDone() {
        // Reloads the list for the row's own user so it shows the change, then leaves the edit
        // screen.
        MemoryCalsRepo.getInstance().refreshData(memoryCalc.getUserUid());
        getActivity().onBackPressed();
    }
}
