/*
 * Shows a confirmation screen for wiping the saved unlock pattern. OK clears the stored pattern
 * through PatternHasher and shows a short confirmation message, while Cancel leaves the pattern
 * untouched.
 */
package com.jalbetor.galaxynote9lockscreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalbetor.galaxynote9lockscreen.storage.PatternHasher;

public class ResetActivity extends AppCompatActivity {
    Button okButton;
    Button cancelButton;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pattern_activity);
        okButton = (Button) findViewById(R.id.ok_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        // Both buttons end with finish(), so the screen closes whichever choice the user makes.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern is cleared before the message appears, so the toast is shown only
                // after the clear call returns.
                PatternHasher.clearStoredPattern(ResetActivity.this);
                Toast.makeText(ResetActivity.this, R.string.pattern_reset, Toast.LENGTH_SHORT).show();
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
}
