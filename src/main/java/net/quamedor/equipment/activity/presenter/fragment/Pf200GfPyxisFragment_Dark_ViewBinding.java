/*
 * Binds a dark-themed layout's chart, latest date and time labels, per-compound value and unit
 * labels, and sampling-info labels to the fields of Pf200GfPyxisFragment_Dark. It also routes
 * clicks from five views to that fragment. The four compound frames forward to the fragment's
 * onClick, while ll_right_button forwards to a separate click method and has no field of its own.
 * unbind is meant to be called once: it clears every field, detaches all five listeners, and
 * throws on a repeat call.
 */
package net.quamedor.equipment.activity.presenter.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisLineChart;

public class Pf200GfPyxisFragment_Dark_ViewBinding implements Unbinder {
  private Pf200GfPyxisFragment_Dark target;

  /**
   * Views that own listeners, kept for unbind. llRightButtonView is the only reference this
   * binding holds to the right button.
   */
  private View benzeneView;

  private View tolueneView;

  private View ethylbenzeneView;

  private View xyleneView;

  private View llRightButtonView;

  /**
   * Each required lookup under source throws if the id is missing or the cast fails, naming the
   * field in the message. A layout lacking any of these ids therefore fails here.
   */
  public Pf200GfPyxisFragment_Dark_ViewBinding(final Pf200GfPyxisFragment_Dark target, View source) {
    this.target = target;

    target.tvYUnitLeft = Utils.findRequiredViewAsType(source, R.id.tv_y_unit_left, "field 'tvYUnitLeft'", TextView.class);
    // Cast to the app's own PyxisLineChart, so the view under the id chart must be that class or a
    // subclass of it.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PyxisLineChart.class);
    target.tvLatestDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_date, "field 'tvLatestDate'", TextView.class);
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
    // Each compound frame is both a field and a click source. The view is fetched once and reused
    // for the cast and the listener.
    View view = Utils.findRequiredView(source, R.id.fl_benzene, "field 'flBenzene' and method 'onClick'");
    target.flBenzene = Utils.castView(view, R.id.fl_benzene, "field 'flBenzene'", FrameLayout.class);
    benzeneView = view;
    // All four frames share the fragment's onClick, which receives the clicked frame as its
    // argument after debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_toluene, "field 'flToluene' and method 'onClick'");
    target.flToluene = Utils.castView(view, R.id.fl_toluene, "field 'flToluene'", FrameLayout.class);
    tolueneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_ethylbenzene, "field 'flEthylbenzene' and method 'onClick'");
    target.flEthylbenzene = Utils.castView(view, R.id.fl_ethylbenzene, "field 'flEthylbenzene'", FrameLayout.class);
    ethylbenzeneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_xylene, "field 'flXylene' and method 'onClick'");
    target.flXylene = Utils.castView(view, R.id.fl_xylene, "field 'flXylene'", FrameLayout.class);
    xyleneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBenzene = Utils.findRequiredViewAsType(source, R.id.tv_benzene, "field 'tvBenzene'", TextView.class);
    target.tvToluene = Utils.findRequiredViewAsType(source, R.id.tv_toluene, "field 'tvToluene'", TextView.class);
    target.tvEthylbenzene = Utils.findRequiredViewAsType(source, R.id.tv_ethylbenzene, "field 'tvEthylbenzene'", TextView.class);
    target.tvXylene = Utils.findRequiredViewAsType(source, R.id.tv_xylene, "field 'tvXylene'", TextView.class);
    // The ortho-xylene value and unit labels are bound, but unlike the other four compounds they
    // get no frame or click wiring here.
    target.tvOrthoXylene = Utils.findRequiredViewAsType(source, R.id.tv_ortho_xylene, "field 'tvOrthoXylene'", TextView.class);
    target.tvBenzeneUnit = Utils.findRequiredViewAsType(source, R.id.tv_benzene_unit, "field 'tvBenzeneUnit'", TextView.class);
    target.tvTolueneUnit = Utils.findRequiredViewAsType(source, R.id.tv_toluene_unit, "field 'tvTolueneUnit'", TextView.class);
    target.tvEthylbenzeneUnit = Utils.findRequiredViewAsType(source, R.id.tv_ethylbenzene_unit, "field 'tvEthylbenzeneUnit'", TextView.class);
    target.tvXyleneUnit = Utils.findRequiredViewAsType(source, R.id.tv_xylene_unit, "field 'tvXyleneUnit'", TextView.class);
    target.tvOrthoXyleneUnit = Utils.findRequiredViewAsType(source, R.id.tv_ortho_xylene_unit, "field 'tvOrthoXyleneUnit'", TextView.class);
    target.txtSamplingName = Utils.findRequiredViewAsType(source, R.id.txt_sampling_name, "field 'txtSamplingName'", CustomFontTextView.class);
    target.txtSamplingPlace = Utils.findRequiredViewAsType(source, R.id.txt_sampling_place, "field 'txtSamplingPlace'", CustomFontTextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", CustomFontTextView.class);
    target.txtBluetooth = Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'txtBluetooth'", CustomFontTextView.class);
    // The message names only method 'click' because no field is bound for this view.
    view = Utils.findRequiredView(source, R.id.ll_right_button, "method 'click'");
    llRightButtonView = view;
    // Goes to click rather than onClick, so this button's handling is separate from the four
    // compound frames.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking a local copy and then nulling this.target at once makes a repeated unbind throw
    // instead of touching cleared state.
    Pf200GfPyxisFragment_Dark target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvYUnitLeft = null;
    target.mChart = null;
    target.tvLatestDate = null;
    target.tvLatestTime = null;
    target.flBenzene = null;
    target.flToluene = null;
    target.flEthylbenzene = null;
    target.flXylene = null;
    target.tvBenzene = null;
    target.tvToluene = null;
    target.tvEthylbenzene = null;
    target.tvXylene = null;
    target.tvOrthoXylene = null;
    target.tvBenzeneUnit = null;
    target.tvTolueneUnit = null;
    target.tvEthylbenzeneUnit = null;
    target.tvXyleneUnit = null;
    target.tvOrthoXyleneUnit = null;
    target.txtSamplingName = null;
    target.txtSamplingPlace = null;
    target.txtTime = null;
    target.txtBluetooth = null;

    // Detaches the listeners through the saved views, including the right button that has no
    // field, because the root view is not kept.
    benzeneView.setOnClickListener(null);
    benzeneView = null;
    tolueneView.setOnClickListener(null);
    tolueneView = null;
    ethylbenzeneView.setOnClickListener(null);
    ethylbenzeneView = null;
    xyleneView.setOnClickListener(null);
    xyleneView = null;
    llRightButtonView.setOnClickListener(null);
    llRightButtonView = null;
  }
}
