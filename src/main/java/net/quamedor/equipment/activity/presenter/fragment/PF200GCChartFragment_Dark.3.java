package net.quamedor.equipment.activity.presenter.fragment;
import android.graphics.Color;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import cn.com.norvotro.utils.PreferencesUtils;
import com.android.commonweight.CustomFontTextView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.bradania.library.develop.utils.other.ResourceUtils;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.SlideButton;
import net.quamedor.equipment.db.greendao.entry.SmokeDetectorData;
import net.quamedor.equipment.receiver.DataReceiver;
import net.quamedor.equipment.ui.SectionalAreaSettingDialog;
import net.quamedor.equipment.ui.SettingDataDialog;

/**
 * Dark-theme chart screen for PF200 data. Each of the nine slide buttons lets the user enter a
 * value by hand, which is kept in smokeData with its matching Manual flag and mirrored in a float
 * field.
 */
public class PF200GCChartFragment_Dark extends Fragment implements DataReceiver.DataReceiverCallBack {

    @BindView(R.id.chart)
    LineChart mLineChart;
    @BindView(R.id.sm_sectional_area_set)
    SlideButton smSectionalAreaSet;
    @BindView(R.id.txt_sectional_area_set)
    CustomFontTextView txtSectionalAreaSet;
    @BindView(R.id.sm_humidity_pct)
    SlideButton smHumidityPct;
    @BindView(R.id.txt_humidity_pct)
    CustomFontTextView txtHumidityPct;
    @BindView(R.id.sm_pressure)
    SlideButton smPressure;
    @BindView(R.id.txt_pressure)
    CustomFontTextView txtPressure;
    @BindView(R.id.sm_dynamic_pressure)
    SlideButton smDynamicPressure;
    @BindView(R.id.txt_dynamic_pressure)
    CustomFontTextView txtDynamicPressure;
    @BindView(R.id.sm_flow_speed)
    SlideButton smFlowSpeed;
    @BindView(R.id.txt_flow_speed)
    CustomFontTextView txtFlowSpeed;
    @BindView(R.id.sm_atmos_pressure)
    SlideButton smAtmosPressure;
    @BindView(R.id.txt_atmos_pressure)
    CustomFontTextView txtAtmosPressure;
    @BindView(R.id.sm_smoke_temperature)
    SlideButton smSmokeTemperature;
    @BindView(R.id.txt_smoke_temperature)
    CustomFontTextView txtSmokeTemperature;
    @BindView(R.id.txt_oxygen_pct)
    CustomFontTextView txtOxygenPct;
    @BindView(R.id.txt_sampling_flow)
    CustomFontTextView txtSamplingFlow;
    @BindView(R.id.sm_oxygen_pct)
    SlideButton smOxygenPct;
    @BindView(R.id.sm_sampling_flow)
    SlideButton smSamplingFlow;

    /**
     * Decides what switching a button off does. When this is null, the text goes back to "/" and
     * the value in smokeData is cleared; when it is set, the text and smokeData are left as they
     * are and only the float field resets.
     */
    private SmokeDetectorData smokeDetectorDataReal;
    /**
     * Shared by every button except sectional area, and replaced by a new dialog each time one of
     * them is switched on, so it only ever refers to the most recent one.
     */
    private SettingDataDialog settingDataDialog = null;
    /**
     * Holds the manual values. Each value setter is paired with its Manual flag, set true on
     * confirm and false on reset.
     */
    private SmokeDetectorData smokeData = new SmokeDetectorData();
    /**
     * These mirror fields use 0 to mean "no manual value". They are zeroed whenever their button
     * goes off, whether or not live data exists.
     */
    float sectionalArea = 0.0F;
    float humidityPct = 0.0F;
    float pressure = 0.0F;
    float dynamicPressure = 0.0F;
    float flowSpeed = 0.0F;
    float atmosPressure = 0.0F;
    float smokeTemperature = 0.0F;
    float oxygenPct = 0.0F;
    float samplingFlow = 0.0F;

    /**
     * Wires all nine buttons the same way. Switching on opens an input dialog, and a confirm with
     * non-empty text stores the value. Empty text or cancel switches the button back off, so it
     * never stays on without a value.
     */
    private void listenerSm() {
        smSectionalAreaSet.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            // Unlike the other buttons, this dialog is built once per listener and reused by later
            // shows, so it keeps the same input callback.
            private SectionalAreaSettingDialog sectionalAreaSettingDialog;

            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    if (sectionalAreaSettingDialog == null) {
                        sectionalAreaSettingDialog = new SectionalAreaSettingDialog(getActivity(), new SectionalAreaSettingDialog.onInputListener() {
                            @Override
                            public void onConfirm(float sectionalAreaSet) {
                                // Uses plain Float-to-string concatenation rather than a format
                                // resource, so 1.25 shows as "1.25" followed by the unit string.
                                txtSectionalAreaSet.setText(sectionalAreaSet + getString(R.string.text_m_2_colon));
                                smokeData.setSectionalArea(sectionalAreaSet);
                                smokeData.setSectionalAreaManual(true);
                                sectionalArea = sectionalAreaSet;
                            }

                            @Override
                            public void onCancel() {
                                // Cancel turns the button back off so its state matches the absent
                                // value.
                                smSectionalAreaSet.setToggleState(false);
                            }
                        });
                        sectionalAreaSettingDialog.show();
                    } else {
                        sectionalAreaSettingDialog.show();
                    }
                } else {
                    // With live data present, the shown text and the smokeData value are kept, and
                    // only the float field below is cleared.
                    if (smokeDetectorDataReal == null) {
                        txtSectionalAreaSet.setText("/");
                        smokeData.setSectionalArea(0);
                        smokeData.setSectionalAreaManual(false);
                    }
                    sectionalArea = 0;
                }
            }
        });
        smHumidityPct.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    // Each toggle passes its own number as the second argument. A fresh dialog is
                    // built on every switch-on.
                    settingDataDialog = new SettingDataDialog(getActivity(), 2, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            // Empty input is handled like cancel. Text that is not a number is not
                            // caught here, and Float.parseFloat throws NumberFormatException.
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtHumidityPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                smokeData.setHumidityPct(Float.parseFloat(data));
                                smokeData.setHumidityPctManual(true);
                                humidityPct = Float.parseFloat(data);
                            } else {
                                smHumidityPct.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smHumidityPct.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtHumidityPct.setText("/");
                        smokeData.setHumidityPct(0);
                        smokeData.setHumidityPctManual(false);
                    }
                    humidityPct = 0;
                }

            }
        });
        smPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 3, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                smokeData.setPressure(Float.parseFloat(data));
                                smokeData.setPressureManual(true);
                                pressure = Float.parseFloat(data);
                            } else {
                                smPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smPressure.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    // Only the text is reset here; the pressure value and its Manual flag in
                    // smokeData stay as last confirmed.
                    if (smokeDetectorDataReal == null) {
                        txtPressure.setText("/");
                    }
                    pressure = 0;

                }
            }
        });
        smDynamicPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 4, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtDynamicPressure.setText(getString(R.string.text_pa_suffix, Float.parseFloat(data)));
                                smokeData.setDynamicPressure(Float.parseFloat(data));
                                smokeData.setDynamicPressureManual(true);
                                dynamicPressure = Float.parseFloat(data);
                            } else {
                                smDynamicPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smDynamicPressure.setToggleState(false);
                        }


                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtDynamicPressure.setText("/");
                        smokeData.setDynamicPressure(0);
                        smokeData.setDynamicPressureManual(false);
                    }
                    dynamicPressure = 0;
                }
            }
        });
        smFlowSpeed.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 5, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtFlowSpeed.setText(getString(R.string.text_m_per_s_suffix, Float.parseFloat(data)));
                                smokeData.setFlowSpeed(Float.parseFloat(data));
                                smokeData.setFlowSpeedManual(true);
                                flowSpeed = Float.parseFloat(data);
                                // hourly flow from flow speed and sectional area; the result is not used
                                if (smokeData.getSectionalArea() != 0) {
                                    // The area stored in smokeData wins, and the sectionalArea
                                    // field is used only when that is 0. For example, speed 2 and
                                    // area 0.5 give 2 × 3600 × 0.5 = 3600.
                                    roundData(smokeData.getFlowSpeed() * 3600 * smokeData.getSectionalArea());
                                } else {
                                    roundData(smokeData.getFlowSpeed() * 3600 * sectionalArea);
                                }
                            } else {
                                smFlowSpeed.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smFlowSpeed.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtFlowSpeed.setText("/");
                        smokeData.setFlowSpeed(0);
                        smokeData.setFlowSpeedManual(false);
                    }
                    flowSpeed = 0;

                }
            }
        });
        smAtmosPressure.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 6, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtAtmosPressure.setText(getString(R.string.text_kpa_suffix, Float.parseFloat(data)));
                                smokeData.setAtmosPressure(Float.parseFloat(data));
                                smokeData.setAtmosPressureManual(true);
                                atmosPressure = Float.parseFloat(data);
                            } else {
                                smAtmosPressure.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smAtmosPressure.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtAtmosPressure.setText("/");
                        smokeData.setAtmosPressure(0);
                        smokeData.setAtmosPressureManual(false);
                    }
                    atmosPressure = 0;

                }
            }
        });
        smSmokeTemperature.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 7, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                // The abnormal flag is read here before the new temperature is
                                // stored, while the colour two lines down reads it after the
                                // store. Moving the setter changes which state each one sees.
                                txtSmokeTemperature.setText(smokeData.isSmokeTemperatureIsAbnormal() ? getString(R.string.text_over_range) : getString(R.string.text_C_suffix, Float.parseFloat(data)));
                                smokeData.setSmokeTemperature(Float.parseFloat(data));
                                // Red resource when the flag is set, white otherwise.
                                txtSmokeTemperature.setTextColor(smokeData.isSmokeTemperatureIsAbnormal() ? getResources().getColor(R.color.color_E60020) : getResources().getColor(R.color.white));
                                smokeData.setSmokeTemperatureManual(true);
                                smokeTemperature = Float.parseFloat(data);
                            } else {
                                smSmokeTemperature.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSmokeTemperature.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtSmokeTemperature.setText("/");
                        smokeData.setSmokeTemperature(0);
                        smokeData.setSmokeTemperatureManual(false);
                    }
                    smokeTemperature = 0;

                }
            }
        });
        smOxygenPct.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 8, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                txtOxygenPct.setText(getString(R.string.text_pct_suffix, Float.parseFloat(data)));
                                smokeData.setOxygenPct(Float.parseFloat(data));
                                smokeData.setOxygenPctManual(true);
                                oxygenPct = Float.parseFloat(data);
                            } else {
                                smOxygenPct.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smOxygenPct.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtOxygenPct.setText("/");
                        smokeData.setOxygenPct(0);
                        smokeData.setOxygenPctManual(false);
                    }
                    oxygenPct = 0;

                }
            }
        });
        smSamplingFlow.setOnStateChangedListener(new SlideButton.OnStateChangedListener() {
            @Override
            public void onToggleStateChanged(boolean toggleState) {
                if (toggleState) {
                    settingDataDialog = new SettingDataDialog(getActivity(), 9, new SettingDataDialog.onInputListener() {
                        @Override
                        public void onConfirm(String data) {
                            if (!TextUtils.isEmpty(data) && smokeData != null) {
                                // Concatenated like the sectional area text rather than formatted,
                                // so 2.0 shows as "2.0" followed by the unit string.
                                txtSamplingFlow.setText(Float.parseFloat(data) + getString(R.string.text_L_min));
                                smokeData.setSamplingFlow(Float.parseFloat(data));
                                smokeData.setSamplingFlowManual(true);
                                samplingFlow = Float.parseFloat(data);
                            } else {
                                smSamplingFlow.setToggleState(false);
                            }
                        }

                        @Override
                        public void onCancel() {
                            smSamplingFlow.setToggleState(false);
                        }
                    });
                    settingDataDialog.show();
                } else {
                    if (smokeDetectorDataReal == null) {
                        txtSamplingFlow.setText("/");
                        smokeData.setSamplingFlow(0);
                        smokeData.setSamplingFlowManual(false);
                    }
                    samplingFlow = 0;

                }
            }
        });
    }

    /**
     * Picks the chart description from the stored model key, which is "PF300" when nothing is
     * stored. Any other stored value matches no case and leaves the description with its default
     * text.
     */
    private void initDescription() {
        Description description = new Description();
        String pf300VersionKey = PreferencesUtils.getString(getActivity(), "PF300_VERSION_PF300_KEY", "PF300");
        switch (pf300VersionKey) {
            case "PF300":
                description.setText(ResourceUtils.getString(R.string.text_pf_300_data));
                break;
            case "PF300C":
                description.setText(ResourceUtils.getString(R.string.text_pf_300c_data));
                break;
            case "PF200":
                description.setText(ResourceUtils.getString(R.string.text_pf_200_data));
                break;
        }
        description.setTextColor(Color.GRAY);
        mLineChart.setDescription(description);

        // Shown by the chart until data is set on it.
        mLineChart.setNoDataText(ResourceUtils.getString(R.string.text_no_data_please_search_bluetooth_or_playback_data));
        // The grid background is drawn gray, matching the gray description text.
        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(Color.GRAY);
    }

}
