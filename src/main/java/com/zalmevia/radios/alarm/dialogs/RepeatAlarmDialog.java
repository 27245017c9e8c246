/*
 * Shows a dialog for picking how an alarm repeats, one of four modes plus a set of seven day
 * toggles, and reports the pick through the OnSelectedRepeatType callback on confirm. onCreate
 * binds the views, wires the listeners, then restores the stored mode and stored days from
 * SharedStorage. The mode decides which option is highlighted and whether the day toggles are
 * enabled. selectedRadioBtn and selectedText track the highlighted option so that setSelection can
 * move the highlight. On confirm, the highlighted label, the mode number and a JSON map of the day
 * toggles go to the callback, and then the dialog closes.
 */
package com.zalmevia.radios.alarm.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.AlarmActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratMediumView;
import com.zalmevia.radios.utils.SharedStorage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RepeatAlarmDialog extends BaseDialog{

    @BindView(R.id.everyDayLayout) View everyDay;
    @BindView(R.id.weekdayLayout) View weekDay;
    @BindView(R.id.onlyOnceLayout) View onlyOnce;
    @BindView(R.id.chooseDayLayout) View chooseDay;
    @BindView(R.id.everyDaySelector) View everyDayBtn;
    @BindView(R.id.weekdaySelector) View weekDayBtn;
    @BindView(R.id.onlyOnceSelector) View onlyOnceBtn;
    @BindView(R.id.chooseDaySelector) View chooseDayBtn;
    @BindView(R.id.everyDayText)MonteserratMediumView everyDayText;
    @BindView(R.id.weekdayText)MonteserratMediumView weekDayText;
    @BindView(R.id.onlyOnceText)MonteserratMediumView onlyOnceText;
    @BindView(R.id.chooseDayText)MonteserratMediumView chooseDayText;
    @BindView(R.id.mon)MonteserratBoldView mon;
    @BindView(R.id.tus)MonteserratBoldView tus;
    @BindView(R.id.wen)MonteserratBoldView wen;
    @BindView(R.id.thu)MonteserratBoldView thu;
    @BindView(R.id.fri)MonteserratBoldView fri;
    @BindView(R.id.sat)MonteserratBoldView sat;
    @BindView(R.id.sun)MonteserratBoldView sun;


    /**
     * The label and selector of the highlighted option; setSelection unmarks these before
     * replacing them, so both must be set before the first tap.
     */
    private TextView selectedText;
    private View selectedRadioBtn;
    /**
     * Takes the type restored from storage in onCreate, then each option the user taps, so
     * confirming without a tap passes the type shown as selected. It has no initializer: the base
     * constructor shows the dialog, so onCreate sets it before initializers would run.
     */
    private int selectedRepeatType;
    /**
     * Read only on confirm, so assigning it after the base constructor has run is early enough.
     */
    private AlarmActivity.OnSelectedRepeatType onSelectedRepeatType;

    public RepeatAlarmDialog(Context context, String msg, String title, DialogButtonAction confirmButtonAction, AlarmActivity.OnSelectedRepeatType onSelectedRepeatType){
        super(context, msg, title, confirmButtonAction);
        this.onSelectedRepeatType = onSelectedRepeatType;
    }

    @Override
    protected int getContentView() {
        return R.layout.alarm_repeat_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        performOnClickListener();
        // Sets the initial highlight that every option handler's setSelection relies on.
        getRepeatTypeFromStorage();
        // Day selection is restored separately from the mode, so stored days keep their state even
        // while the toggles are disabled.
        getValuesForDaysFromStorage();
    }

    // 1 = every day, 2 = weekdays, 3 = only once, 4 = chosen days
    private void getRepeatTypeFromStorage(){
        // With nothing stored, the dialog opens in every-day mode.
        int type = SharedStorage.getInt(getContext(), "alarm_repeat_type", 1);
        selectedRepeatType = type;

        // A stored value other than 1 to 4 matches no case, leaving no option marked and
        // selectedRadioBtn null.
        switch (type){
            case 1:
                setAllDaysInactive();
                everyDayBtn.setSelected(true);
                everyDayText.setSelected(true);
                selectedRadioBtn = everyDayBtn;
                selectedText = everyDayText;
                break;
            case 2:
                setAllDaysInactive();
                weekDayBtn.setSelected(true);
                weekDayText.setSelected(true);
                selectedRadioBtn = weekDayBtn;
                selectedText = weekDayText;
                break;
            case 3:
                setAllDaysInactive();
                onlyOnceBtn.setSelected(true);
                onlyOnceText.setSelected(true);
                selectedRadioBtn = onlyOnceBtn;
                selectedText = onlyOnceText;
                break;
            case 4:
                // Only chosen-days mode enables the day toggles; every other mode disables them.
                setAllDaysActive();
                chooseDayBtn.setSelected(true);
                chooseDayText.setSelected(true);
                selectedRadioBtn = chooseDayBtn;
                selectedText = chooseDayText;
                break;
        }
    }

    /**
     * Each option can be tapped on its row and on its selector, and both carry identical handlers,
     * so a change to one must be copied to the other.
     */
    private void performOnClickListener(){
        everyDay.setOnClickListener(v -> {
            // Without this guard, tapping the current option would run setSelection with the same
            // view as old and new, marking it and then unmarking it, which leaves nothing
            // highlighted.
            if(selectedRadioBtn != everyDayBtn) {
                setSelection(everyDayBtn, everyDayText);
                setAllDaysInactive();
                selectedRepeatType = 1;
            }
        });

        weekDay.setOnClickListener(v -> {
            if(selectedRadioBtn != weekDayBtn){
                setSelection(weekDayBtn, weekDayText);
                setAllDaysInactive();
                selectedRepeatType = 2;
            }
        });

        onlyOnce.setOnClickListener(v -> {
            if(selectedRadioBtn != onlyOnceBtn){
                setSelection(onlyOnceBtn, onlyOnceText);
                setAllDaysInactive();
                selectedRepeatType = 3;
            }
        });

        chooseDay.setOnClickListener(v -> {
            if(selectedRadioBtn != chooseDayBtn){
                setSelection(chooseDayBtn, chooseDayText);
                setAllDaysActive();
                selectedRepeatType = 4;
            }
        });


        everyDayBtn.setOnClickListener(v -> {
            if(selectedRadioBtn != everyDayBtn) {
                setSelection(everyDayBtn, everyDayText);
                setAllDaysInactive();
                selectedRepeatType = 1;
            }
        });

        weekDayBtn.setOnClickListener(v -> {
            if(selectedRadioBtn != weekDayBtn){
                setSelection(weekDayBtn, weekDayText);
                setAllDaysInactive();
                selectedRepeatType = 2;
            }
        });

        onlyOnceBtn.setOnClickListener(v -> {
            if(selectedRadioBtn != onlyOnceBtn){
                setSelection(onlyOnceBtn, onlyOnceText);
                setAllDaysInactive();
                selectedRepeatType = 3;
            }
        });

        chooseDayBtn.setOnClickListener(v -> {
            if(selectedRadioBtn != chooseDayBtn){
                setSelection(chooseDayBtn, chooseDayText);
                setAllDaysActive();
                selectedRepeatType = 4;
            }
        });

        // Day views disabled by setAllDaysInactive do not receive clicks, so these toggles respond
        // only in mode 4.
        mon.setOnClickListener(v -> {
            daysSelection(mon);
        });

        tus.setOnClickListener(v -> {
            daysSelection(tus);
        });

        wen.setOnClickListener(v -> {
            daysSelection(wen);
        });

        thu.setOnClickListener(v -> {
            daysSelection(thu);
        });

        fri.setOnClickListener(v -> {
            daysSelection(fri);
        });

        sat.setOnClickListener(v -> {
            daysSelection(sat);
        });

        sun.setOnClickListener(v -> {
            daysSelection(sun);
        });
    }

    /**
     * Flips the selected state that getSelectedDaysJson reads; activated is set to true on both
     * branches, so once tapped a day stays activated.
     */
    private void daysSelection(MonteserratBoldView day){
        if(day.isSelected()){
            day.setSelected(false);
            day.setActivated(true);
        }else{
            day.setSelected(true);
            day.setActivated(true);
        }
    }

    private void setAllDaysInactive(){
        mon.setEnabled(false);
        tus.setEnabled(false);
        wen.setEnabled(false);
        thu.setEnabled(false);
        fri.setEnabled(false);
        sat.setEnabled(false);
        sun.setEnabled(false);
    }

    private void setAllDaysActive(){
        mon.setEnabled(true);
        tus.setEnabled(true);
        wen.setEnabled(true);
        thu.setEnabled(true);
        fri.setEnabled(true);
        sat.setEnabled(true);
        sun.setEnabled(true);
    }

    private void setSelection(View selected, TextView selectedText){
        // Marks the new option before unmarking the old one; the guards in the handlers keep the
        // two from being the same view.
        selected.setSelected(true);
        this.selectedRadioBtn.setSelected(false);

        selectedText.setSelected(true);
        this.selectedText.setSelected(false);

        this.selectedRadioBtn = selected;
        this.selectedText = selectedText;
    }

    @Override
    public void setOnActionClickListener() {
        // The label sent is the text of the option highlighted at the moment of confirming, for
        // example the every-day label with type 1.
        onSelectedRepeatType.selectedType(selectedText.getText().toString(), selectedRepeatType, getSelectedDaysJson());
        dismiss();
        super.setOnActionClickListener();
    }

    /**
     * Builds a JSON object of seven boolean flags that Gson serializes from the map. For example,
     * with only Monday and Friday selected, MONDAY and FRIDAY are true and the other five are
     * false. The key order in the output is not fixed because the map is a HashMap. Days are sent
     * even when the mode is not 4.
     */
    private String getSelectedDaysJson(){
        HashMap<String, Boolean> days = new HashMap<>();

        days.put("MONDAY", mon.isSelected());
        days.put("TUESDAY", tus.isSelected());
        days.put("WEDNESDAY", wen.isSelected());
        days.put("THURSDAY", thu.isSelected());
        days.put("FRIDAY", fri.isSelected());
        days.put("SATURDAY", sat.isSelected());
        days.put("SUNDAY", sun.isSelected());

        Gson gson = new Gson();
        return gson.toJson(days);
    }

    /**
     * Reads the same seven keys that getSelectedDaysJson writes. With no stored
     * value, the days keep their layout defaults.
     */
    private void getValuesForDaysFromStorage(){
        String data = SharedStorage.getString(getContext(), "alarm_repeat_days", null);
        if(data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);

                // getBoolean throws on a missing or non-boolean key, so a partial record stops at
                // the first bad key. Days set before that key keep their stored value, and the
                // rest keep their layout state.
                mon.setSelected(jsonObject.getBoolean("MONDAY"));
                tus.setSelected(jsonObject.getBoolean("TUESDAY"));
                wen.setSelected(jsonObject.getBoolean("WEDNESDAY"));
                thu.setSelected(jsonObject.getBoolean("THURSDAY"));
                fri.setSelected(jsonObject.getBoolean("FRIDAY"));
                sat.setSelected(jsonObject.getBoolean("SATURDAY"));
                sun.setSelected(jsonObject.getBoolean("SUNDAY"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
