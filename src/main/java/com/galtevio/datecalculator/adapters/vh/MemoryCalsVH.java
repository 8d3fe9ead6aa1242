/*
 * Holds one row of the memory calculations list. It inflates the row layout, shows a calculation's
 * title and the enum name of its type, and forwards taps on the action view to the adapter's
 * callback with the bound record. setData must come before update, because update reads the stored
 * record.
 */
package com.galtevio.datecalculator.adapters.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.adapters.MemoryCalsListRecyclerAdapter;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;

public class MemoryCalsVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View vAction;
    private MemoryCalsListRecyclerAdapter.Callback mCallback;
    private TextView tvTitle;
    private TextView tvType;
    private MemoryCalc data;

    public void setCallback(MemoryCalsListRecyclerAdapter.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * The parent supplies layout params, but attach is false because the RecyclerView attaches the
     * row itself.
     */
    public static MemoryCalsVH getInstance(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_memory_cals, parent, false);
        return new MemoryCalsVH(root);
    }

    public MemoryCalsVH(@NonNull View itemView) {
        super(itemView);
        vAction = itemView.findViewById(R.id.action_view);
        // The listener is set once. A tap reports whatever record data holds at click time, so
        // rebinding with setData is enough.
        vAction.setOnClickListener(this);

        tvTitle = itemView.findViewById(R.id.tv_title);
        tvType = itemView.findViewById(R.id.tv_type);
    }

    public void setData(MemoryCalc data) {
        this.data = data;
    }

    public void update() {
        tvTitle.setText(data.getTitle());
        // The stored int is an ordinal into CalcType: 0 gives the first declared constant, and a
        // value outside the enum throws ArrayIndexOutOfBoundsException.
        int calcType = data.getCalcType();
        CalcType calcTypeE = CalcType.values()[calcType];
        switch (calcTypeE) {
            case DATE_T_DATE:
                tvType.setText(calcTypeE.name());
                break;
            case WORKING_DATE:
                tvType.setText(calcTypeE.name());
                break;
            case ADD_SUB_DATE:
                tvType.setText(calcTypeE.name());
                break;
            case AGE:
                tvType.setText(calcTypeE.name());
                break;
            case AGE_DIFF:
                tvType.setText(calcTypeE.name());
                break;
            // Other types leave tvType untouched, so a recycled row keeps its previous record's
            // type text.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            mCallback.onClickedVH(data);
        }
    }
}
