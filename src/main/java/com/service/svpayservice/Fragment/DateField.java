package com.service.svpayservice.Fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

/**
 * A report's date field: a tap opens a date picker on today's date, and the chosen day is written
 * into the field as "yyyy-M-d", the form the reports send.
 */
final class DateField {

    private DateField() {
    }

    /**
     * The picker always opens on today's date, not on the date already in the field.
     */
    static void pickOnTap(final Fragment fragment, final TextView field) {
        field.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            new DatePickerDialog(fragment.getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months count from 0, hence the +1. Nothing is zero-padded, so the
                    // fifth of March gives year-3-5.
                    field.setText(year + "-" + (month + 1) + "-" + day);
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        });
    }
}
