/*
 * Shows the activity_term_of_service layout and has no other behaviour of its own.
 */
package net.quamedor.equipment.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.quamedor.equipment.R;

public class TermOfServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_of_service);
    }
}
