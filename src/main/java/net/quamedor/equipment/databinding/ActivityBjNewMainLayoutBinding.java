/*
 * Holds typed references to the views of the activity_bj_new_main_layout layout and produces them
 * either by inflating that layout or by binding a view that was already inflated from it. Every
 * inflate and bind overload ends in a ViewDataBinding static helper that receives the same layout
 * id, R.layout.activity_bj_new_main_layout, so an instance is never built by calling the
 * constructor directly. The overloads without a component argument fill in DataBindingUtil's
 * default component and then call their deprecated twin, which does the real work. After creation,
 * callers read the public final fields, which the constructor sets once and nothing reassigns.
 */
package net.quamedor.equipment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import net.quamedor.equipment.R;
import net.quamedor.equipment.ui.PyxisLineChart;

/**
 * Abstract with a protected constructor, so instances come only through the static inflate and
 * bind methods below; because every view field is final, a caller may cache the views for the
 * binding's lifetime but cannot replace one.
 */
public abstract class ActivityBjNewMainLayoutBinding extends ViewDataBinding {
  /**
   * chart and chartTendency share the type PyxisLineChart, so the compiler cannot catch one being
   * used for the other; choose by field name.
   */
  @NonNull
  public final PyxisLineChart chart;

  @NonNull
  public final PyxisLineChart chartTendency;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clPrint;

  @NonNull
  public final LinearLayoutCompat data;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final AppCompatImageView ivPad;

  @NonNull
  public final AppCompatImageView ivPc;

  @NonNull
  public final AppCompatImageView ivPrint;

  @NonNull
  public final AppCompatImageView ivPrinter;

  @NonNull
  public final AppCompatImageView ivStart;

  /**
   * The container fields follow a pattern per substance name, a MeanValue and a Value2 container
   * each, but the third container breaks it: benzene has llBenzeneValue while ethylbenzene,
   * methylbenzene and xylene have llTvEthylbenzeneValue, llTvMethylbenzeneValue and
   * llTvXyleneValue, so code that loops over the four names needs a benzene special case.
   */
  @NonNull
  public final LinearLayoutCompat llBenzeneMeanValue;

  @NonNull
  public final LinearLayoutCompat llBenzeneValue;

  @NonNull
  public final LinearLayoutCompat llBenzeneValue2;

  @NonNull
  public final LinearLayoutCompat llEthylbenzeneMeanValue;

  @NonNull
  public final LinearLayoutCompat llEthylbenzeneValue2;

  @NonNull
  public final LinearLayoutCompat llHistory;

  @NonNull
  public final LinearLayoutCompat llMethylbenzeneMeanValue;

  @NonNull
  public final LinearLayoutCompat llMethylbenzeneValue2;

  @NonNull
  public final LinearLayoutCompat llMiddle;

  @NonNull
  public final LinearLayoutCompat llMiddleLeft;

  @NonNull
  public final LinearLayoutCompat llRealTime;

  @NonNull
  public final LinearLayoutCompat llRevise;

  @NonNull
  public final LinearLayoutCompat llSettings;

  @NonNull
  public final LinearLayoutCompat llStart;

  @NonNull
  public final LinearLayoutCompat llStatus;

  @NonNull
  public final LinearLayoutCompat llTendency;

  @NonNull
  public final LinearLayoutCompat llTitle;

  @NonNull
  public final LinearLayoutCompat llTvEthylbenzeneValue;

  @NonNull
  public final LinearLayoutCompat llTvMethylbenzeneValue;

  @NonNull
  public final LinearLayoutCompat llTvXyleneValue;

  @NonNull
  public final LinearLayoutCompat llXyleneMeanValue;

  @NonNull
  public final LinearLayoutCompat llXyleneValue2;

  @NonNull
  public final ConstraintLayout padBluetooth;

  @NonNull
  public final ZzHorizontalProgressBar pb;

  /**
   * Each of the four names Benzene, Ethylbenzene, Methylbenzene and Xylene has the same seven text
   * views: the bare name, LastTime, OneHour, Unit, UnitOneHour, ValueBase and ValueOneHour; adding
   * a fifth name means adding all seven here, in the constructor's parameter list and in its
   * assignments.
   */
  @NonNull
  public final AppCompatTextView tvAwait;

  @NonNull
  public final AppCompatTextView tvBenzene;

  @NonNull
  public final AppCompatTextView tvBenzeneLastTime;

  @NonNull
  public final AppCompatTextView tvBenzeneOneHour;

  @NonNull
  public final AppCompatTextView tvBenzeneUnit;

  @NonNull
  public final AppCompatTextView tvBenzeneUnitOneHour;

  @NonNull
  public final AppCompatTextView tvBenzeneValueBase;

  @NonNull
  public final AppCompatTextView tvBenzeneValueOneHour;

  @NonNull
  public final AppCompatTextView tvEthylbenzene;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneLastTime;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneOneHour;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneUnit;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneUnitOneHour;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneValueBase;

  @NonNull
  public final AppCompatTextView tvEthylbenzeneValueOneHour;

  @NonNull
  public final AppCompatTextView tvInject;

  @NonNull
  public final AppCompatTextView tvMethodName;

  @NonNull
  public final AppCompatTextView tvMethylbenzene;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneLastTime;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneOneHour;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneUnit;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneUnitOneHour;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneValueBase;

  @NonNull
  public final AppCompatTextView tvMethylbenzeneValueOneHour;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPadBluetoothStatus;

  @NonNull
  public final AppCompatTextView tvPrintStatus;

  @NonNull
  public final AppCompatTextView tvPrinterName;

  @NonNull
  public final AppCompatTextView tvRealTime;

  @NonNull
  public final AppCompatTextView tvRinse;

  @NonNull
  public final AppCompatTextView tvSampling;

  @NonNull
  public final AppCompatTextView tvStart;

  @NonNull
  public final AppCompatTextView tvXylene;

  @NonNull
  public final AppCompatTextView tvXyleneLastTime;

  @NonNull
  public final AppCompatTextView tvXyleneOneHour;

  @NonNull
  public final AppCompatTextView tvXyleneUnit;

  @NonNull
  public final AppCompatTextView tvXyleneUnitOneHour;

  @NonNull
  public final AppCompatTextView tvXyleneValueBase;

  @NonNull
  public final AppCompatTextView tvXyleneValueOneHour;

  /**
   * Arguments are positional and many neighbours share a type, long runs of AppCompatTextView and
   * LinearLayoutCompat, so passing two of them in swapped order still compiles and silently puts
   * the wrong view in a field; _bindingComponent, _root and _localFieldCount go only to the base
   * class, not to fields here.
   */
  protected ActivityBjNewMainLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PyxisLineChart chart, PyxisLineChart chartTendency,
      ConstraintLayout clMain, ConstraintLayout clPrint, LinearLayoutCompat data,
      FrameLayout flStatus, AppCompatImageView ivPad, AppCompatImageView ivPc,
      AppCompatImageView ivPrint, AppCompatImageView ivPrinter, AppCompatImageView ivStart,
      LinearLayoutCompat llBenzeneMeanValue, LinearLayoutCompat llBenzeneValue,
      LinearLayoutCompat llBenzeneValue2, LinearLayoutCompat llEthylbenzeneMeanValue,
      LinearLayoutCompat llEthylbenzeneValue2, LinearLayoutCompat llHistory,
      LinearLayoutCompat llMethylbenzeneMeanValue, LinearLayoutCompat llMethylbenzeneValue2,
      LinearLayoutCompat llMiddle, LinearLayoutCompat llMiddleLeft, LinearLayoutCompat llRealTime,
      LinearLayoutCompat llRevise, LinearLayoutCompat llSettings, LinearLayoutCompat llStart,
      LinearLayoutCompat llStatus, LinearLayoutCompat llTendency, LinearLayoutCompat llTitle,
      LinearLayoutCompat llTvEthylbenzeneValue, LinearLayoutCompat llTvMethylbenzeneValue,
      LinearLayoutCompat llTvXyleneValue, LinearLayoutCompat llXyleneMeanValue,
      LinearLayoutCompat llXyleneValue2, ConstraintLayout padBluetooth, ZzHorizontalProgressBar pb,
      AppCompatTextView tvAwait, AppCompatTextView tvBenzene, AppCompatTextView tvBenzeneLastTime,
      AppCompatTextView tvBenzeneOneHour, AppCompatTextView tvBenzeneUnit,
      AppCompatTextView tvBenzeneUnitOneHour, AppCompatTextView tvBenzeneValueBase,
      AppCompatTextView tvBenzeneValueOneHour, AppCompatTextView tvEthylbenzene,
      AppCompatTextView tvEthylbenzeneLastTime, AppCompatTextView tvEthylbenzeneOneHour,
      AppCompatTextView tvEthylbenzeneUnit, AppCompatTextView tvEthylbenzeneUnitOneHour,
      AppCompatTextView tvEthylbenzeneValueBase, AppCompatTextView tvEthylbenzeneValueOneHour,
      AppCompatTextView tvInject, AppCompatTextView tvMethodName, AppCompatTextView tvMethylbenzene,
      AppCompatTextView tvMethylbenzeneLastTime, AppCompatTextView tvMethylbenzeneOneHour,
      AppCompatTextView tvMethylbenzeneUnit, AppCompatTextView tvMethylbenzeneUnitOneHour,
      AppCompatTextView tvMethylbenzeneValueBase, AppCompatTextView tvMethylbenzeneValueOneHour,
      AppCompatTextView tvName, AppCompatTextView tvPadBluetoothStatus,
      AppCompatTextView tvPrintStatus, AppCompatTextView tvPrinterName,
      AppCompatTextView tvRealTime, AppCompatTextView tvRinse, AppCompatTextView tvSampling,
      AppCompatTextView tvStart, AppCompatTextView tvXylene, AppCompatTextView tvXyleneLastTime,
      AppCompatTextView tvXyleneOneHour, AppCompatTextView tvXyleneUnit,
      AppCompatTextView tvXyleneUnitOneHour, AppCompatTextView tvXyleneValueBase,
      AppCompatTextView tvXyleneValueOneHour) {
    // Must run first as Java requires; the base class keeps the root view and the component, and
    // sizes its storage for observed fields from _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored exactly as given with no null check, so the @NonNull promise on the
    // fields holds only as far as the caller supplies every view.
    this.chart = chart;
    this.chartTendency = chartTendency;
    this.clMain = clMain;
    this.clPrint = clPrint;
    this.data = data;
    this.flStatus = flStatus;
    this.ivPad = ivPad;
    this.ivPc = ivPc;
    this.ivPrint = ivPrint;
    this.ivPrinter = ivPrinter;
    this.ivStart = ivStart;
    this.llBenzeneMeanValue = llBenzeneMeanValue;
    this.llBenzeneValue = llBenzeneValue;
    this.llBenzeneValue2 = llBenzeneValue2;
    this.llEthylbenzeneMeanValue = llEthylbenzeneMeanValue;
    this.llEthylbenzeneValue2 = llEthylbenzeneValue2;
    this.llHistory = llHistory;
    this.llMethylbenzeneMeanValue = llMethylbenzeneMeanValue;
    this.llMethylbenzeneValue2 = llMethylbenzeneValue2;
    this.llMiddle = llMiddle;
    this.llMiddleLeft = llMiddleLeft;
    this.llRealTime = llRealTime;
    this.llRevise = llRevise;
    this.llSettings = llSettings;
    this.llStart = llStart;
    this.llStatus = llStatus;
    this.llTendency = llTendency;
    this.llTitle = llTitle;
    this.llTvEthylbenzeneValue = llTvEthylbenzeneValue;
    this.llTvMethylbenzeneValue = llTvMethylbenzeneValue;
    this.llTvXyleneValue = llTvXyleneValue;
    this.llXyleneMeanValue = llXyleneMeanValue;
    this.llXyleneValue2 = llXyleneValue2;
    this.padBluetooth = padBluetooth;
    this.pb = pb;
    this.tvAwait = tvAwait;
    this.tvBenzene = tvBenzene;
    this.tvBenzeneLastTime = tvBenzeneLastTime;
    this.tvBenzeneOneHour = tvBenzeneOneHour;
    this.tvBenzeneUnit = tvBenzeneUnit;
    this.tvBenzeneUnitOneHour = tvBenzeneUnitOneHour;
    this.tvBenzeneValueBase = tvBenzeneValueBase;
    this.tvBenzeneValueOneHour = tvBenzeneValueOneHour;
    this.tvEthylbenzene = tvEthylbenzene;
    this.tvEthylbenzeneLastTime = tvEthylbenzeneLastTime;
    this.tvEthylbenzeneOneHour = tvEthylbenzeneOneHour;
    this.tvEthylbenzeneUnit = tvEthylbenzeneUnit;
    this.tvEthylbenzeneUnitOneHour = tvEthylbenzeneUnitOneHour;
    this.tvEthylbenzeneValueBase = tvEthylbenzeneValueBase;
    this.tvEthylbenzeneValueOneHour = tvEthylbenzeneValueOneHour;
    this.tvInject = tvInject;
    this.tvMethodName = tvMethodName;
    this.tvMethylbenzene = tvMethylbenzene;
    this.tvMethylbenzeneLastTime = tvMethylbenzeneLastTime;
    this.tvMethylbenzeneOneHour = tvMethylbenzeneOneHour;
    this.tvMethylbenzeneUnit = tvMethylbenzeneUnit;
    this.tvMethylbenzeneUnitOneHour = tvMethylbenzeneUnitOneHour;
    this.tvMethylbenzeneValueBase = tvMethylbenzeneValueBase;
    this.tvMethylbenzeneValueOneHour = tvMethylbenzeneValueOneHour;
    this.tvName = tvName;
    this.tvPadBluetoothStatus = tvPadBluetoothStatus;
    this.tvPrintStatus = tvPrintStatus;
    this.tvPrinterName = tvPrinterName;
    this.tvRealTime = tvRealTime;
    this.tvRinse = tvRinse;
    this.tvSampling = tvSampling;
    this.tvStart = tvStart;
    this.tvXylene = tvXylene;
    this.tvXyleneLastTime = tvXyleneLastTime;
    this.tvXyleneOneHour = tvXyleneOneHour;
    this.tvXyleneUnit = tvXyleneUnit;
    this.tvXyleneUnitOneHour = tvXyleneUnitOneHour;
    this.tvXyleneValueBase = tvXyleneValueBase;
    this.tvXyleneValueOneHour = tvXyleneValueOneHour;
  }

  /**
   * Inflates with no parent and no attachment, filling in whatever component
   * DataBindingUtil.setDefaultComponent last installed, and hands off to the two-argument
   * overload.
   */
  @NonNull
  public static ActivityBjNewMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBjNewMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With parent null and attachToParent false, the root view is created detached and without
    // layout params from any parent, so the caller must place it, for example through
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityBjNewMainLayoutBinding>inflateInternal(inflater, R.layout.activity_bj_new_main_layout, null, false, component);
  }

  @NonNull
  public static ActivityBjNewMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument form but with the default component filled in, so most callers
    // never touch the deprecated Object-typed parameter.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityBjNewMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Follows LayoutInflater rules: with attachToParent true the root is added to parent during
    // inflation; with a parent but attachToParent false, parent only supplies layout params; with
    // parent null the attach flag has no parent to act on.
    return ViewDataBinding.<ActivityBjNewMainLayoutBinding>inflateInternal(inflater, R.layout.activity_bj_new_main_layout, parent, attachToParent, component);
  }

  /**
   * For a view that already exists, such as one inflated elsewhere from this same layout; it fills
   * in the default component and delegates.
   */
  public static ActivityBjNewMainLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityBjNewMainLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base helper returns ViewDataBinding; the library picks the
    // binding class from this layout id and the view's tag, so the view must be the root of an
    // activity_bj_new_main_layout inflation for the result to be this type.
    return (ActivityBjNewMainLayoutBinding)bind(component, view, R.layout.activity_bj_new_main_layout);
  }
}
