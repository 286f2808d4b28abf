/*
 * Lets the user pick a sobriety date and shows that date, with its month name, plus the number of
 * days from it to today. The date is stored in preferences as myAppDay, myAppMonth (1-based) and
 * myAppYear. onCreate reads the stored date and renders it through setMyFields. Picking a new date
 * in the DatePickerDialog writes it back, renders it again and sets "datafetched" to false.
 * saveData posts a date string and the account id to the server's sobrietydate.php through the
 * shared Volley queue.
 */
package com.fenlaro.aa12stepguide;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalculatorActivity extends AppCompatActivity {

    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;

    /**
     * The date the picker opens on: today, or the stored date when there is one.
     */
    int thedpYear, thedpMonth, thedpDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(First.appTitle);
        setContentView(R.layout.activity_calculator);
        setTitle(First.appDisplayTitle);

        // Created once, used by saveData and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());


        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        final Long monthOfYear = preferences.getLong("myAppMonth", 0) - 1; // stored month is 1-based, the date picker's is 0-based
        // A day of 0 means no date is stored. Both the click handler and setMyFields check for it.
        final Long dayOfMonth = preferences.getLong("myAppDay", 0);
        final Long year = preferences.getLong("myAppYear", 0);

        setMyFields(dayOfMonth, monthOfYear, year);


        Button btnSelectDate = findViewById(R.id.button1);
        btnSelectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                thedpYear = c.get(Calendar.YEAR); // current year
                thedpMonth = c.get(Calendar.MONTH); // current month
                thedpDay = c.get(Calendar.DAY_OF_MONTH); // current day


                // With a stored date, the dialog opens on it, read now so a date picked since
                // onCreate counts. The stored month is 1-based and the dialog's 0-based.
                if(preferences.getLong("myAppDay", 0) != 0){
                    thedpDay = (int) preferences.getLong("myAppDay", 0);
                    thedpMonth = (int) preferences.getLong("myAppMonth", 0) - 1;
                    thedpYear = (int) preferences.getLong("myAppYear", 0);
                }

                // date picker dialog

                DatePickerDialog datePickerDialog = new DatePickerDialog(CalculatorActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                editor.putLong("myAppDay", dayOfMonth);
                                editor.putLong("myAppMonth", monthOfYear + 1);
                                editor.putLong("myAppYear", year);
                                // commit writes the date synchronously before the display is
                                // refreshed.
                                editor.commit();

                                // Passes the 0-based month, which is the form setMyFields expects.
                                setMyFields((long)dayOfMonth,(long)monthOfYear,(long)year);

                                // Gives day-month-year, for example "5-3-2020" for 5 March 2020.
                                String theDate = dayOfMonth + "-" + String.valueOf(monthOfYear + 1) + "-" + year;
                                saveData(theDate);
                                // Writes the same false value that First writes on every launch.
                                editor.putBoolean("datafetched", false);
                                editor.apply();
                            }
                        }, thedpYear, thedpMonth, thedpDay);
                // Dates after today cannot be picked, so the day count is never negative.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();

            }
        });
    }

    /**
     * Expects a 0-based month and does nothing when the day is 0. strSoberFor holds the chosen
     * date and strSoberSince holds today, both at midnight, and the day count is their difference.
     * For example, a chosen date of 1 March 2020 (monthOfYear 2) with today 11 March 2020 gives
     * "3-1-2020 00:00:00" and "3-11-2020 00:00:00", so the label reads "10 Days".
     */
    public void setMyFields(Long dayOfMonth, Long monthOfYear, Long year){
        if(dayOfMonth != 0){
            SimpleDateFormat curFormatMonthInline = new SimpleDateFormat("MM");
            SimpleDateFormat monthName = new SimpleDateFormat("MMMM");
            String monthInline = String.valueOf(monthOfYear + 1);
            Calendar c = Calendar.getInstance();
            int thedpYear = c.get(Calendar.YEAR); // current year
            int thedpMonth = c.get(Calendar.MONTH); // current month
            int thedpDay = c.get(Calendar.DAY_OF_MONTH); // current day
            String strSoberFor = String.valueOf(monthOfYear+1) + "-" + dayOfMonth + "-" + year + " 00:00:00";
            String strSoberSince = String.valueOf(thedpMonth+1) + "-" + String.valueOf(thedpDay) + "-" + String.valueOf(thedpYear) + " 00:00:00";

            // When parsing, SimpleDateFormat accepts one-digit months and days here, because the
            // "-" separators split the fields.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date strDate = format.parse(strSoberFor, new ParsePosition(0));
            Date endDate = format.parse(strSoberSince, pos);
            long milliseconds = endDate.getTime() - strDate.getTime();
            // rounded so a daylight saving shift between the two dates does not drop a day
            long days = Math.round(milliseconds / (double) TimeUnit.DAYS.toMillis(1));

            TextView txtView = findViewById(R.id.textView3);

            try {
                // The 1-based month is parsed with "MM" and formatted as a full month name in the
                // default locale. For example, "3" gives "March, 1, 2020".
                txtView.setText(monthName.format(curFormatMonthInline.parse(monthInline))+ ", " + dayOfMonth + ", " + year);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            TextView txtView1 = findViewById(R.id.textView4);

            txtView1.setText(String.valueOf(days) + " Days");

        }
    }



    /**
     * Posts accountid, mydate and serversecret as form fields to First.baseUrl +
     * "sobrietydate.php". It shows a toast for success or failure.
     */
    void saveData(final String theDate){


        // Defaults to 0 when no account id is stored.
        final int accountid = preferences.getInt("accountid", 0);

        String url = First.baseUrl + "sobrietydate.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println(response.toString());
                        Toast.makeText(CalculatorActivity.this, "Changes Saved", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CalculatorActivity.this, "Error, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Volley calls this when it builds the POST body, reading the values captured when
            // saveData was called.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("accountid", String.valueOf(accountid));
                params.put("mydate", theDate);
                params.put("serversecret", First.serverSecret);

                return params;
            }
        };
        // Turns off response caching so each save reaches the server.
        stringRequest.setShouldCache(false);
        // Sets a 5-second timeout, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
