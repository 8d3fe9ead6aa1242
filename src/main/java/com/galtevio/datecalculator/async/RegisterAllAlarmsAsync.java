/*
 * Re-adds alarms for the default user's countdown favourites in the background. The context is
 * held weakly from construction, and the execute arguments are not read. The task returns true
 * after the loop or false on any exception, and this class defines no onPostExecute to use that
 * result.
 */
package com.galtevio.datecalculator.async;

import android.content.Context;
import android.os.AsyncTask;

import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.AuthUser;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.services.AlarmUpdateUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class RegisterAllAlarmsAsync extends AsyncTask<String, Integer, Boolean> {

    private WeakReference<Context> contextWeakReference;

    public RegisterAllAlarmsAsync(Context applicationContext) {
        contextWeakReference = new WeakReference<>(applicationContext);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {

            AuthUser defaultUser = DbAdapter.getSingleInstance().getDefaultUser();
            // Without a default user the uid is null, and the favourite list is still requested
            // with null.
            String defUserUid = defaultUser != null ? defaultUser.getUid() : null;

            List<MemoryCalc> favoriteCalcList = DbAdapter.getSingleInstance().getFavoriteCalcList(defUserUid);
            for (MemoryCalc memoryCalc : favoriteCalcList) {
                int calcType = memoryCalc.getCalcType();
                //FIXME - Register only for countdowns, ignore other cals
                if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                    int id = memoryCalc.getId();
                    if (CalcType.COUNTDOWN_DATE_AND_TIME == CalcType.values()[calcType]) {
                        AlarmUpdateUtil.addAlarm(contextWeakReference.get(), id, memoryCalc);
                        continue;
                    }
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
