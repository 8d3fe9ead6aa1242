/*
 * Works out which of a user's local favourites must be pushed, by comparing them with a remote
 * snapshot, and passes that list to the callback on the main thread. setUid must be called before
 * execute, since the local list is read by that uid.
 */
package com.galtevio.datecalculator.async;

import android.os.AsyncTask;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushFavoriteCalcsSync extends AsyncTask<DataSnapshot, Integer, List<MemoryCalc>> {
    private Callback mCallback;
    private String uid;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    protected List<MemoryCalc> doInBackground(DataSnapshot... dataSnapshots) {
        List<MemoryCalc> localChanged = new ArrayList<>();
        try {
            DataSnapshot dataSnapshot = dataSnapshots[0];
            List<MemoryCalc> server = new ArrayList<>();
            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                MemoryCalc value = ds.getValue(MemoryCalc.class);
                server.add(value);
            }

            List<MemoryCalc> localCalcs = DbAdapter.getSingleInstance().getFavoriteCalcList(uid);

            // A local row is chosen when the server has no row with its uuid or the server copy is
            // older. For example, local 1500 against server 1000 is chosen, and equal times are
            // not. A null local uuid never matches, so such rows are always chosen.
            for (MemoryCalc memoryCalc : localCalcs) {
                boolean isRemoteExist = false;
                String lUuid = memoryCalc.getUuid();
                for (MemoryCalc memoryCalc1 : server) {
                    if (lUuid != null && lUuid.equals(memoryCalc1.getUuid())) {
                        isRemoteExist = true;
                        long rTime = memoryCalc1.getLastUpdated();
                        long lTime = memoryCalc.getLastUpdated();
                        if (rTime < lTime) {
                            localChanged.add(memoryCalc);
                        }
                        break;
                    }
                }
                if (!isRemoteExist) {
                    localChanged.add(memoryCalc);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the callback gets an empty list rather than the rows gathered so far.
            return Collections.emptyList();
        }
        return localChanged;
    }

    @Override
    protected void onPostExecute(List<MemoryCalc> memoryCalcs) {
        super.onPostExecute(memoryCalcs);
        if (mCallback != null) {
            mCallback.result(memoryCalcs);
        }
    }

    public interface Callback {
        public void result(List<MemoryCalc> memoryCalcs);
    }
}
