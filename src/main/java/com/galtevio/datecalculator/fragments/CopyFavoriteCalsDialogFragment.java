/*
 * Shows a dialog for copying favorite calculations from one account to another and then uploads
 * the default user's favorites to Firebase. The dialog builds one account list from the stored
 * auth users plus an anonymous entry, and both spinners read from that list. Spinner positions are
 * used as indexes into the same list when the user confirms. Pressing Copy first checks the
 * destination account, then merges rows in the local database, and then starts a single Firebase
 * read whose listener pushes the result. onAttach must run before the buttons are used, because it
 * requires the host activity to implement SettingActivityCallback.
 */
package com.galtevio.datecalculator.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatSpinner;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.adapters.UserAccTypeAdapter;
import com.galtevio.datecalculator.adapters.models.IAccount;
import com.galtevio.datecalculator.async.PushFavoriteCalcsSync;
import com.galtevio.datecalculator.callbacks.SettingActivityCallback;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.realtime.FirebaseHelper;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class CopyFavoriteCalsDialogFragment extends AppCompatDialogFragment {

  /**
   * Path segments joined as datecalculator/users/<uid>/memorycalcs to locate a user's favorite
   * calculations in the realtime database.
   */
  private static final String FIRE_KEY_ROOT = "datecalculator";
  private static final String FIRE_KEY_USERS = "users";
  private static final String FIRE_KEY_FAVORITECALCS = "memorycalcs";

  /**
   * Set by initFirebase and read later inside the listener's push callback, so it only holds a
   * value once a default user exists.
   */
  private DatabaseReference dRefFavoriteCalcList;
  private FirebaseDatabase database;
  private DatabaseReference dbRoot;
  private AppCompatSpinner spFrom, spTo;
  private List<AuthUser> accountList;
  /**
   * One entry per stored auth user in stored order, followed by the anonymous entry; spinner
   * positions index this list directly.
   */
  private List<IAccount> accTypeList;
  private SettingActivityCallback activityCallback;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // If the host activity does not implement SettingActivityCallback, the cast fails and is
      // rethrown as a ClassCastException with an explanatory message.
      activityCallback = (SettingActivityCallback)context;
    } catch (Exception e) {
      throw new ClassCastException(e.getMessage() + " Activity must implement " +
              "SettingActivityCallback");
    }
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // The list must be filled before getAdapter runs, because both adapters are built on
    // accTypeList.
    accountList = DbAdapter.getSingleInstance().getAuthUserList();
    accTypeList = new ArrayList<>();

    for (AuthUser authUser : accountList) {
      IAccount iAcc = new IAccount(false, authUser, authUser.getEmail(),
              authUser.getImgUrl(), authUser.getUid());
      accTypeList.add(iAcc);
    }
    // The anonymous entry always goes last, so with two stored users it sits at index 2.
    IAccount iAcc = new IAccount(true, null, getString(R.string.anonymous),
            null, null);
    accTypeList.add(iAcc);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.copy_favorite_cals_list_title);
    builder.setIcon(R.drawable.ic_copy_list);

    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View selectView = inflater.inflate(
            R.layout.copy_favor_recipes_dialog_fragment, null);
    spFrom = selectView.findViewById(R.id.sp_from_account);
    spFrom.setAdapter(getAdapter());
    spFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                 long arg3) {
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {
      }
    });
    spTo = selectView.findViewById(R.id.sp_to_account);
    spTo.setAdapter(getAdapter());
    spTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                 long arg3) {
      }

      @Override
      public void onNothingSelected(AdapterView<?> arg0) {
      }
    });
    // Index 1 is the second entry. With one stored user, the list is [user, anonymous], so the
    // destination starts on anonymous. With no stored users, only index 0 exists, so the code
    // falls back to 0.
    int defaultPos = 1;
    if (accTypeList.size() == 1){
      defaultPos = 0;
    }
    spTo.setSelection(defaultPos);

    builder.setView(selectView);
    builder.setPositiveButton(R.string.copy, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The copy runs only when the destination is anonymous or the default account; otherwise a
        // warning appears and nothing is written.
        if (canCopyCheck()) {
          try {
            copy();
          } catch (Exception e) {
            // Any exception from copy is shown as a short toast, and the dialog is still dismissed
            // afterwards.
            ToastUtils.show_SHORT(getContext(), e.getMessage());
          }
          dialog.dismiss();
        } else {
          signAccount();
        }
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    return builder.create();
  }

  private void signAccount() {
    AlertDialog.Builder b = new AlertDialog.Builder(getContext());
    b.setTitle(R.string.warning);
    b.setIcon(R.drawable.ic_warning);
    // Fills the warning text with the email of the currently selected destination entry.
    String msg = String.format(getString(R.string.copy_account_issue),
            accTypeList.get(spTo.getSelectedItemPosition()).getEmail());
    b.setMessage(msg);
    b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    b.show();
  }

  private UserAccTypeAdapter getAdapter() {
    UserAccTypeAdapter adapter = new UserAccTypeAdapter(
            getContext(), R.layout.account_type_spinner_view, accTypeList);
    adapter.setDropDownViewResource(R.layout.recipe_type_dropdown_item_view);
    return adapter;
  }

  /**
   * Returns true for the anonymous entry. A stored user also passes when its auth user has a
   * non-null uid that DbAdapter reports as the default account.
   */
  private boolean canCopyCheck() {
    boolean canCopy = false;
    int toSelectedPos = spTo.getSelectedItemPosition();
    final IAccount toAccount = accTypeList.get(toSelectedPos);
    if(toAccount.isAnonymous()){
      canCopy = true;
    } else {
      if(toAccount.getAuthUser() != null){
        String uid = toAccount.getAuthUser().getUid();
        if(uid != null){
          boolean isDef = DbAdapter.getSingleInstance()
                  .isDefaultAccountByUserUid(uid);
          if(isDef){
            canCopy = true;
          }
        }
      }
    }
    return canCopy;
  }

  private void copy() {
    int fSelectedPos = spFrom.getSelectedItemPosition();
    int tToSelectedPos = spTo.getSelectedItemPosition();
    IAccount fAcc = accTypeList.get(fSelectedPos);
    IAccount toAcc = accTypeList.get(tToSelectedPos);
    String fromUid = fAcc.getUserUid();
    String toUid = toAcc.getUserUid();
    // Picking the same entry on both sides reports success without reading or writing any rows.
    if (fromUid == toUid){
      ToastUtils.show_LONG(getContext(), R.string.copied);
      return;
    }
    boolean isFound;
    List<MemoryCalc> memoryCalcsFrom =
            DbAdapter.getSingleInstance().getFavoriteCalcList(fromUid);
    List<MemoryCalc> memoryCalcsTo =
            DbAdapter.getSingleInstance().getFavoriteCalcList(toUid);

    // Merges by uuid. A source calc whose uuid matches a destination calc overwrites that row's
    // title, notes, type and data and stamps it with the current time. An unmatched calc is
    // inserted under the destination uid.
    for (MemoryCalc calcFrom : memoryCalcsFrom) {
      String calcUuid = calcFrom.getUuid();
      long lastUpdated = calcFrom.getLastUpdated();
      isFound = false;
      for (MemoryCalc calcTo : memoryCalcsTo) {
        // Destination rows without a uuid are never matched, so they are left unchanged.
        if(calcTo.getUuid()  != null){
          if(calcTo.getUuid().equals(calcUuid)){ //update the existing calc
            isFound = true;
            calcTo.setTitle(calcFrom.getTitle());
            calcTo.setNotes(calcFrom.getNotes());
            calcTo.setCalcType(calcFrom.getCalcType());
            calcTo.setJsonData(calcFrom.getJsonData());
            calcTo.setLastUpdated(System.currentTimeMillis());
            calcTo.update();
            break;
          }
        }
      }

      if (!isFound) {
        // The source object itself is inserted under the destination uid. Its uid and timestamp
        // are then set back so the in-memory source row keeps its original values.
        calcFrom.setUserUid(toUid);
        calcFrom.setLastUpdated(System.currentTimeMillis());
        calcFrom.insert();

        //restore the source values...
        calcFrom.setUserUid(fromUid);
        calcFrom.setLastUpdated(lastUpdated);
      }
    }

    ToastUtils.show_LONG(getContext(), R.string.copied);

    // Runs only after every local row has been merged, so the upload is built from the updated
    // local state.
    initFirebase();
  }

  /**
   * Assigned in initFirebase before the listener is registered, and read when the listener fires.
   */
  private AuthUser authUser;

  /**
   * On each snapshot, PushFavoriteCalcsSync is run for the default user's uid. Every calc it
   * returns is written under a child key made from its uuid by FirebaseHelper.toFirebaseKey.
   */
  private ValueEventListener valueEventListener = new ValueEventListener() {
    @Override public void onDataChange(DataSnapshot dataSnapshot) {
      PushFavoriteCalcsSync favoriteCalcsSync = new PushFavoriteCalcsSync();
      favoriteCalcsSync.setUid(authUser.getUid());
      favoriteCalcsSync.setCallback(new PushFavoriteCalcsSync.Callback() {
        @Override
        public void result(List<MemoryCalc> calcs) {
          try {
            for (MemoryCalc calc : calcs) {
              String key = FirebaseHelper.toFirebaseKey(calc.getUuid());
              dRefFavoriteCalcList.child(key).setValue(calc);
            }
          }catch (Exception ignored){}
        }
      });
      // The sync task receives the snapshot that Firebase delivered; its callback then performs
      // the writes.
      favoriteCalcsSync.execute(dataSnapshot);
    }

    @Override public void onCancelled(DatabaseError databaseError) {

    }
  };

  /**
   * Looks up the default user and stops when there is none, so no upload is attempted. Otherwise
   * it reads users/<uid>/memorycalcs once, without keeping the listener attached afterwards.
   */
  private void initFirebase() {
    database = FirebaseDatabase.getInstance();
    dbRoot = database.getReference(FIRE_KEY_ROOT);

    authUser = DbAdapter.getSingleInstance().getDefaultUser();
    if(authUser == null){
      return;
    }

    dRefFavoriteCalcList = dbRoot.child(FIRE_KEY_USERS)
            .child(authUser.getUid()).child(FIRE_KEY_FAVORITECALCS);
    dRefFavoriteCalcList.addListenerForSingleValueEvent(valueEventListener);
  }

}
