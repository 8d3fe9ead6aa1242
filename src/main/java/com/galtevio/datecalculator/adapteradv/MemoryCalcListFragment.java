/*
 * Shows the user's saved calculations in a RecyclerView that switches between a linear list and a
 * grid, and lets the user check items and delete them. The list comes from a view model's
 * LiveData. With a signed-in default user, changes under that user's node in the Firebase Realtime
 * Database start a background pull, and its callback then refreshes the view model; without a user
 * the view model is refreshed directly. The checked UUIDs and the edit flag live in this fragment,
 * survive recreation through the saved state, and are matched against each new list to mark rows
 * as selected. A delete removes rows locally and remotely, and isPushUpdate makes the remote
 * listener ignore changes for about one second.
 */
package com.galtevio.datecalculator.adapteradv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.activities.EditFavoriteCalActivity;
import com.galtevio.datecalculator.async.PullFavouritesAsync;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.realtime.FirebaseHelper;
import com.galtevio.datecalculator.database.vmmv.MemoryCalsViewModel;
import com.galtevio.datecalculator.services.AlarmUpdateUtil;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solrerex.inappbilling.ui.ActivityAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryCalcListFragment extends Fragment {

    private FirebaseDatabase database;

    private static final String FIRE_KEY_ROOT = "datecalculator";
    private static final String FIRE_KEY_USERS = "users";
    private static final String FIRE_KEY_FAVORITECALCS = "memorycalcs";
    private static final String KEY_RECYCLER_VIEW_DECORATOR_TYPE = "recycler_view_decorator_type";
    private static final String KEY_IS_EDIT_STATE = "is_edit_recipe_state";
    private static final String KEY_EDIT_UUIDS = "edit_recipe_ids";
    private FavoriteCalcListRecyclerAdapter mAdapter;
    private Menu menu;

    private RecyclerView mRecyclerView;
    /**
     * While true, onDataChange returns early. A delete sets it, and mRunnable clears it 1000 ms
     * later.
     */
    private boolean isPushUpdate;
    /**
     * Gap handed to both item decorators; onViewCreated derives it from spanCount.
     */
    private int spacing;
    /**
     * The initial 3 is replaced from resources in onViewCreated before any layout manager is
     * built.
     */
    private int spanCount = 3;
    private boolean isDarkTheme;

    private AuthUser authUser;
    private MemoryCalsViewModel viewModel;

    /**
     * UUIDs of the checked rows. Each LiveData emission is compared against this list to set the
     * selected flag, and the list is saved in onSaveInstanceState.
     */
    private ArrayList<String> editCalculationUUIDs;
    private boolean isEditState = false;
    /**
     * 0 means the linear list; any other value is handled as the grid by every switch that reads
     * it.
     */
    private int decoratorType;
    private FavoriteCalcListActivityCallback activityCallback;
    private Handler mHandler = new Handler();
    private DatabaseReference dbRoot;
    private DatabaseReference refFavoriteCals;

    /**
     * Row taps open the editor for that calculation, and checkbox changes maintain
     * editCalculationUUIDs without duplicates.
     */
    private OnClickFavoriteCalListener onClickFavoriteCalListener = new OnClickFavoriteCalListener() {
        @Override
        public void onClickFavoriteCal(View v, MemoryCalc favoriteCalc) {
            intentEditCalc(favoriteCalc);
        }

        @Override
        public void onEditState(String uuid, boolean isChecked) {
            // Any check or uncheck enters edit mode; it stays on even when the last id is
            // unchecked, until removeEditState is called.
            isEditState = true;
            if (isChecked) {
                // ADD
                if (!editCalculationUUIDs.contains(uuid)) {
                    editCalculationUUIDs.add(uuid);
                }
            } else {
                // REMOVE
                if (editCalculationUUIDs.contains(uuid))
                    editCalculationUUIDs.remove(uuid);
            }
            // Whichever way the box changed, the whole adapter is redrawn and the delete item is
            // shown, even when the selection has just become empty.
            mAdapter.setEditState(isEditState);
            mAdapter.setSelectCalcUuid(uuid, isChecked);
            mAdapter.notifyDataSetChanged();
            activityCallback.updateToolbarIndicator();
            updateEditMenuItems(true);
        }

        @Override
        public boolean isDarkTheme() {
            return isDarkTheme;
        }
    };

    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            try {
                // Removing nodes during a delete fires this listener; skipping it while the flag
                // is set avoids a pull in the middle of those writes.
                if (isPushUpdate) return;
                // The snapshot is processed off the main thread for the current user, and
                // mCallback refreshes the view model when it finishes.
                PullFavouritesAsync async = new PullFavouritesAsync();
                async.setCallback(mCallback);
                async.setContextWeakReference(getContext());
                async.setUserUid(getUserUID());
                async.execute(dataSnapshot);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Refreshes from the view model whatever the success flag is; any exception is swallowed.
     */
    private PullFavouritesAsync.Callback mCallback = new PullFavouritesAsync.Callback() {
        @Override
        public void result(boolean success) {
            try {
                refreshData();
            } catch (Exception e) {

            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host activity that lacks the interface fails at attach time, with the hint
            // appended to the exception message.
            activityCallback = (FavoriteCalcListActivityCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage() +
                    " Activity must implement FavoriteCalcListActivityCallback.class");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.memory_calc_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the layout type, selection and edit flag are restored; on first
        // creation the layout type comes from resources and the selection starts empty.
        if (savedInstanceState != null) {
            decoratorType = savedInstanceState.getInt(KEY_RECYCLER_VIEW_DECORATOR_TYPE);
            editCalculationUUIDs = savedInstanceState.getStringArrayList(KEY_EDIT_UUIDS);
            isEditState = savedInstanceState.getBoolean(KEY_IS_EDIT_STATE);
        } else {
            decoratorType = getResources().getInteger(R.integer.recycler_view_decorator_type);
            editCalculationUUIDs = new ArrayList<>();
            isEditState = false;
        }

        // The menu may not exist yet, in which case updateEditMenuItems does nothing and
        // onCreateOptionsMenu applies the flag later.
        activityCallback.updateToolbarIndicator();
        updateEditMenuItems(isEditState);

        isDarkTheme = activityCallback.isDarkTheme();
        spanCount = getResources().getInteger(R.integer.span_counts);
        // Spacing is ten per span: spanCount 3 gives 30, and 0, 1 or anything above 4 falls to the
        // default of 10.
        switch (spanCount) {
            case 0:
            default:
                spacing = 10;
                break;
            case 2:
                spacing = 20;
                break;
            case 3:
                spacing = 30;
                break;
            case 4:
                spacing = 40;
        }

        mRecyclerView = view.findViewById(R.id.rv_favor_recipe_list);
        // This adds the only decoration. The layout switch later removes the last decoration
        // before adding a new one, so it depends on there being just this one.
        mRecyclerView.addItemDecoration(getDecoratorByType(decoratorType));
        mRecyclerView.setLayoutManager(getLayoutManageByType(decoratorType));

        mAdapter = new FavoriteCalcListRecyclerAdapter(onClickFavoriteCalListener);
        // The footer appears only for users who are not premium.
        boolean addFooter = !activityCallback.isPremiumUser();
        mAdapter.setHasFooter(addFooter);
        mAdapter.setEditState(isEditState);
        mRecyclerView.setAdapter(mAdapter);

        viewModel = ViewModelProviders.of(this).get(MemoryCalsViewModel.class);
        // Observed with this fragment as lifecycle owner. Each emission is wrapped row by row, so
        // five calculations with two checked UUIDs give five wrappers, two of them selected. An
        // exception, such as iterating a null list, is swallowed and the adapter keeps its old
        // list.
        viewModel.getLiveData().observe(this, new Observer<List<MemoryCalc>>() {
            @Override
            public void onChanged(@Nullable List<MemoryCalc> fCals) {
                try {
                    List<DecorateFavouriteCalc> decors = new ArrayList<>();
                    for (MemoryCalc r : fCals) {
                        boolean isSelected = false;
                        for (String id : editCalculationUUIDs) {
                            if (r.getUuid().equals(id)) {
                                isSelected = true;
                                break;
                            }
                        }
                        DecorateFavouriteCalc decor = new DecorateFavouriteCalc(r, isSelected);
                        decors.add(decor);
                    }
                    mAdapter.setList(decors);
                    updateList(decors);
                } catch (Exception e) {

                }
            }
        });

        // Called last because the no-user path calls refreshData at once, and that uses the view
        // model created above.
        initFirebase();
    }

    private void updateList(List<DecorateFavouriteCalc> fCals) {
    }

    /**
     * The calculation type is stored as an ordinal and turned back into the enum here, so an
     * ordinal outside CalcType.values() throws ArrayIndexOutOfBoundsException.
     */
    private void intentEditCalc(MemoryCalc favoriteCalc) {
        Intent i = new Intent(getActivity(), EditFavoriteCalActivity.class);
        Bundle data = new Bundle();
        data.putString("uuid", favoriteCalc.getUuid());
        data.putString("user_uid", favoriteCalc.getUserUid());
        data.putSerializable("calc_type", CalcType.values()[favoriteCalc.getCalcType()]);
        data.putBoolean("is_update", true);
        data.putString("title", favoriteCalc.getTitle());
        data.putString("notes", favoriteCalc.getNotes());
        i.putExtras(data);
        getActivity().startActivity(i);

        ActivityAnimation.enterStartAni(getActivity());
    }

    /**
     * A default user gets a listener on datecalculator/users/<uid>/memorycalcs and keeps
     * refFavoriteCals set; with no user only local data is loaded and refFavoriteCals stays null.
     */
    private void initFirebase() {
        database = FirebaseDatabase.getInstance();
        dbRoot = database.getReference(FIRE_KEY_ROOT);

        authUser = DbAdapter.getSingleInstance().getDefaultUser();
        if (authUser == null) {
            loadLocalData();
            return;
        }

        refFavoriteCals = dbRoot.child(FIRE_KEY_USERS).child(authUser.getUid()).child(FIRE_KEY_FAVORITECALCS);
        refFavoriteCals.addValueEventListener(valueEventListener);
    }

    private void loadLocalData() {
        refreshData();
    }

    /**
     * Returns null when no user is signed in; the pull task and the view model both receive this
     * value.
     */
    private String getUserUID() {
        return authUser != null ? authUser.getUid() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the remote listener and any pending flag reset so neither runs after the
            // fragment is destroyed.
            if (refFavoriteCals != null)
                refFavoriteCals.removeEventListener(valueEventListener);
        } catch (Exception e) {
        }
        try {
            mHandler.removeCallbacks(mRunnable);
        } catch (Exception e) {
        }
    }

    private RecyclerView.LayoutManager getLayoutManageByType(int type) {
        RecyclerView.LayoutManager layoutManager;
        switch (type) {
            // LINEAR
            case 0:
                layoutManager = new LinearLayoutManager(getContext());
                break;
            case 1:
            default:
                // GRID
                GridLayoutManager gridLm = new GridLayoutManager(getContext(), spanCount);
                // Full-width view types (2 and the footer) fill a whole row so they are not
                // squeezed into one grid cell.
                gridLm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The adapter is read when the grid lays out rows, not when the lookup is
                        // built. With spanCount 3, a view type 2 row or the footer returns 3 and
                        // an ordinary row returns 1.
                        int type = mAdapter.getItemViewType(position);
                        // view type 2 and the footer take the full row
                        if (type == 2) {
                            return spanCount;
                        } else if (type == FavoriteCalcListRecyclerAdapter.FOOTER) {
                            return spanCount;
                        } else {
                            return 1;
                        }
                    }
                });
                layoutManager = gridLm;
                break;
        }
        return layoutManager;
    }

    /**
     * Uses the same type rule as getLayoutManageByType, so the spacing always matches the layout
     * in use.
     */
    private RecyclerView.ItemDecoration getDecoratorByType(int type) {
        RecyclerView.ItemDecoration itemDecoration;
        switch (type) {
            // LINEAR
            case 0:
                itemDecoration = new VerticalSpacingItemDecorator(spacing);
                break;
            // GRID
            case 1:
            default:
                itemDecoration = new GridSpacingItemDecorator(spacing, spanCount);
        }
        return itemDecoration;
    }

    /**
     * The result does not come back here; it reaches the adapter through the LiveData observer.
     */
    public void refreshData() {
        viewModel.refreshData(getUserUID());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.favor_recipe_activity_menu, menu);
        setMenu(menu);
        // Once the menu exists, the swap icon and the delete item visibility follow the current
        // state.
        updateSwapMenuItem(menu);
        updateEditMenuItems(isEditState);
        try {
            // MenuBuilder's optional icons make the icons show in the overflow menu; failures are
            // ignored.
            if (menu instanceof MenuBuilder) {
                MenuBuilder m = (MenuBuilder) menu;
                m.setOptionalIconsVisible(true);
            }
        } catch (Exception e) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_swap_recycle_view_decorator:
                // The type flips before the rebuild, so the decoration, the layout manager and the
                // icon all use the new value.
                toggleType();
                onOptionMenuSelected_LIST_LAYOUT();
                break;
            case R.id.action_delete:
                deleteSelectedFavoriteCals();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void toggleType() {
        // 0 and 1 swap with each other; any other value becomes 1, the grid.
        switch (decoratorType) {
            case 0:
                decoratorType = 1;
                break;
            case 1:
                decoratorType = 0;
                break;
            default:
                decoratorType = 1;
                break;
        }
    }

    /**
     * Changes the LiveData's current list in place. Every row whose UUID is checked is deleted
     * locally, a countdown date-and-time row also loses its alarm under the id read before
     * delete(), and the row is dropped from the list.
     */
    private void deleteSelectedFavoriteCals() {
        List<MemoryCalc> memoryCalcs = viewModel.getLiveData().getValue();
        Iterator<MemoryCalc> it = memoryCalcs.iterator();
        while (it.hasNext()) {
            MemoryCalc memoryCalc = it.next();
            for (String uuid : editCalculationUUIDs) {
                if (memoryCalc.getUuid().equals(uuid)) {//found this deleted id
                    int id = memoryCalc.getId();
                    memoryCalc.delete();

                    int calcType = memoryCalc.getCalcType();
                    if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                        AlarmUpdateUtil.deleteAlarm(getContext(), id, memoryCalc);
                    }

                    it.remove();
                }
            }
        }

        // Re-emits the same list so the observer rebuilds the adapter without the deleted rows.
        viewModel.getLiveData().postValue(memoryCalcs);

        if (authUser != null) {
            // Set before the writes so the onDataChange calls they trigger are skipped.
            // refFavoriteCals is set whenever authUser is, since initFirebase assigns both. Two
            // checked UUIDs give two setValue(null) writes.
            isPushUpdate = true;
            for (String uuid : editCalculationUUIDs) {
                String fireKey = FirebaseHelper.toFirebaseKey(uuid);
                refFavoriteCals.child(fireKey).setValue(null);
            }
        }

        // Cleared only after both loops have read it, then the flag reset is scheduled one second
        // later.
        editCalculationUUIDs.clear();
        mHandler.postDelayed(mRunnable, 1000);

        getActivity().onBackPressed();
        ToastUtils.show_SHORT(getContext(), "Deleted");
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * The icon shows the layout the item switches to: list mode shows the grid icon, and grid mode
     * shows the linear icon.
     */
    private void updateSwapMenuItem(Menu menu) {
        MenuItem swapItem = menu.findItem(R.id.action_swap_recycle_view_decorator);
        switch (decoratorType) {
            case 0:
                swapItem.setIcon(getGridLayoutMenuIcon());
                break;
            case 1:
                swapItem.setIcon(getLinearLayoutMenuIcon());
                break;
            default:
                swapItem.setIcon(getLinearLayoutMenuIcon());
                break;
        }
    }

    private void onOptionMenuSelected_LIST_LAYOUT() {
        // The old decoration is removed before the new one is added, so the spacing never stacks
        // across switches.
        RecyclerView.ItemDecoration itemDecoration = mRecyclerView.getItemDecorationAt(mRecyclerView.getItemDecorationCount() - 1);
        mRecyclerView.removeItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(getDecoratorByType(decoratorType));
        mRecyclerView.setLayoutManager(getLayoutManageByType(decoratorType));
        updateSwapMenuItem(menu);
    }

    /**
     * These three values are read back in onViewCreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_RECYCLER_VIEW_DECORATOR_TYPE, decoratorType);
        outState.putStringArrayList(KEY_EDIT_UUIDS, editCalculationUUIDs);
        outState.putBoolean(KEY_IS_EDIT_STATE, isEditState);
    }

    public boolean isEditState() {
        return isEditState;
    }

    /**
     * Public way out of edit mode: clears the flag, the selection and the adapter's marks, and
     * hides the delete item.
     */
    public void removeEditState() {
        isEditState = false;
        editCalculationUUIDs.clear();
        mAdapter.removeEditState();
        updateEditMenuItems(false);
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu.
     */
    private void updateEditMenuItems(boolean isEditState) {
        if (menu != null)
            menu.findItem(R.id.action_delete).setVisible(isEditState);
    }

    private int getGridLayoutMenuIcon() {
        return R.drawable.ic_grid_layout_light;
    }

    private int getLinearLayoutMenuIcon() {
        return R.drawable.ic_linear_layout_light;
    }

    /**
     * Clears isPushUpdate. It is posted 1000 ms after a delete and removed in onDestroy.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                isPushUpdate = false;
            } catch (Exception e) {

            }
        }
    };

}
