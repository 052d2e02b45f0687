package net.quamedor.equipment.activity.pyxis.server;

import androidx.appcompat.app.AppCompatActivity;

/** Common base of the Pyxis server box's screens. */
public class PyxisServerBaseActivity extends AppCompatActivity {
}
