/*
 * Edits an existing limit record (province/city, district and hydrocarbon limits) or creates a new
 * one and hands it back to the caller. initData reads the request type and, for an edit request,
 * fills the delegate's fields and selects the analysis-mode radio button from the passed
 * LimitInfo. onConfirm validates the form in a fixed order and writes the values into the held
 * LimitInfo. It then stamps a create or update time and returns the record with RESULT_CODE_SAVED
 * and the original request type. The delegate supplies every view and routes taps back through the
 * Presenter callbacks registered in initViewOther.
 */
package net.quamedor.equipment.activity.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bradania.library.develop.utils.other.ResourceHelper;
import com.bradania.library.develop.utils.ui.ToastUtils2;

import java.util.Date;

import net.quamedor.equipment.R;
import net.quamedor.equipment.activity.view.LimitEditDelegate;
import net.quamedor.equipment.base.BaseMVPActivity;
import net.quamedor.equipment.db.greendao.entry.LimitInfo;
import net.quamedor.equipment.engine.AppUtils;

/**
 * 描述：编辑/新增限值界面
 */
public class LimitEditActivity extends BaseMVPActivity<LimitEditDelegate> implements LimitEditDelegate.Presenter {
    public static final int REQUEST_CODE = 5011;
    /**
     * Sent only after a successful save; leaving by back gives the caller the default cancelled
     * result.
     */
    public static final int RESULT_CODE_SAVED = 5012;
    //请求的操作类型
    public static final String REQUEST_TYPE_EXTRA = "limit_request_type";
    //请求携带的数据
    public static final String REQUEST_DATA_EXTRA = "limit_request_data";
    //编辑操作处理后返回的数据
    public static final String RESULT_DATA_EXTRA = "limit_result_data";
    //编辑操作类型
    public static final String RESULT_TYPE_EXTRA = "limit_result_type";

    //当前的操作类型（编辑操作或新增操作）
    private String requestType;

    //数据
    private LimitInfo limitInfo;

    @Override
    public void onConfirm() {
        String cityArea = delegate.getTxtProvinceCity().getText().toString();
        String district = delegate.getEditDistrict().getText().toString();
        String totalHydrocarbon = delegate.getEditLimitTotalHydrocarbon().getText().toString();
        String methane = delegate.getEditLimitMethane().getText().toString();
        String unMethane = delegate.getEditLimitUnMethane().getText().toString();

        // An add request never supplies a record in initData, so one is created here.
        if (limitInfo == null) {
            limitInfo = new LimitInfo();
        }

        if ( TextUtils.isEmpty(cityArea) ) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_province_tip));
            return;
        }

        limitInfo.setProvinceCity(cityArea);

        if ( TextUtils.isEmpty(district) ) {
            ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_district_tip));
            return;
        }

        limitInfo.setDistrict(district);

        // The checked mode decides which limit is required and stored. With no button checked, no
        // case matches, so no limit or analysis type changes before saving.
        int rdoCheckId = delegate.getRgAnalyseMode().getCheckedRadioButtonId();
        switch (rdoCheckId) {
            case R.id.rb_total_hydrocarbon: {
                if (TextUtils.isEmpty(totalHydrocarbon)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_total_hydrocarbon_tip));
                    return;
                } else {
                    if (!AppUtils.isNumeric(totalHydrocarbon)) {
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.toast_error_no_number));
                        return;
                    }
                    // Total hydrocarbon mode keeps only its own value and zeroes the other two.
                    // initData maps analysis type 0 back to this radio button.
                    limitInfo.setTotalHydrocarbonLimit(Float.valueOf(totalHydrocarbon));
                    limitInfo.setMethaneLimit(0);
                    limitInfo.setUnMethaneLimit(0);
                    limitInfo.setAnalysisTyp("0");
                }
                break;
            }
            case R.id.rb_methane: {
                if (TextUtils.isEmpty(methane)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_methane_tip));
                    return;
                } else {
                    if (!AppUtils.isNumeric(methane)) {
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.toast_error_no_number));
                        return;
                    }
                    // Methane mode mirrors the case above, with analysis type 1.
                    limitInfo.setTotalHydrocarbonLimit(0);
                    limitInfo.setMethaneLimit(Float.valueOf(methane));
                    limitInfo.setUnMethaneLimit(0);
                    limitInfo.setAnalysisTyp("1");
                }
                break;
            }
            case R.id.rb_un_methane: {
                if (TextUtils.isEmpty(unMethane)) {
                    ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.text_limit_un_methane_tip));
                    return;
                } else {
                    if (!AppUtils.isNumeric(unMethane)) {
                        ToastUtils2.showCenteredToast(ResourceHelper.getStringRes(R.string.toast_error_no_number));
                        return;
                    }

                    // Non-methane mode also keeps the other two entries when they are numeric and
                    // stores 0 otherwise. Example: total 12.5, methane text abc and non-methane 3
                    // store 12.5, 0 and 3 with analysis type 2.
                    limitInfo.setUnMethaneLimit(Float.valueOf(unMethane));

                    //需要保存下其它模式的参数
                    if (!AppUtils.isNumeric(totalHydrocarbon)) {
                        limitInfo.setTotalHydrocarbonLimit(0);
                    } else {
                        limitInfo.setTotalHydrocarbonLimit(Float.valueOf(totalHydrocarbon));
                    }

                    if (!AppUtils.isNumeric(methane)) {
                        limitInfo.setMethaneLimit(0);
                    } else {
                        limitInfo.setMethaneLimit(Float.valueOf(methane));
                    }

                    limitInfo.setAnalysisTyp("2");
                }
                break;
            }
        }

        // A record without a creation time is treated as new and gets one. A record that already
        // has one only gets its update time refreshed, so the creation time is never overwritten
        // here.
        if (limitInfo.getCreateTime() == null) {
            limitInfo.setCreateTime(new Date());
        } else {
            limitInfo.setUpdateTime(new Date());
        }

        // The launching intent is reused for the result; it carries the LimitInfo and the echoed
        // request type, so the caller can tell an edit from an add.
        Intent intent = getIntent();
        intent.putExtra(RESULT_DATA_EXTRA, limitInfo);
        intent.putExtra(RESULT_TYPE_EXTRA, requestType);
        // The result must be set before finish for the caller to receive it.
        activity.setResult(RESULT_CODE_SAVED, intent);
        finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClickForBackBtn() {
        finish();
    }

    @Override
    public void onClickForRightBtn() {

    }

    @Override
    public void onClickForCloseBtn() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initViewOther() {

        // Registers this activity as the delegate's click callback, so confirm and back taps reach
        // onConfirm and onClickForBackBtn.
        delegate.setOnDelegateClickCallBack(this);
        delegate.getTxtBaseTitle().setText(ResourceHelper.getStringRes(R.string.text_limit_editing));
        delegate.getBackBtn().setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent or a request type, the screen opens as an empty add form.
        if (intent == null) return;

        String type = intent.getStringExtra(REQUEST_TYPE_EXTRA);
        if (!TextUtils.isEmpty(type)) {
            requestType = type;

            //1-表示编辑操作
            if (TextUtils.equals(requestType, "1")) {
                LimitInfo limitInfo = (LimitInfo) intent.getSerializableExtra(REQUEST_DATA_EXTRA);
                // A missing payload leaves limitInfo null, so confirm builds a new record.
                if (limitInfo == null) return;

                this.limitInfo = limitInfo;

                if (!TextUtils.isEmpty(limitInfo.getAnalysisTyp())) {
                    String typ = limitInfo.getAnalysisTyp();
                    // An unknown analysis type string leaves the radio group as the layout sets
                    // it.
                    switch (typ) {
                        case "0": {
                            delegate.getRbTotalHydrocarbon().setChecked(true);
                            break;
                        }
                        case "1": {
                            delegate.getRbMethane().setChecked(true);
                            break;
                        }
                        case "2": {
                            delegate.getRbUnMethane().setChecked(true);
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(limitInfo.getProvinceCity())) {
                    delegate.getTxtProvinceCity().setText(limitInfo.getProvinceCity());
                }

                if (!TextUtils.isEmpty(limitInfo.getDistrict())) {
                    delegate.getEditDistrict().setText(limitInfo.getDistrict());
                }

                // A zero limit leaves its field empty instead of showing 0, and a nonzero value is
                // shown in its default string form. A record saved in mode 1 therefore reopens
                // with only the methane field filled, matching what onConfirm stored.
                if (limitInfo.getMethaneLimit() != 0) {
                    delegate.getEditLimitMethane().setText( limitInfo.getMethaneLimit() + "");
                }

                if (limitInfo.getUnMethaneLimit() != 0) {
                    delegate.getEditLimitUnMethane().setText(limitInfo.getUnMethaneLimit() + "");
                }

                if (limitInfo.getTotalHydrocarbonLimit() != 0) {
                    delegate.getEditLimitTotalHydrocarbon().setText( limitInfo.getTotalHydrocarbonLimit() + "" );
                }
            }
        }


    }
}
