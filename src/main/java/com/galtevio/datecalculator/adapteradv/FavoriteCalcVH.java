/*
 * Binds one saved calculation row: its title, an icon chosen by calculation type and theme, and,
 * in edit mode, a checkbox showing whether the row is selected. The adapter calls
 * setDecorateFavouriteCalc and setEditState before update, because update reads both. Taps and
 * long presses on the action view go to the listener: outside edit mode a tap opens the
 * calculation, inside it a tap asks to toggle selection, and a long press asks to select the row.
 * The holder never changes the selection flag itself; it only reports the value it wants.
 */
package com.galtevio.datecalculator.adapteradv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.utils.ImageViewHelper;

public class FavoriteCalcVH extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnLongClickListener
{

    private ImageView ivType;
    private ImageView ivCheckBox;
    private TextView tvTitle;
    private View vAction;
    private View vEditView;

    private MemoryCalc calc;
    private OnClickFavoriteCalListener onClickFavoriteCalListener;
    private boolean isEditState = false;
    private DecorateFavouriteCalc decorateFavouriteCalc;

    public static FavoriteCalcVH getInstance(ViewGroup parent,
                                             OnClickFavoriteCalListener onClickFavoriteCalListener) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.favorite_calc_item_vh,parent,false);
        return new FavoriteCalcVH(view,parent, onClickFavoriteCalListener);
    }

    public FavoriteCalcVH(@NonNull View itemView, ViewGroup parent, OnClickFavoriteCalListener onClickFavoriteCalListener) {
        super(itemView);

        // Click and long-click are both attached to this one view, which is why onClick checks for
        // view_action.
        vAction = itemView.findViewById(R.id.view_action);
        vAction.setOnClickListener(this);
        vAction.setOnLongClickListener(this);
        this.onClickFavoriteCalListener = onClickFavoriteCalListener;
        vEditView = itemView.findViewById(R.id.view_edit);
        ivCheckBox = itemView.findViewById(R.id.iv_checkbox);

        ivType = itemView.findViewById(R.id.iv_calc_type);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    public void setDecorateFavouriteCalc(DecorateFavouriteCalc decorateFavouriteCalc){
        this.decorateFavouriteCalc = decorateFavouriteCalc;
        // Caches the calculation so update and the click handlers can reach it without going
        // through the wrapper.
        calc = decorateFavouriteCalc.getFavoriteCal();
    }

    public void update(){


        tvTitle.setText(calc.getTitle());

        // The stored int is used as a CalcType ordinal, so it must lie between 0 and
        // values().length - 1 or an ArrayIndexOutOfBoundsException is thrown.
        CalcType calcType = CalcType.values()[calc.getCalcType()];
        switch (calcType){
            case AGE:
                // Each case picks the dark or light drawable from the listener's isDarkTheme and
                // hands ImageViewHelper the shared placeholder as well.
                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                                ? R.drawable.ic_age_cal_dark
                                : R.drawable.ic_age_cal_light
                        ,R.drawable.ic_cal_placeholder
                );
                break;
            case AGE_DIFF:

                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                                ? R.drawable.ic_age_diff_dark
                                : R.drawable.ic_age_diff_light
                        ,R.drawable.ic_cal_placeholder
                );
                break;
            case DATE_T_DATE:
                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                                ? R.drawable.ic_date_to_date_dark
                                : R.drawable.ic_date_to_date_light
                        ,R.drawable.ic_cal_placeholder
                );


                break;
            case COUNTDOWN_DATE_AND_TIME:
                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                                ? R.drawable.ic_countdown_time_dark
                                : R.drawable.ic_countdown_time_light
                        ,R.drawable.ic_cal_placeholder
                );

                break;
            case ADD_SUB_DATE:
                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                                ? R.drawable.ic_plus_minus_dark
                                : R.drawable.ic_plus_minus_light
                        ,R.drawable.ic_cal_placeholder
                );
                break;
            case WORKING_DATE:
                ImageViewHelper.updateImageWithTransition(
                        ivType
                        ,onClickFavoriteCalListener.isDarkTheme()
                        ? R.drawable.ic_working_date_dark
                        : R.drawable.ic_working_date_light
                        ,R.drawable.ic_cal_placeholder
                );
                break;
        }

        // Visibility is changed only when it differs, skipping redundant calls; GONE also removes
        // the edit area from the row's layout.
        if(isEditState){
            if(vEditView.getVisibility() != View.VISIBLE)
                vEditView.setVisibility(View.VISIBLE);

        }else{
            if(vEditView.getVisibility() == View.VISIBLE)
                vEditView.setVisibility(View.GONE);
        }

        // The checkbox is drawn on every bind, even while the edit area is hidden, so it is
        // already right when edit mode shows it.
        int id = decorateFavouriteCalc.getEditSelected()
                ? R.drawable.ic_check_circle : R.drawable.ic_uncheck_circle;
        ivCheckBox.setImageResource(id);

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.view_action){
            if(isEditState){
                // Sends the inverse of the current flag; the wrapper is left alone here, so the
                // checkbox flips only after the flag is updated and the row is bound again.
                boolean isSelected = !decorateFavouriteCalc.getEditSelected();
                if(onClickFavoriteCalListener != null){
                    onClickFavoriteCalListener.onEditState(
                            calc.getUuid()
                            ,isSelected
                    );

                }
            }else{
                if(onClickFavoriteCalListener != null){
                    // Passes the tapped view along with the calculation.
                    onClickFavoriteCalListener.onClickFavoriteCal(
                            v
                            ,calc
                    );
                }
            }


        }
    }

    @Override
    public boolean onLongClick(View v) {

        // Setting the local flag makes the next tap on this holder toggle selection instead of
        // opening the calculation, even before the adapter rebinds it.
        isEditState = true;
        if(onClickFavoriteCalListener != null){
            onClickFavoriteCalListener.onEditState(
                    calc.getUuid()
                    ,true
            );

        }

        // Returning true consumes the event, so the release after the long press is no click.
        return true;
    }

}
