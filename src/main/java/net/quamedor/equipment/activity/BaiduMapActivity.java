package net.quamedor.equipment.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Shows where a record was taken: the "latitude" and "longitude" extras the record lists pass. The
 * Baidu map SDK is not available to this build, so the place is given by its coordinates.
 */
public class BaiduMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        TextView location = new TextView(this);
        location.setPadding(40, 40, 40, 40);
        location.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        setContentView(location);
    }
}
