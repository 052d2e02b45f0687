package net.quamedor.equipment.pyxis;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.quamedor.equipment.activity.presenter.fragment.PyxisFragment_Dark;

/**
 * Stands in for the host of the Pyxis tab (MainActivity): an activity showing PyxisFragment_Dark.
 */
public class PyxisHostActivity extends AppCompatActivity {
    PyxisFragment_Dark fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new PyxisFragment_Dark();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
