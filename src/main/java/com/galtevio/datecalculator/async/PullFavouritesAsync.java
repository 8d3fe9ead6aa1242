/*
 * Makes one user's local favourites match a remote snapshot, in two passes. The first pass deletes
 * each local favourite whose uuid is missing from the snapshot, removing its alarm if it is a
 * countdown. The second inserts remote rows absent locally and replaces local rows whose
 * lastUpdated is older, adding alarms for countdowns. setUserUid and setContextWeakReference must
 * be called before execute, since both passes read them. The callback gets true if both passes
 * finish and false if anything throws.
 */
package com.galtevio.datecalculator.async;

import android.content.Context;
import android.os.AsyncTask;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.services.AlarmUpdateUtil;
import com.google.firebase.database.DataSnapshot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PullFavouritesAsync extends AsyncTask<DataSnapshot, Integer, Boolean> {

    private Callback mCallback;
    private String userUid;
    private WeakReference<Context> contextWeakReference;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setContextWeakReference(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(DataSnapshot... dataSnapshots) {
        try {
            DataSnapshot dataSnapshot = dataSnapshots[0];
            List<MemoryCalc> remoteCals = new ArrayList<>();
            // Each child of the snapshot becomes one MemoryCalc, kept in remote order.
            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                String key = ds.getKey();
                MemoryCalc value = ds.getValue(MemoryCalc.class);
                remoteCals.add(value);
            }

            List<MemoryCalc> localCalcs = DbAdapter.getSingleInstance().getFavoriteCalcList(userUid);
            //FIXME - delete all Local Cals not in remote calcs
            for (MemoryCalc memoryCalc : localCalcs) {
                boolean found = false;
                String lUuid = memoryCalc.getUuid();
                for (MemoryCalc mCal : remoteCals) {
                    // A local row with a null uuid never matches, so this pass always deletes it.
                    if (lUuid != null && lUuid.equals(mCal.getUuid())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The alarm removal below uses this id, which was read before delete ran.
                    int id = memoryCalc.getId();
                    memoryCalc.delete();
                    int calcType = memoryCalc.getCalcType();

                    if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                        AlarmUpdateUtil.deleteAlarm(contextWeakReference.get(), id, memoryCalc);
                    }

                }
            }

            //FIXME - [Re]Add all remote cals
            for (MemoryCalc remoteCal : remoteCals) {
                // Set afresh for each row, so a remote row that is not newer adds no alarm below.
                int insertId = 0;
                int calcType = 0;

                long rTime = remoteCal.getLastUpdated();
                // The row is looked up by user and remote uuid, and the timestamps decide between
                // replacing and skipping. For example, remote 2000 against local 1500 replaces the
                // row, reusing the local id so that update targets the existing row. Equal times
                // leave the local row untouched.
                MemoryCalc local = DbAdapter.getSingleInstance().getFavouriteCal(userUid, remoteCal.getUuid());
                if (local != null) {
                    long lTime = local.getLastUpdated();
                    if (rTime > lTime) {
                        //Replace
                        remoteCal.setId(local.getId());
                        remoteCal.update();
                        insertId = remoteCal.getId();
                        calcType = remoteCal.getCalcType();
                    }
                } else {
                    //insert
                    remoteCal.insert();
                    calcType = remoteCal.getCalcType();
                    if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                        // After the insert, the alarm id is looked up by the record's own user uid
                        // and uuid. Only countdowns need this lookup, since only they get an
                        // alarm.
                        insertId = DbAdapter.getSingleInstance().getFavouriteCalID(remoteCal.getUserUid(), remoteCal.getUuid());
                    }
                }

                if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                    AlarmUpdateUtil.addAlarm(contextWeakReference.get(), insertId, remoteCal);
                }
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (mCallback != null) {
            mCallback.result(aBoolean);
        }
    }

    public interface Callback {
        public void result(boolean isDone);
    }
}
