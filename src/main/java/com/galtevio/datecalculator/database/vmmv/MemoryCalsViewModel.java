/*
 * A ViewModel that only delegates to the MemoryCalsRepo singleton, so it holds no data of its own.
 */
package com.galtevio.datecalculator.database.vmmv;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.repos.MemoryCalsRepo;

import java.util.List;

/**
 * The saved list's view of MemoryCalsRepo.
 */
public class MemoryCalsViewModel extends ViewModel {

    public MutableLiveData<List<MemoryCalc>> getLiveData() {
        // Returns the singleton's single live data, so every observer of any instance sees the
        // same list.
        return MemoryCalsRepo.getInstance().getLiveData();
    }

    public void refreshData(String uid) {
        // The result arrives later, through the live data, not as a return value.
        MemoryCalsRepo.getInstance().refreshData(uid);
    }
}
