/*
 * Shows account entries in a spinner. Both the closed spinner and each drop-down row show the
 * entry's email and load its image URL into an ImageView, falling back to a default user drawable.
 * The two kinds of row use different layouts, and a row is inflated only when Android passes no
 * view to reuse.
 */
package com.galtevio.datecalculator.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.adapters.models.IAccount;
import com.galtevio.datecalculator.utils.ImageViewHelper;

import java.util.List;

public class UserAccTypeAdapter extends ArrayAdapter<IAccount> {
    private Context context;
    /**
     * getCount and both view methods index this field directly, not the superclass.
     */
    private List<IAccount> list;

    public UserAccTypeAdapter(@NonNull Context context, int resource, List<IAccount> objects) {
        super(context, resource, objects);
        this.context = context;
        this.list = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        // A recycled row already holds the views found below, so only a missing row is inflated.
        // Passing false leaves attaching the row to the parent.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.account_type_spinner_view, parent, false);
        }
        TextView tvEmail = row.findViewById(R.id.tv_dish_type);
        ImageView ivUserImage = row.findViewById(R.id.iv_dish_type_spinner);
        tvEmail.setText(list.get(position).getEmail());
        ImageViewHelper.updateImage(ivUserImage, list.get(position).getImgUrl(), R.drawable.ic_def_user);
        return row;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        // Drop-down rows use their own layout, so the image view id differs from the one in
        // getView, while the text view id stays tv_dish_type.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.acc_type_dropdown_item_view, parent, false);
        }
        TextView tvEmail = row.findViewById(R.id.tv_dish_type);
        ImageView ivUserImage = row.findViewById(R.id.iv_dish_type_adapter_item);

        tvEmail.setText(list.get(position).getEmail());
        ImageViewHelper.updateImage(ivUserImage, list.get(position).getImgUrl(), R.drawable.ic_def_user);

        return row;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
