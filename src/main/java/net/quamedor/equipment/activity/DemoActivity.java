/*
 * A screen with one button; each click inflates the menu layout and shows it as a popup below the
 * button at offset (0, 20).
 */
package net.quamedor.equipment.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.quamedor.equipment.R;
import net.quamedor.equipment.base.AppBaseActivity;
import net.quamedor.equipment.ui.PopupMenu;

public class DemoActivity extends AppBaseActivity implements View.OnClickListener {
  private TextView menuButton;
  private PopupMenu popupMenu;

  /**
   * Builds a new view and PopupMenu on each call, replacing the one held in popupMenu.
   */
  private void showMenu() {
    View view = LayoutInflater.from(this).inflate(R.layout.pop_view_menu, null);
    initMenu(view);
    popupMenu = new PopupMenu.Builder(this).setView(view).create().showAsDropDown(menuButton, 0, 20);
  }

  private void initMenu(View view) {}

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_demo);
    menuButton = findViewById(R.id.button3);
    menuButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onClick(View view) {
    showMenu();
  }
}
