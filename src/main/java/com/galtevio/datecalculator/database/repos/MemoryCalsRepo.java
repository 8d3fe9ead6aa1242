package com.galtevio.datecalculator.database.repos;

import androidx.lifecycle.MutableLiveData;

import com.galtevio.datecalculator.async.GetLocalFavoritesCalsAsync;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import java.util.List;

/**
 * Holds the saved calculations of the shown user, so that the saved list and an edit screen that
 * changed a row share one copy.
 */
public class MemoryCalsRepo {

    /**
     * Created on first use and kept for the life of the process.
     */
    private static MemoryCalsRepo instance;

    private final MutableLiveData<List<MemoryCalc>> liveData = new MutableLiveData<>();

    public static MemoryCalsRepo getInstance() {
        if (instance == null) instance = new MemoryCalsRepo();
        return instance;
    }

    /**
     * All callers share this one LiveData, and observers see only the latest list.
     */
    public MutableLiveData<List<MemoryCalc>> getLiveData() {
        return liveData;
    }

    /**
     * Reads the rows of the user (null: the rows saved without an account) from the local database
     * off the main thread, then publishes them.
     */
    public void refreshData(String uid) {
        GetLocalFavoritesCalsAsync async = new GetLocalFavoritesCalsAsync();
        async.setCallback(new GetLocalFavoritesCalsAsync.Callback() {
            @Override
            public void result(List<MemoryCalc> memoryCalcs) {
                // Each result replaces the whole list. With overlapping refreshes, the one
                // finishing last is kept.
                liveData.setValue(memoryCalcs);
            }
        });
        async.execute(uid);
    }
}
