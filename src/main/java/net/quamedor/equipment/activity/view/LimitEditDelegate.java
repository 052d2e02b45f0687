/*
 * Provides the widgets for a screen where limit values are entered per analysis mode, together
 * with a province, city and district choice. Fields are filled by LimitEditDelegate_ViewBinding.
 * Taps reach the Presenter in two ways: through click, for the ids bound with @OnClick, and
 * through onViewClick, for the ids registered in initWidget. The analysis-mode radio group decides
 * which limit input rows are visible, and every mode switch clears all three limit fields.
 * initWidget must run before the city picker can be shown, and setOnDelegateClickCallBack must be
 * called before taps can reach a Presenter.
 */
package net.quamedor.equipment.activity.view;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.commonweight.ClearEditText;
import com.android.commonweight.CustomFontTextView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bradania.library.mvp.view.BaseDelegate;

import net.quamedor.equipment.R;
import net.quamedor.equipment.interfaces.IBaseTitleCallBackInterface;
import net.quamedor.equipment.interfaces.IBaseTitleInterface;
import net.quamedor.equipment.interfaces.IInitBaseDelegateClickCallBack;

/**
 * Getters expose the bound widgets, so the Presenter side can read the entered values and the
 * chosen mode.
 */
public class LimitEditDelegate extends BaseDelegate implements IBaseTitleInterface, IInitBaseDelegateClickCallBack<LimitEditDelegate.Presenter> {

    /**
     * The bound fields are package-private so the binding class can assign them and null them
     * again in unbind.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_close_btn)
    CustomFontTextView txtCloseBtn;
    @BindView(R.id.txt_base_title)
    CustomFontTextView txtBaseTitle;
    @BindView(R.id.txt_confirm)
    CustomFontTextView txtConfirm;
    @BindView(R.id.txt_cancel)
    CustomFontTextView txtCancel;

    @BindView(R.id.rg_analyse_mode)
    RadioGroup rgAnalyseMode;
    @BindView(R.id.rb_total_hydrocarbon)
    RadioButton rbTotalHydrocarbon;
    @BindView(R.id.rb_methane)
    RadioButton rbMethane;
    @BindView(R.id.rb_un_methane)
    RadioButton rbUnMethane;

    @BindView(R.id.ll_limit_total_hydrocarbon)
    LinearLayout layoutLimitTotalHydrocarbon;
    @BindView(R.id.ll_limit_methane)
    LinearLayout layoutLimitMethane;
    @BindView(R.id.ll_un_methane)
    LinearLayout layoutLimitUnMethane;

    @BindView(R.id.edit_province_city)
    CustomFontTextView txtProvinceCity;
    @BindView(R.id.edit_district)
    ClearEditText editDistrict;
    @BindView(R.id.edit_limit_total_hydrocarbon)
    ClearEditText editLimitTotalHydrocarbon;
    @BindView(R.id.edit_limit_methane)
    ClearEditText editLimitMethane;
    @BindView(R.id.edit_limit_un_methane)
    ClearEditText editLimitUnMethane;

    /**
     * Stays null until initWidget or setCityPicker assigns it.
     */
    CityPickerView cityPicker;

    private Presenter presenter;

    /**
     * The binding class wires this method to cancel, confirm and the province/city text. Unlike
     * onViewClick it does not check that presenter is non-null, so the presenter must be set
     * first.
     */
    @OnClick({R.id.txt_cancel, R.id.txt_confirm, R.id.edit_province_city})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                presenter.onCancel();
                break;
            case R.id.txt_confirm:
                presenter.onConfirm();
                break;
            case R.id.edit_province_city:
                // Needs cityPicker to be built already, which initWidget does.
                cityPicker.showCityPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sends taps on these ids into onViewClick through the base delegate.
        setOnClickListener(this, R.id.btn_back, R.id.txt_confirm);
        rgAnalyseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Total hydrocarbon mode shows only its own row and makes Done that field's
                // keyboard action, since it is the only input.
                if (checkedId == rbTotalHydrocarbon.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.GONE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                    editLimitTotalHydrocarbon.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // All three fields are cleared on every switch, so no value typed in one mode
                    // carries over into another.
                    editLimitTotalHydrocarbon.setText("");
                    editLimitMethane.setText("");
                    editLimitUnMethane.setText("");
                } else if (checkedId == rbMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.GONE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.GONE);
                    editLimitMethane.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    editLimitTotalHydrocarbon.setText("");
                    editLimitMethane.setText("");
                    editLimitUnMethane.setText("");
                } else if (checkedId == rbUnMethane.getId()) {
                    layoutLimitTotalHydrocarbon.setVisibility(View.VISIBLE);
                    layoutLimitMethane.setVisibility(View.VISIBLE);
                    layoutLimitUnMethane.setVisibility(View.VISIBLE);
                    editLimitTotalHydrocarbon.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    editLimitMethane.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    editLimitUnMethane.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    editLimitTotalHydrocarbon.setText("");
                    editLimitMethane.setText("");
                    editLimitUnMethane.setText("");
                }
            }
        });

        // Any picker set earlier through setCityPicker is replaced here by a new one with a
        // default config.
        cityPicker = new CityPickerView();
        cityPicker.init(context);
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                Log.d("---++++", "89800---+++");
                // For example, names A, B and C become "A-B-C".
                String address = String.format("%s-%s-%s", province.getName(), city.getName(), district.getName());
                txtProvinceCity.setText(address);
            }
        });
    }

    @Override
    protected void onViewClick(int i, View view) {
        super.onViewClick(i, view);
        // Clicks are dropped while isClickAllowed is false or before setOnDelegateClickCallBack has
        // been called.
        if (isClickAllowed() && presenter != null) {
            // i is the id of the view that was tapped.
            switch (i) {
                case R.id.btn_back:
                    // onClickForBackBtn is not declared in Presenter, so it comes from
                    // IBaseTitleCallBackInterface.
                    presenter.onClickForBackBtn();
                    break;
                case R.id.txt_confirm:
                    presenter.onConfirm();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_limit_edit;
    }

    @Override
    public CustomFontTextView getTxtBaseTitle() {
        return txtBaseTitle;
    }

    @Override
    public CustomFontTextView getTxtCloseBtn() {
        return txtCloseBtn;
    }

    @Override
    public ImageButton getBackBtn() {
        return btnBack;
    }

    @Override
    public void setOnDelegateClickCallBack(Presenter presenter) {
        // Until this is called, onViewClick drops every tap.
        this.presenter = presenter;
    }

    public RadioGroup getRgAnalyseMode() {
        return rgAnalyseMode;
    }

    public RadioButton getRbTotalHydrocarbon() {
        return rbTotalHydrocarbon;
    }

    public RadioButton getRbMethane() {
        return rbMethane;
    }

    public ClearEditText getEditDistrict() {
        return editDistrict;
    }

    public ClearEditText getEditLimitTotalHydrocarbon() {
        return editLimitTotalHydrocarbon;
    }

    public ClearEditText getEditLimitMethane() {
        return editLimitMethane;
    }

    public CustomFontTextView getTxtProvinceCity() {
        return txtProvinceCity;
    }

    /**
     * A picker set before initWidget runs is overwritten there, so this only takes effect when
     * called afterwards.
     */
    public void setCityPicker(CityPickerView cityPicker) {
        this.cityPicker = cityPicker;
    }

    public RadioButton getRbUnMethane() {
        return rbUnMethane;
    }

    public ClearEditText getEditLimitUnMethane() {
        return editLimitUnMethane;
    }

    public CityPickerView getCityPicker() {
        return cityPicker;
    }


    /**
     * The callbacks the screen needs from its controller, in addition to the title-bar callbacks
     * it inherits.
     */
    public interface Presenter extends IBaseTitleCallBackInterface {
        void onConfirm();

        void onCancel();
    }
}
