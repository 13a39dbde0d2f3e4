/*
 * showDatePickerWithRange works out the start day and the allowed range, stores them as Bundle
 * arguments of a DatePickerFragment and shows it. The fragment builds a DatePickerDialog from
 * those arguments. After a pick it sends the listener the midnight of the chosen day in the
 * default time zone. The listener is a plain field, so on recreation the fragment falls back to a
 * host Activity that implements the interface.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker shown as a dialog fragment. The chosen day is reported as a millisecond timestamp.
 */
public class DateTimePickerUtil {

    public interface OnDateTimeSetListener {
        void onDateTimeSet(long timestamp);
    }

    private static final String TAG_DATE_PICKER = "date_picker";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private DateTimePickerUtil() {
    }

    /**
     * Shows a date picker starting on currentDate ("yyyy-MM-dd"; today when empty or unreadable),
     * limited to days from 1900-01-01 up to today.
     */
    public static void showDatePickerWithRange(Activity activity, OnDateTimeSetListener listener,
                                               FragmentManager fragmentManager, String currentDate) {
        Calendar start = Calendar.getInstance();
        if (!TextUtils.isEmpty(currentDate)) {
            try {
                // Parses with the default locale and time zone; an unreadable string resets to
                // now.
                start.setTime(new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(currentDate));
            } catch (ParseException e) {
                start = Calendar.getInstance();
            }
        }
        Calendar min = Calendar.getInstance();
        // The lower bound is the first day of 1900, in the default time zone.
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong("time", start.getTimeInMillis());
        args.putLong("min", min.getTimeInMillis());
        // The upper bound is taken when the picker opens, so no later day can be picked.
        args.putLong("max", System.currentTimeMillis());
        fragment.setArguments(args);
        // The listener is not in the Bundle, so it does not survive the system recreating the
        // fragment.
        fragment.listener = listener;
        fragment.show(fragmentManager, TAG_DATE_PICKER);
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        OnDateTimeSetListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After recreation the field is null, so the host Activity is used as the listener
            // when it implements the interface.
            if (listener == null && getActivity() instanceof OnDateTimeSetListener) {
                listener = (OnDateTimeSetListener) getActivity();
            }
            Calendar calendar = Calendar.getInstance();
            // Arguments survive recreation, so the dialog reopens with the same start day and
            // range.
            calendar.setTimeInMillis(getArguments().getLong("time"));
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMinDate(getArguments().getLong("min"));
            dialog.getDatePicker().setMaxDate(getArguments().getLong("max"));
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields, so the timestamp is midnight local time. The month
            // arrives zero-based, as Calendar expects, so January is 0.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            // With no listener the pick is dropped.
            if (listener != null) {
                listener.onDateTimeSet(calendar.getTimeInMillis());
            }
        }
    }
}
