/*
 * One form whose save click checks the field's text and, only when it is valid, writes both
 * preference values in one commit, then closes with a result for the caller.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Sets the passcode. The pads judge an entry at its fourth digit, so only exactly four digits are
 * saved, as "password" in "lockscreenpreference" with "showSetupScreen" false; the screen then
 * returns RESULT_OK. Any other entry is refused with a message and nothing is saved.
 */
public class SetupActivity extends AppCompatActivity {
    /**
     * Package-private fields bound once in onCreate from the setup_activity layout.
     */
    EditText passwordField;
    TextView messageText;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_activity);
        passwordField = (EditText) findViewById(R.id.setup_password);
        messageText = (TextView) findViewById(R.id.setup_message);
        saveButton = (Button) findViewById(R.id.setup_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String passcode = passwordField.getText().toString();
                // matches needs the whole string to fit, so "1234" passes while "123", "12345",
                // "12a4" and " 1234" fail; the early return keeps the screen open for another try.
                if (!passcode.matches("[0-9]{4}")) {
                    messageText.setText("The passcode must be exactly 4 digits.");
                    return;
                }
                // commit writes synchronously and both values share one editor, so they are saved
                // together before the caller sees RESULT_OK.
                getSharedPreferences("lockscreenpreference", Context.MODE_PRIVATE).edit()
                        .putString("password", passcode)
                        .putBoolean("showSetupScreen", false)
                        .commit();
                // The result is set before finish so that it is delivered to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
