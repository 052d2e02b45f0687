package net.quamedor.equipment.activity.o3.server;

import androidx.appcompat.app.AppCompatActivity;

/** Common base of the O3 analyser server box's screens. */
public class O3ServerBaseActivity extends AppCompatActivity {
}
