/*
 * Loads one user's favourite calculations from the local database singleton in the background and
 * delivers the list to the callback on the main thread.
 */
package com.galtevio.datecalculator.async;

import android.os.AsyncTask;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import java.util.List;

public class GetLocalFavoritesCalsAsync extends AsyncTask<String, Integer, List<MemoryCalc>> {
    private Callback mCallback;
    private String useUuid;

    public void setUseUuid(String useUuid) {
        this.useUuid = useUuid;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected List<MemoryCalc> doInBackground(String... uids) {
        // Only the first execute argument is read, and it goes to getFavoriteCalcList as is, even
        // when it is null.
        String uid = uids[0];
        return DbAdapter.getSingleInstance().getFavoriteCalcList(uid);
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
