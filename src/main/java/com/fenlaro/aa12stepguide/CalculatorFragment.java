/*
 * Shows a chosen start date and how many whole days lie between it and today. onCreateView reads
 * the saved day, month and year from the default SharedPreferences, where the month is stored
 * 1-based, and passes them to setMyFields with a 0-based month. The button opens a date picker
 * that starts on the saved date or on today and cannot go past today. A picked date is saved,
 * shown again through setMyFields, and the "datafetched" flag is set false. setupToolbar hides the
 * bottom navigation through EventBus and installs this layout's toolbar on MainActivity.
 */
package com.fenlaro.aa12stepguide;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class CalculatorFragment extends Fragment {

    private Context mContext;
    private View root;

    /**
     * Shared with the date-picker callback, which writes every picked date through it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Initial year, 0-based month and day for the picker, refilled on every button click.
     */
    int thedpYear, thedpMonth, thedpDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        root = inflater.inflate(R.layout.fragment_calculator, container, false);

        mContext = root.getContext();

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedpreferences.edit();


        setupToolbar();


        // The month is saved as monthOfYear + 1, so 1 is taken off to get the 0-based month
        // setMyFields expects. With nothing saved the day is 0, so setMyFields leaves the text
        // views untouched.
        Long setMonth = sharedpreferences.getLong("myAppMonth", 0) - 1;
        Long setDay = sharedpreferences.getLong("myAppDay", 0);
        Long setYear = sharedpreferences.getLong("myAppYear", 0);

        setMyFields(setDay, setMonth, setYear);


        Button button = root.findViewById(R.id.button1);
        button.setOnClickListener(v -> {

            final Calendar c = Calendar.getInstance();
            thedpYear = c.get(Calendar.YEAR);
            thedpMonth = c.get(Calendar.MONTH);
            thedpDay = c.get(Calendar.DAY_OF_MONTH);

            // A saved day of 0 means nothing was chosen yet, so the picker opens on today instead
            // of on the stored date. The date is read now, so one picked since onCreateView counts.
            if (sharedpreferences.getLong("myAppDay", 0) != 0) {
                thedpDay = (int) sharedpreferences.getLong("myAppDay", 0);
                thedpMonth = (int) sharedpreferences.getLong("myAppMonth", 0) - 1;
                thedpYear = (int) sharedpreferences.getLong("myAppYear", 0);
            }


            // The callback receives the month 0-based, as the picker was given it.
            DatePickerDialog datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getActivity()), (view1, year, monthOfYear, dayOfMonth) -> {

                editor.putLong("myAppDay", dayOfMonth);
                editor.putLong("myAppMonth", monthOfYear + 1);
                editor.putLong("myAppYear", year);
                editor.apply();

                // monthOfYear goes in unchanged because setMyFields takes a 0-based month, while
                // the saved value above is 1-based.
                setMyFields(Long.valueOf(dayOfMonth), Long.valueOf(monthOfYear), Long.valueOf(year));

                editor.putBoolean("datafetched", false);
                editor.apply();


            }, thedpYear, thedpMonth, thedpDay);

            // The newest selectable date is now, so the chosen date is never after today.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            datePickerDialog.show();
            _Functions.showNoticeOnce(mContext, 2);
        });

        View imageViewPlayStore = root.findViewById(R.id.imageViewPlayStore);
        // Both images open the same store listing through a market: URI.
        imageViewPlayStore.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenlaro.sobertoday")))
        );

        View imageViewSoberToday = root.findViewById(R.id.imageViewSoberToday);
        imageViewSoberToday.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenlaro.sobertoday")))
        );


        return root;
    }

    /**
     * Takes a 0-based month, and does nothing when the day is 0, meaning no date is set.
     */
    private void setMyFields(Long currentDay, Long currentMonth, Long currentYear) {

        if (currentDay != 0) {
            // monthNumber turns the 1-based month text into a date and monthName formats that as a
            // full month name; for example "3" gives "March".
            SimpleDateFormat monthNumber = new SimpleDateFormat("MM");
            SimpleDateFormat monthName = new SimpleDateFormat("MMMM");
            String currentMonthStr = String.valueOf(currentMonth + 1);


            Calendar c = Calendar.getInstance();
            int actualYear = c.get(Calendar.YEAR);
            int actualMonth = c.get(Calendar.MONTH);
            int actualDay = c.get(Calendar.DATE);

            long totalDays;


            // Both dates are built at midnight in the same pattern, so their difference is a whole
            // number of days; month 0 and day 5 give "1-5-<year> 00:00:00".
            String dateC = currentMonth + 1 + "-" + currentDay + "-" + currentYear + " 00:00:00";
            String dateA = actualMonth + 1 + "-" + actualDay + "-" + actualYear + " 00:00:00";


            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "MM-dd-yyyy HH:mm:ss");


            // Each parse needs its own ParsePosition, as parsing advances the index and a shared
            // one would start the second parse at the end of the first string.
            ParsePosition pos = new ParsePosition(0);
            ParsePosition poso = new ParsePosition(0);


            // This parse overload returns null instead of throwing when the text does not match,
            // hence the null check below.
            Date actualDate = dateFormat.parse(dateA, poso);
            Date newDate = dateFormat.parse(dateC, pos);


            // Example: a start date ten days back gives 864000000 ms divided by 86400000 ms per
            // day, which is 10, shown as "10 Days".
            if (actualDate != null && newDate != null) {
                // Rounded, so a span shortened by a daylight-saving or offset change does not show
                // one day less.
                totalDays = Math.round((actualDate.getTime() - newDate.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
            } else {
                // An unparsable date shows 0 days.
                totalDays = 0;
            }


            TextView textView3 = root.findViewById(R.id.textView3);

            try {
                // Shows text such as "March, 5, <year>"; a parse failure only logs and leaves the
                // previous text.
                textView3.setText(monthName.format(Objects.requireNonNull(monthNumber.parse(currentMonthStr))) + ", " + currentDay + ", " + currentYear);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TextView textView4 = root.findViewById(R.id.textView4);
            textView4.setText(totalDays + " Days");

        }

    }

    /**
     * The toolbar's own title is blanked and the title is shown in a separate TextView instead.
     * The host activity must be a MainActivity, or the casts fail.
     */
    private void setupToolbar() {

        TextView mTitle = root.findViewById(R.id.textViewTitleToolBarLight);
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_HIDE", "", new Bundle()));
        Toolbar toolbarInitials = root.findViewById(R.id.toolbar);
        toolbarInitials.setTitle("");
        ((MainActivity) getActivity()).setSupportActionBar(toolbarInitials);
        Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        mTitle.setText("Calculator");

        // The navigation icon appears once up display is enabled on the action bar, so this line
        // has to follow that call.
        Objects.requireNonNull(toolbarInitials.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.coal), PorterDuff.Mode.SRC_ATOP);

    }


}
