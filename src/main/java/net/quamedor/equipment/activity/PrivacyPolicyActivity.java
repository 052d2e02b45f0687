package net.quamedor.equipment.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.quamedor.equipment.R;

/**
 * Shows only the privacy policy layout, like TermOfServiceActivity shows the terms.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
