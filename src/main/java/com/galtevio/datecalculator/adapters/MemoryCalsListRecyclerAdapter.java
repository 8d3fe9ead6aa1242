/*
 * Feeds a RecyclerView from a list of MemoryCalc records. Each new holder comes from
 * MemoryCalsVH.getInstance. Each bind gives the holder the shared callback and its record, then
 * asks it to redraw, so row taps reach the callback set on this adapter.
 */
package com.galtevio.datecalculator.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.adapters.vh.MemoryCalsVH;
import com.galtevio.datecalculator.database.models.MemoryCalc;

import java.util.ArrayList;
import java.util.List;

public class MemoryCalsListRecyclerAdapter extends RecyclerView.Adapter<MemoryCalsVH> {
    /**
     * Starts empty, so getItemCount is 0 until setList is called. setList stores the caller's list
     * reference and calls no notify method, so the view changes only when a refresh is triggered.
     */
    private List<MemoryCalc> list = new ArrayList<>();
    private Callback mCallback;

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @NonNull
    @Override
    public MemoryCalsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MemoryCalsVH.getInstance(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MemoryCalsVH holder, int position) {
        MemoryCalc memoryCalc = list.get(position);
        holder.setCallback(mCallback);
        holder.setData(memoryCalc);
        holder.update();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<MemoryCalc> list) {
        this.list = list;
    }

    public interface Callback {
        public void onClickedVH(MemoryCalc memoryCalc);
    }
}
