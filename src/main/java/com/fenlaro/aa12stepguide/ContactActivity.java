/*
 * A contact form. It prefills the stored email, checks that the device is online and that the
 * fields are long enough, then posts the message to First.baseUrl + "contactus.php" through
 * Volley. The fields and button are disabled while the request is pending. On success the screen
 * shows a thank-you toast and navigates up. On failure it shows an error toast and re-enables the
 * fields so the user can resend.
 */
package com.fenlaro.aa12stepguide;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import androidx.core.app.NavUtils;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

public class ContactActivity extends AppCompatActivity {

    private SharedPreferences preferences;
    private RequestQueue queue;
    /**
     * Read once in onCreate and sent with every message.
     */
    int accountid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(First.appTitle);
        setContentView(R.layout.activity_contact);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // One queue for every send on this screen, stopped in onDestroy.
        queue = Volley.newRequestQueue(ContactActivity.this);

        setTitle(First.appDisplayTitle);

        // Sets a fixed dark background on the action bar; getSupportActionBar needs the activity
        // theme to provide one.
        ColorDrawable myColor = new ColorDrawable(Color.parseColor("#1f1f21"));
        getSupportActionBar().setBackgroundDrawable(myColor);

        final Button buttonSendEmail = findViewById(R.id.buttonSendEmail);

        String email = preferences.getString("email", "");
        accountid = preferences.getInt("accountid", 0);

        TextView textViewAccountid = findViewById(R.id.textViewAccountid);

        // An account id of -1 hides the response-time note. Any other value, including the default
        // 0, shows it.
        if(preferences.getInt("accountid", 0) != -1) {
            textViewAccountid.setText("Typical response takes 24 hours, sometimes it can be longer. ");
        }else{
            textViewAccountid.setText("");
        }


        final EditText editTextEmail = findViewById(R.id.editTextEmail);


        // The stored email is filled in only when it is longer than 6 characters, so the empty
        // default leaves the field blank.
        if(email.length() > 6){
            editTextEmail.setText(email);
        }

        buttonSendEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checked before validation, so no request is made while offline.
                if(!NetStatus.getInstance(ContactActivity.this).isOnline())
                {
                    NetStatus.getInstance(ContactActivity.this).showToast(ContactActivity.this);
                    return ;
                }


                final EditText editTextMessage = findViewById(R.id.editTextMessage);
                String errorString = "";

                // These checks only count characters, and both errors are collected into one
                // toast, one per line. For example, a 5-character email and a 10-character message
                // produce both lines.
                if(editTextEmail.length() < 6){
                    errorString = "Valid Email Required";
                }
                if(editTextMessage.length() < 20){
                    if(errorString.length() > 0){
                        errorString = errorString + "\n";
                    }
                    errorString = errorString + "Message should be at least 20 characters";
                }

                if(errorString.length() > 0){
                    Toast.makeText(ContactActivity.this, errorString, Toast.LENGTH_LONG).show();

                }else {
                    String url = First.baseUrl + "contactus.php";

                    // Disabled so the same message cannot be sent again while the request is
                    // pending. The error listener turns the fields and the button's label back.
                    final CharSequence label = buttonSendEmail.getText();
                    buttonSendEmail.setEnabled(false);
                    editTextEmail.setEnabled(false);
                    editTextMessage.setEnabled(false);
                    buttonSendEmail.setText("Sending Email...");

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    Toast.makeText(ContactActivity.this, "Thank you. We aim to respond in 2 days.", Toast.LENGTH_LONG).show();
                                    // Leaves the form once the server answers, so the fields are
                                    // not re-enabled on success.
                                    NavUtils.navigateUpFromSameTask(ContactActivity.this);



                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Toast.makeText(ContactActivity.this, "Error, please try again", Toast.LENGTH_LONG).show();
                            buttonSendEmail.setEnabled(true);
                            buttonSendEmail.setText(label);
                            editTextEmail.setEnabled(true);
                            editTextMessage.setEnabled(true);
                        }
                    }) {


                        // Volley reads the field text when it builds the body, after the fields
                        // were disabled, so the text sent is what was validated.
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("email", String.valueOf(editTextEmail.getText()));
                            params.put("message", String.valueOf(editTextMessage.getText()));
                            params.put("accounttype", "1");
                            params.put("team", First.appTitle + " - Android");
                            params.put("accountid", String.valueOf(accountid));
                            params.put("serversecret", First.serverSecret);

                            return params;
                        }
                    };
                    stringRequest.setShouldCache(false);
                    // Sets a 5-second timeout, with Volley's default retry count and backoff.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


                    // Add the request to the RequestQueue.
                    queue.add(stringRequest);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
