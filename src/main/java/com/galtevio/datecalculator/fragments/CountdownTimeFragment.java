/*
 * Reuses the date-to-date screen for a countdown. onViewCreated hides the start date and binds
 * MediaPlayerService, and onViewStateRestored loads a saved event and starts the ticker. Every
 * second the ticker runs calculate, which sets the start to the earlier of now and the event. On
 * the tick where the event is first reached, calculate rings the bell; it then computes the
 * interval off the main thread. Add, update and delete change the local row, set or clear its
 * alarm by row id, and mirror the row remotely when signed in. onDestroyView stops the ticker and
 * unbinds the service.
 */
package com.galtevio.datecalculator.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galtevio.datecalculator.R;
import com.galtevio.datecalculator.async.CalDateToDateAsync;
import com.galtevio.datecalculator.callbacks.UpdateCalendarInterface;
import com.galtevio.datecalculator.database.DbAdapter;
import com.galtevio.datecalculator.database.models.CalcType;
import com.galtevio.datecalculator.database.models.MemoryCalc;
import com.galtevio.datecalculator.database.models.json.datetoday.JsonDateToDate;
import com.galtevio.datecalculator.models.DateToDateResults;
import com.galtevio.datecalculator.models.DateToDateValues;
import com.galtevio.datecalculator.models.IntervalResult_1;
import com.galtevio.datecalculator.models.Share;
import com.galtevio.datecalculator.services.AlarmUpdateUtil;
import com.galtevio.datecalculator.services.EventDateConverterUtil;
import com.galtevio.datecalculator.services.MediaPlayerService;
import com.galtevio.datecalculator.services.NotificationUtils;
import com.galtevio.datecalculator.totobus.AddCountdownDateAndTime;
import com.galtevio.datecalculator.totobus.ShareCountdownDateAndTime;
import com.galtevio.datecalculator.utils.Constants;
import com.galtevio.datecalculator.utils.DateFormatUtils;
import com.galtevio.datecalculator.utils.DecimalFormatUnits;
import com.galtevio.datecalculator.utils.ShareUtils;
import com.galtevio.datecalculator.utils.ToastUtils;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.UUID;

/**
 * Countdown to an event: the time left from now to the event date and time (the end date and
 * time of its values), recomputed every second while the screen is open. A saved countdown has an
 * alarm at the event; with the bell on, reaching the event on screen rings it.
 */
public class CountdownTimeFragment extends BaseDateCalculatorFragment
        implements UpdateCalendarInterface, MediaPlayerService.Callback {

    /**
     * Tick period in milliseconds: one second.
     */
    private static final long TICK_MILLIS = 1000;

    /**
     * Bound to the main looper, so the ticker runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CheckBox cbBellAudio;
    private View ivAlarm;
    /**
     * Overwritten by fromJson and by the checkbox, and stored in the JSON through
     * generateDateToDateValues.
     */
    private boolean isBellAudioEnabled = Constants.IS_AUDIO_ENABLED_BY_DEFAULT;
    /**
     * The reached state seen on the last check. The bell rings only when this changes from false
     * to true.
     */
    private boolean isEventReached;
    /**
     * Null until the service connects and again after it disconnects; onEventReached checks for
     * this.
     */
    private MediaPlayerService mediaPlayerService;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            calculate();
            // Reposts itself, so it keeps running until onDestroyView removes it.
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mediaPlayerService = ((MediaPlayerService.LocalBinder) service).getService();
            // Registers this fragment as the service's callback.
            mediaPlayerService.setCallback(CountdownTimeFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaPlayerService = null;
        }
    };

    public CountdownTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.countdown_time_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The start is always now, and the event has a time of day.
        view.findViewById(R.id.start_date_content_view).setVisibility(View.GONE);
        tvEndDateTitle.setText(R.string.event_date_and_time);
        ((TextView) view.findViewById(R.id.tv_result_title)).setText(R.string.time_left);
        cbIsIncludeTime.setVisibility(View.GONE);
        cbIsIncludeEndDateInCalculation.setVisibility(View.GONE);
        cbIsIncludeEndDateInCalculation.setEnabled(false);
        cbBellAudio = view.findViewById(R.id.cb_bell_audio);
        ivAlarm = view.findViewById(R.id.iv_alarm);
        // Paired with the unbindService call in onDestroyView.
        getContext().bindService(new Intent(getContext(), MediaPlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Loads the saved event only on first creation in edit mode; after recreation the views
        // restore their own state.
        if (savedInstanceState == null && json != null) {
            fromJson(json);
            updateEndDate();
            updateEndTime();
        }
        // The stored value is set before the listener is attached, so this call does not go
        // through the listener.
        cbBellAudio.setChecked(isBellAudioEnabled);
        cbBellAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isBellAudioEnabled = isChecked;
            }
        });
        // An event that has already passed when the screen opens does not ring.
        isEventReached = System.currentTimeMillis() >= getEventMillis();
        // The first tick runs at once rather than after one second.
        handler.post(ticker);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticker before unbinding, so it does not keep computing after the view is gone.
        handler.removeCallbacks(ticker);
        getContext().unbindService(connection);
    }

    /** The default event is a few minutes from now. */
    @Override
    public void resetEndDate() {
        // The field text is cleared and the default date is shown as a hint.
        isDefEndDate = true;
        Calendar calendar = getDefaultEvent();
        setEndDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        etEndDate.setText("");
        etEndDate.setHint(DateFormatUtils.formatLocalDate(calendar.getTimeInMillis()));
    }

    @Override
    public void resetEndTime() {
        isDefEndTime = true;
        Calendar calendar = getDefaultEvent();
        setEndTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        etEndTime.setText("");
        etEndTime.setHint(DateFormatUtils.formatLocalTime(calendar.getTimeInMillis()));
    }

    /**
     * Takes a fresh "now" on every call, so the default event is INITIAL_COUNTDOWN_MINUTES ahead
     * of the moment of the call.
     */
    private Calendar getDefaultEvent() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, Constants.INITIAL_COUNTDOWN_MINUTES);
        return calendar;
    }

    /** Copies the stored event and bell setting; the start is always now. */
    public void fromJson(String mJson) {
        // Only the end fields and the bell setting are read. The stored start is ignored because
        // the start is recomputed on every tick.
        DateToDateValues values = new Gson().fromJson(mJson, JsonDateToDate.class).getValues();
        endYear = values.getEndYear();
        endMonthOfYear = values.getEndMonthOfYear();
        endDayOfMonth = values.getEndDayOfMonth();
        endHourOfDay = values.getEndHourOfDay();
        endMinute = values.getEndMinute();
        isBellAudioEnabled = values.isBellAudioEnabled();
    }

    private long getEventMillis() {
        return EventDateConverterUtil.toEventMilliseconds(generateDateToDateValues());
    }

    /**
     * Computes the time left from now; once the event is reached it stays at zero, and with the
     * bell on the bell rings.
     */
    @Override
    public void calculate() {
        long now = System.currentTimeMillis();
        long event = getEventMillis();
        Calendar start = Calendar.getInstance();
        // Clamps the start at the event, so after the event the interval is zero. For example,
        // with the event at 10:00 and now at 10:02, the start becomes 10:00 and the time left is
        // zero.
        start.setTimeInMillis(Math.min(now, event));
        setStartDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        setStartTime(start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE));
        // Rings only on the tick that crosses the event, never when the event had already passed
        // on opening.
        if (now >= event && !isEventReached) {
            onEventReached();
        }
        // Updated on every tick, so moving the event to a later time allows it to ring again.
        isEventReached = now >= event;

        CalDateToDateAsync async = new CalDateToDateAsync();
        async.setCallback(new CalDateToDateAsync.Callback() {
            @Override
            public void result(DateToDateResults r) {
                // Errors while showing the result are printed and do not stop the ticker.
                try {
                    setResults(r);
                    updateUiByResult(r);
                    showResultContainer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The values are captured now; later ticks start their own tasks.
        async.execute(generateDateToDateValues());
    }

    private void onEventReached() {
        // With the bell off or the service not yet bound, nothing rings. isEventReached is still
        // set, so no later tick retries.
        if (!isBellAudioEnabled || mediaPlayerService == null) {
            return;
        }
        mediaPlayerService.playBeep();
        ivAlarm.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        // Uses the row id as the request code, or 0 for a countdown that has not been saved.
        bundle.putInt(NotificationUtils.KEY_REQ_CODE, memoryCalc != null ? memoryCalc.getId() : 0);
        bundle.putString(NotificationUtils.KEY_TITLE, memoryCalc != null ? memoryCalc.getTitle() : getString(R.string.event_countdown_time));
        bundle.putString(NotificationUtils.KEY_NOTES, notes);
        bundle.putString(NotificationUtils.KEY_JSON_DATA, toJson());
        NotificationUtils.notifyAudio(getContext(), bundle);
    }

    @Override
    public void dismissAlarmIcon() {
        if (ivAlarm != null) ivAlarm.setVisibility(View.GONE);
    }

    /** Stops the bell when the edit screen is left. */
    public void onEditActivityDestroy() {
        // Stops the bell and hides the alarm icon.
        if (mediaPlayerService != null) mediaPlayerService.stopBeep();
        dismissAlarmIcon();
    }

    @Override
    public DateToDateValues generateDateToDateValues() {
        DateToDateValues values = new DateToDateValues();
        values.setStartYear(startYear);
        values.setStartMonthOfYear(startMonthOfYear);
        values.setStartDayOfMonth(startDayOfMonth);
        values.setStartHourOfDay(startHourOfDay);
        values.setStartMinute(startMinute);
        values.setEndYear(endYear);
        values.setEndMonthOfYear(endMonthOfYear);
        values.setEndDayOfMonth(endDayOfMonth);
        values.setEndHourOfDay(endHourOfDay);
        values.setEndMinute(endMinute);
        // A countdown always includes the time of day.
        values.setIncludeTime(true);
        // Stored so that fromJson can restore the bell setting.
        values.setBellAudioEnabled(isBellAudioEnabled);
        return values;
    }

    private String toJson() {
        JsonDateToDate jsonDateToDate = new JsonDateToDate();
        jsonDateToDate.setValues(generateDateToDateValues());
        // Records whether the number format switch was on.
        jsonDateToDate.setIs_std(swNumberFormat.isChecked());
        return new Gson().toJson(jsonDateToDate);
    }

    @Subscribe
    public void ShareCountdownDateAndTime(ShareCountdownDateAndTime o) {
        // Same output as the share item in the edit menu.
        share();
    }

    @Subscribe
    public void AddCountdownDateAndTime(AddCountdownDateAndTime o) {
        InputNameDialogFragment inputCalNameDialog = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        // The type tells the dialog which calculator it serves. Its result comes back through
        // addCalcDialogCallback to addCalendar.
        bundle.putSerializable("_type", CalcType.COUNTDOWN_DATE_AND_TIME);
        inputCalNameDialog.setArguments(bundle);
        inputCalNameDialog.show(getChildFragmentManager(), "input_name_dialog");
    }

    @Override
    public void share() {
        String event = EventDateConverterUtil.formatEventNotification(toJson());
        // Uses the result of the last finished calculate, so results must already be set.
        IntervalResult_1 left = results.getIntervalResults().getResult_1();
        StringBuilder builder = new StringBuilder();
        // The title line is added only when editing a saved countdown.
        if (isUpdate) {
            builder.append(getString(R.string.title)).append(": ").append(getTitle()).append("\n\n");
        }
        builder.append(getString(R.string.event_date_and_time)).append(": ").append(event).append("\n\n");
        builder.append("#").append(getString(R.string.time_left)).append(":\n");
        long[] values = {left.getYears(), left.getMonths(), left.getDays(), left.getHours(), left.getMinutes()};
        int[] units = {R.string.year_s, R.string.month_s, R.string.day_s, R.string.hour_s, R.string.minute_s};
        for (int i = 0; i < values.length; i++) {
            // Zero units are skipped, but minutes always appear. For example, 0 years, 0 months, 2
            // days, 0 hours and 5 minutes gives days and minutes only; when everything is zero,
            // the text shows "0" minutes.
            if (values[i] != 0 || i == values.length - 1) {
                builder.append("\t").append(DecimalFormatUnits.format_STANDARD(values[i])).append(" ").append(getString(units[i]));
            }
        }
        builder.append("\n\n").append(getString(R.string.download_at)).append("\n").append(Constants.getProduct(getContext())).append("\n");

        Share share = new Share();
        share.setSubject(getString(R.string.event_countdown_time) + "\n" + event);
        share.setContent(builder.toString());
        ShareUtils.shareCalendar(getContext(), share);
    }

    @Override
    public void showUpdateDialog() {
        InputNameDialogFragment inputCalNameDialog = new InputNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_type", CalcType.COUNTDOWN_DATE_AND_TIME);
        // Opens the dialog for editing; its result comes back through editCalcDialogCallback to
        // updateCalendar.
        bundle.putBoolean("is_updates", true);
        bundle.putString("title", title);
        bundle.putString("notes", notes);
        inputCalNameDialog.setArguments(bundle);
        inputCalNameDialog.show(getChildFragmentManager(), "edit_name_dialog");
    }

    @Override
    public void addCalendar(String _title, String _notes) {
        MemoryCalc newCal = new MemoryCalc();
        // Each new row gets a fresh random uuid.
        newCal.setUuid(UUID.randomUUID().toString());
        // A null user uid marks a row saved without an account.
        newCal.setUserUid(activityCallback.getAuthUser() != null ? activityCallback.getAuthUser().getUid() : null);
        newCal.setTitle(_title);
        newCal.setNotes(_notes);
        newCal.setCalcType(CalcType.COUNTDOWN_DATE_AND_TIME.ordinal());
        newCal.setJsonData(toJson());
        newCal.setLastUpdated(System.currentTimeMillis());
        // The alarm, the remote copy and the toast all depend on the insert succeeding.
        if (newCal.insert()) {
            // the alarm is keyed by the row id
            int id = DbAdapter.getSingleInstance().getFavouriteCalID(newCal.getUserUid(), newCal.getUuid());
            AlarmUpdateUtil.addAlarm(getContext(), id, newCal);
            // Mirrored remotely only when an account is signed in.
            if (activityCallback.getAuthUser() != null) activityCallback.setValue_FIREBASE_DB(newCal.getUuid(), newCal);
            ToastUtils.show_SHORT(getContext(), R.string.added);
        }
    }

    @Override
    public void updateCalendar(String _title, String _notes, CalcType _type) {
        memoryCalc.setTitle(_title);
        memoryCalc.setNotes(_notes);
        memoryCalc.setJsonData(toJson());
        memoryCalc.setLastUpdated(System.currentTimeMillis());
        memoryCalc.update();
        // The alarm is set again with the updated row, under the same row id.
        int id = DbAdapter.getSingleInstance().getFavouriteCalID(memoryCalc.getUserUid(), memoryCalc.getUuid());
        AlarmUpdateUtil.addAlarm(getContext(), id, memoryCalc);
        if (activityCallback.getAuthUser() != null) activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), memoryCalc);
        ToastUtils.show_SHORT(getContext(), R.string.updated);
        // Reloads the saved list and leaves the edit screen.
        onEditDone();
    }

    @Override
    public void deleteCalendar() {
        // The row id is looked up before the delete, because the alarm is keyed by it.
        int id = DbAdapter.getSingleInstance().getFavouriteCalID(memoryCalc.getUserUid(), memoryCalc.getUuid());
        AlarmUpdateUtil.deleteAlarm(getContext(), id, memoryCalc);
        memoryCalc.delete();
        // Writing null removes the remote copy.
        if (activityCallback.getAuthUser() != null) activityCallback.setValue_FIREBASE_DB(memoryCalc.getUuid(), null);
        ToastUtils.show_SHORT(getContext(), R.string.deleted);
        onEditDone();
    }
}
