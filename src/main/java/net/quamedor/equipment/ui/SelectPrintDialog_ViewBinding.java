/*
 * Binds the print-selection dialog's layout views into the dialog's own fields, and later releases
 * them. The constructor looks up each view by resource id under a root view, which defaults to the
 * dialog window's decor view. It casts each view to the expected widget class and assigns it
 * straight to the matching field, failing at once if any id is absent or has another type. The
 * views are header and action texts, six gas groups of LinearLayout containers with average, max
 * and min texts per unit, thirteen rows that each pair a CheckBox with average, max and min texts,
 * and two date texts. unbind may run once after construction; it forgets the dialog and nulls
 * every field the constructor set.
 */
package net.quamedor.equipment.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

/**
 * Implements Butter Knife's Unbinder, so the dialog can keep this object and release its views
 * through one unbind call. The binding holds no view references itself, only the dialog, and
 * writes directly into the dialog's fields. Those fields therefore cannot be private to
 * SelectPrintDialog.
 */
public class SelectPrintDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are filled and later cleared. It is set in the constructor and stays
     * non-null until the first unbind, which then uses null here to detect a repeated call.
     */
    private SelectPrintDialog target;

    @UiThread
    public SelectPrintDialog_ViewBinding(SelectPrintDialog target) {
        // The search starts at the window's decor view, the root of everything the dialog shows,
        // so the dialog's content must already be set when this runs. Otherwise every lookup comes
        // back empty, and the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Main constructor: source is the root under which every id below is searched. A caller may
     * pass a view other than the decor view, as long as it contains every one of these ids.
     */
    @UiThread
    public SelectPrintDialog_ViewBinding(SelectPrintDialog target, View source) {
        // Stored before any lookup. If a lookup below throws, construction fails and no binding
        // object reaches the caller, so unbind is never reachable for a half-bound dialog.
        this.target = target;

        // Each call finds the view by id under source and casts it to the given class. Butter
        // Knife throws IllegalStateException if the id is missing or the view is of another class,
        // and the quoted field text is what that error names. Keep that text in step with the
        // field when a field is renamed, or failures will point at the wrong name.
        target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", CustomFontTextView.class);
        // Confirm and print texts are only referenced here. This binding registers no click
        // listeners, so any reaction to taps is wired by the dialog itself after binding.
        target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", CustomFontTextView.class);
        // The R.id constants come from the layout resources, so renaming an id in the layout
        // without changing it here breaks the build. An id that exists in another layout but not
        // under source compiles but throws at runtime.
        target.txtPrint = Utils.findRequiredViewAsType(source, R.id.txt_print, "field 'txtPrint'", CustomFontTextView.class);
        // First gas group: an outer LinearLayout, then one LinearLayout per unit (PpmCH4, Vol,
        // MgM3Ch4), then twelve texts, namely average, max and min for the base reading and for
        // each unit. The five later gas groups repeat this exact shape with their own id prefix.
        target.llTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon, "field 'llTotalHydrocarbon'", LinearLayout.class);
        // The unit rows differ only by suffix: ll_total_hydrocarbon plus _ppmCH4, _vol or
        // _mg_m3_ch4. The last suffix is lower case while the first keeps ppmCH4, so new ids must
        // follow the same mixed casing to line up.
        target.llTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_ppmCH4, "field 'llTotalHydrocarbonPpmCH4'", LinearLayout.class);
        target.llTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_vol, "field 'llTotalHydrocarbonVol'", LinearLayout.class);
        target.llTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_mg_m3_ch4, "field 'llTotalHydrocarbonMgM3Ch4'", LinearLayout.class);
        // Base-reading texts come in average, max, min order. Each unit block that follows keeps
        // that order, and unbind mirrors it line for line, which makes a missing or extra entry
        // easy to spot.
        target.txtAverageTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hydrocarbon, "field 'txtAverageTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon, "field 'txtMaxTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon, "field 'txtMinTotalHydrocarbon'", CustomFontTextView.class);
        // The average ids in this group are spelled txt_average_total_hyrocarbon_..., while the
        // matching max and min ids use hydrocarbon. The field names use Hydrocarbon for all three.
        // Renaming must keep each id exactly as the layout defines it.
        target.txtAverageTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_ppmCH4, "field 'txtAverageTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_ppmCH4, "field 'txtMaxTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_ppmCH4, "field 'txtMinTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        // Vol unit block of the group: average, max, min. Example:
        // txt_average_total_hyrocarbon_vol, txt_max_total_hydrocarbon_vol and
        // txt_min_total_hydrocarbon_vol fill the three Vol fields.
        target.txtAverageTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_vol, "field 'txtAverageTotalHydrocarbonVol'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_vol, "field 'txtMaxTotalHydrocarbonVol'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_vol, "field 'txtMinTotalHydrocarbonVol'", CustomFontTextView.class);
        // MgM3Ch4 unit block, closing the first gas group after its four containers and twelve
        // texts.
        target.txtAverageTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_mg_m3_ch4, "field 'txtAverageTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_mg_m3_ch4, "field 'txtMaxTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_mg_m3_ch4, "field 'txtMinTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        // Undiluted counterpart of the total hydrocarbon group. It has the same four containers
        // and twelve texts, under ids that add an _undiluted suffix after the unit part.
        target.llTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_undiluted, "field 'llTotalHydrocarbonUndiluted'", LinearLayout.class);
        target.llTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_ppmCH4_undiluted, "field 'llTotalHydrocarbonPpmCH4Undiluted'", LinearLayout.class);
        target.llTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_vol_undiluted, "field 'llTotalHydrocarbonVolUndiluted'", LinearLayout.class);
        target.llTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'llTotalHydrocarbonMgM3Ch4Undiluted'", LinearLayout.class);
        // The base texts of the undiluted group use the plain hydrocarbon spelling for average as
        // well as max and min. Only the per-unit average ids below keep the hyrocarbon form.
        target.txtAverageTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hydrocarbon_undiluted, "field 'txtAverageTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_undiluted, "field 'txtMaxTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_undiluted, "field 'txtMinTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        // Per-unit average ids here again read hyrocarbon, for example
        // txt_average_total_hyrocarbon_ppmCH4_undiluted, while the next two lines use hydrocarbon.
        target.txtAverageTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_ppmCH4_undiluted, "field 'txtAverageTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_ppmCH4_undiluted, "field 'txtMaxTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_ppmCH4_undiluted, "field 'txtMinTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        // Vol block of the undiluted group. A wrong id here would still pass the
        // CustomFontTextView cast, because all these texts share one class, so a mix-up shows only
        // as values in the wrong place on screen.
        target.txtAverageTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_vol_undiluted, "field 'txtAverageTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_vol_undiluted, "field 'txtMaxTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_vol_undiluted, "field 'txtMinTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtAverageTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_total_hyrocarbon_mg_m3_ch4_undiluted, "field 'txtAverageTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMaxTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtMaxTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMinTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtMinTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        // Methane group, with the same container and text shape as total hydrocarbon. Its ids
        // spell methane the same way for average, max and min.
        target.llMethane = Utils.findRequiredViewAsType(source, R.id.ll_methane, "field 'llMethane'", LinearLayout.class);
        target.llMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.ll_methane_ppmCH4, "field 'llMethanePpmCH4'", LinearLayout.class);
        target.llMethaneVol = Utils.findRequiredViewAsType(source, R.id.ll_methane_vol, "field 'llMethaneVol'", LinearLayout.class);
        target.llMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.ll_methane_mg_m3_ch4, "field 'llMethaneMgM3Ch4'", LinearLayout.class);
        // Base methane texts. Because every text in these groups is a CustomFontTextView, the type
        // check cannot catch swapped ids such as max and min; the id names alone keep them apart.
        target.txtAverageMethane = Utils.findRequiredViewAsType(source, R.id.txt_average_methane, "field 'txtAverageMethane'", CustomFontTextView.class);
        target.txtMaxMethane = Utils.findRequiredViewAsType(source, R.id.txt_max_methane, "field 'txtMaxMethane'", CustomFontTextView.class);
        target.txtMinMethane = Utils.findRequiredViewAsType(source, R.id.txt_min_methane, "field 'txtMinMethane'", CustomFontTextView.class);
        // PpmCH4 block for methane. It follows the same average, max, min order as the other unit
        // blocks.
        target.txtAverageMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_ppmCH4, "field 'txtAverageMethanePpmCH4'", CustomFontTextView.class);
        target.txtMaxMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_ppmCH4, "field 'txtMaxMethanePpmCH4'", CustomFontTextView.class);
        target.txtMinMethanePpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_ppmCH4, "field 'txtMinMethanePpmCH4'", CustomFontTextView.class);
        target.txtAverageMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_vol, "field 'txtAverageMethaneVol'", CustomFontTextView.class);
        target.txtMaxMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_vol, "field 'txtMaxMethaneVol'", CustomFontTextView.class);
        target.txtMinMethaneVol = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_vol, "field 'txtMinMethaneVol'", CustomFontTextView.class);
        target.txtAverageMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_mg_m3_ch4, "field 'txtAverageMethaneMgM3Ch4'", CustomFontTextView.class);
        target.txtMaxMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_mg_m3_ch4, "field 'txtMaxMethaneMgM3Ch4'", CustomFontTextView.class);
        target.txtMinMethaneMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_mg_m3_ch4, "field 'txtMinMethaneMgM3Ch4'", CustomFontTextView.class);
        // Undiluted methane group, the methane ids with an _undiluted suffix. It holds four
        // containers and twelve texts like every gas group.
        target.llMethaneUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_methane_undiluted, "field 'llMethaneUndiluted'", LinearLayout.class);
        target.llMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_methane_ppmCH4_undiluted, "field 'llMethanePpmCH4Undiluted'", LinearLayout.class);
        target.llMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_methane_vol_undiluted, "field 'llMethaneVolUndiluted'", LinearLayout.class);
        target.llMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_methane_mg_m3_ch4_undiluted, "field 'llMethaneMgM3Ch4Undiluted'", LinearLayout.class);
        // Base undiluted methane texts, followed by the PpmCH4, Vol and MgM3Ch4 blocks in the same
        // order as the diluted group.
        target.txtAverageMethaneUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_undiluted, "field 'txtAverageMethaneUndiluted'", CustomFontTextView.class);
        target.txtMaxMethaneUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_undiluted, "field 'txtMaxMethaneUndiluted'", CustomFontTextView.class);
        target.txtMinMethaneUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_undiluted, "field 'txtMinMethaneUndiluted'", CustomFontTextView.class);
        target.txtAverageMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_ppmCH4_undiluted, "field 'txtAverageMethanePpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMaxMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_ppmCH4_undiluted, "field 'txtMaxMethanePpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMinMethanePpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_ppmCH4_undiluted, "field 'txtMinMethanePpmCH4Undiluted'", CustomFontTextView.class);
        target.txtAverageMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_vol_undiluted, "field 'txtAverageMethaneVolUndiluted'", CustomFontTextView.class);
        target.txtMaxMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_vol_undiluted, "field 'txtMaxMethaneVolUndiluted'", CustomFontTextView.class);
        target.txtMinMethaneVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_vol_undiluted, "field 'txtMinMethaneVolUndiluted'", CustomFontTextView.class);
        target.txtAverageMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_methane_mg_m3_ch4_undiluted, "field 'txtAverageMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMaxMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_methane_mg_m3_ch4_undiluted, "field 'txtMaxMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMinMethaneMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_methane_mg_m3_ch4_undiluted, "field 'txtMinMethaneMgM3Ch4Undiluted'", CustomFontTextView.class);
        // Un-methane total hydrocarbon group. Its ids spell un_methane_total_hydrocarbon
        // identically for average, max and min, unlike the average ids of the first two gas
        // groups.
        target.llUnMethaneTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon, "field 'llUnMethaneTotalHydrocarbon'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_ppmCH4, "field 'llUnMethaneTotalHydrocarbonPpmCH4'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_vol, "field 'llUnMethaneTotalHydrocarbonVol'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_mg_m3_ch4, "field 'llUnMethaneTotalHydrocarbonMgM3Ch4'", LinearLayout.class);
        // Base texts of this group, then the three unit blocks. Each field name is Un plus the
        // name of the total hydrocarbon field.
        target.txtAverageUnMethaneTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon, "field 'txtAverageUnMethaneTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon, "field 'txtMaxUnMethaneTotalHydrocarbon'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbon = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon, "field 'txtMinUnMethaneTotalHydrocarbon'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_ppmCH4, "field 'txtAverageUnMethaneTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_ppmCH4, "field 'txtMaxUnMethaneTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonPpmCH4 = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_ppmCH4, "field 'txtMinUnMethaneTotalHydrocarbonPpmCH4'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_vol, "field 'txtAverageUnMethaneTotalHydrocarbonVol'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_vol, "field 'txtMaxUnMethaneTotalHydrocarbonVol'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonVol = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_vol, "field 'txtMinUnMethaneTotalHydrocarbonVol'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_mg_m3_ch4, "field 'txtAverageUnMethaneTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_mg_m3_ch4, "field 'txtMaxUnMethaneTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonMgM3Ch4 = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_mg_m3_ch4, "field 'txtMinUnMethaneTotalHydrocarbonMgM3Ch4'", CustomFontTextView.class);
        // Undiluted un-methane total hydrocarbon group, the last of the six gas groups. It has the
        // same shape and an _undiluted suffix.
        target.llUnMethaneTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_undiluted, "field 'llUnMethaneTotalHydrocarbonUndiluted'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'llUnMethaneTotalHydrocarbonPpmCH4Undiluted'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_vol_undiluted, "field 'llUnMethaneTotalHydrocarbonVolUndiluted'", LinearLayout.class);
        target.llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.ll_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted'", LinearLayout.class);
        // Base undiluted texts, then the unit blocks, each as average, max, min.
        target.txtAverageUnMethaneTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_undiluted, "field 'txtAverageUnMethaneTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_undiluted, "field 'txtMaxUnMethaneTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_undiluted, "field 'txtMinUnMethaneTotalHydrocarbonUndiluted'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_ppmCH4_undiluted, "field 'txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_vol_undiluted, "field 'txtAverageUnMethaneTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_vol_undiluted, "field 'txtMaxUnMethaneTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonVolUndiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_vol_undiluted, "field 'txtMinUnMethaneTotalHydrocarbonVolUndiluted'", CustomFontTextView.class);
        target.txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_average_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_max_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        target.txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = Utils.findRequiredViewAsType(source, R.id.txt_min_un_methane_total_hydrocarbon_mg_m3_ch4_undiluted, "field 'txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted'", CustomFontTextView.class);
        // From here on, each measurement uses a CheckBox instead of container LinearLayouts,
        // followed by its average, max and min texts. The cast to CheckBox requires the layout to
        // declare a CheckBox, or a subclass of it, under these ids.
        target.cbHumidityPct = Utils.findRequiredViewAsType(source, R.id.cb_humidity_pct, "field 'cbHumidityPct'", CheckBox.class);
        // Humidity texts follow their CheckBox. Every later row repeats this four-view pattern of
        // checkbox, average, max, min.
        target.txtAverageHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_average_humidity_pct, "field 'txtAverageHumidityPct'", CustomFontTextView.class);
        target.txtMaxHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_max_humidity_pct, "field 'txtMaxHumidityPct'", CustomFontTextView.class);
        target.txtMinHumidityPct = Utils.findRequiredViewAsType(source, R.id.txt_min_humidity_pct, "field 'txtMinHumidityPct'", CustomFontTextView.class);
        // Pressure row. It is distinct from the dynamic pressure row below; both rows use the same
        // classes, so swapping their ids would still bind without error.
        target.cbPressure = Utils.findRequiredViewAsType(source, R.id.cb_pressure, "field 'cbPressure'", CheckBox.class);
        target.txtAveragePressure = Utils.findRequiredViewAsType(source, R.id.txt_average_pressure, "field 'txtAveragePressure'", CustomFontTextView.class);
        target.txtMaxPressure = Utils.findRequiredViewAsType(source, R.id.txt_max_pressure, "field 'txtMaxPressure'", CustomFontTextView.class);
        target.txtMinPressure = Utils.findRequiredViewAsType(source, R.id.txt_min_pressure, "field 'txtMinPressure'", CustomFontTextView.class);
        // Dynamic pressure row, with its own ids under the cb_ and txt_ prefixes.
        target.cbDynamicPressure = Utils.findRequiredViewAsType(source, R.id.cb_dynamic_pressure, "field 'cbDynamicPressure'", CheckBox.class);
        target.txtAverageDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_average_dynamic_pressure, "field 'txtAverageDynamicPressure'", CustomFontTextView.class);
        target.txtMaxDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_max_dynamic_pressure, "field 'txtMaxDynamicPressure'", CustomFontTextView.class);
        target.txtMinDynamicPressure = Utils.findRequiredViewAsType(source, R.id.txt_min_dynamic_pressure, "field 'txtMinDynamicPressure'", CustomFontTextView.class);
        // Flow speed row. Ids follow cb_<name> for the checkbox and txt_average_, txt_max_,
        // txt_min_ plus the same name for the texts.
        target.cbFlowSpeed = Utils.findRequiredViewAsType(source, R.id.cb_flow_speed, "field 'cbFlowSpeed'", CheckBox.class);
        target.txtAverageFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_average_flow_speed, "field 'txtAverageFlowSpeed'", CustomFontTextView.class);
        target.txtMaxFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_max_flow_speed, "field 'txtMaxFlowSpeed'", CustomFontTextView.class);
        target.txtMinFlowSpeed = Utils.findRequiredViewAsType(source, R.id.txt_min_flow_speed, "field 'txtMinFlowSpeed'", CustomFontTextView.class);
        // Flow quantity row, separate from standard dry flow quantity further down.
        target.cbFlowQuantity = Utils.findRequiredViewAsType(source, R.id.cb_flow_quantity, "field 'cbFlowQuantity'", CheckBox.class);
        target.txtAverageFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_average_flow_quantity, "field 'txtAverageFlowQuantity'", CustomFontTextView.class);
        target.txtMaxFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_max_flow_quantity, "field 'txtMaxFlowQuantity'", CustomFontTextView.class);
        target.txtMinFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_min_flow_quantity, "field 'txtMinFlowQuantity'", CustomFontTextView.class);
        // Smoke temperature row: checkbox, then average, max, min.
        target.cbSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.cb_smoke_temperature, "field 'cbSmokeTemperature'", CheckBox.class);
        target.txtAverageSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_average_smoke_temperature, "field 'txtAverageSmokeTemperature'", CustomFontTextView.class);
        target.txtMaxSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_max_smoke_temperature, "field 'txtMaxSmokeTemperature'", CustomFontTextView.class);
        target.txtMinSmokeTemperature = Utils.findRequiredViewAsType(source, R.id.txt_min_smoke_temperature, "field 'txtMinSmokeTemperature'", CustomFontTextView.class);
        // Oxygen row. The name carries the same _pct suffix as humidity and emission.
        target.cbOxygenPct = Utils.findRequiredViewAsType(source, R.id.cb_oxygen_pct, "field 'cbOxygenPct'", CheckBox.class);
        target.txtAverageOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_average_oxygen_pct, "field 'txtAverageOxygenPct'", CustomFontTextView.class);
        target.txtMaxOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_max_oxygen_pct, "field 'txtMaxOxygenPct'", CustomFontTextView.class);
        target.txtMinOxygenPct = Utils.findRequiredViewAsType(source, R.id.txt_min_oxygen_pct, "field 'txtMinOxygenPct'", CustomFontTextView.class);
        // Standard concentration row, one of three concentration rows along with dry state and
        // converted; each has its own checkbox id.
        target.cbStandardConcentration = Utils.findRequiredViewAsType(source, R.id.cb_standard_concentration, "field 'cbStandardConcentration'", CheckBox.class);
        target.txtAverageStandardConcentration = Utils.findRequiredViewAsType(source, R.id.txt_average_standard_concentration, "field 'txtAverageStandardConcentration'", CustomFontTextView.class);
        target.txtMaxStandardConcentration = Utils.findRequiredViewAsType(source, R.id.txt_max_standard_concentration, "field 'txtMaxStandardConcentration'", CustomFontTextView.class);
        target.txtMinStandardConcentration = Utils.findRequiredViewAsType(source, R.id.txt_min_standard_concentration, "field 'txtMinStandardConcentration'", CustomFontTextView.class);
        // Dry state concentration row, with the same four-view pattern.
        target.cbDryStateConcentration = Utils.findRequiredViewAsType(source, R.id.cb_dry_state_concentration, "field 'cbDryStateConcentration'", CheckBox.class);
        target.txtAverageDryStateConcentration = Utils.findRequiredViewAsType(source, R.id.txt_average_dry_state_concentration, "field 'txtAverageDryStateConcentration'", CustomFontTextView.class);
        target.txtMaxDryStateConcentration = Utils.findRequiredViewAsType(source, R.id.txt_max_dry_state_concentration, "field 'txtMaxDryStateConcentration'", CustomFontTextView.class);
        target.txtMinDryStateConcentration = Utils.findRequiredViewAsType(source, R.id.txt_min_dry_state_concentration, "field 'txtMinDryStateConcentration'", CustomFontTextView.class);
        // Standard dry flow quantity row. Its ids differ from flow quantity only by the
        // standard_dry_ part.
        target.cbStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.cb_standard_dry_flow_quantity, "field 'cbStandardDryFlowQuantity'", CheckBox.class);
        target.txtAverageStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_average_standard_dry_flow_quantity, "field 'txtAverageStandardDryFlowQuantity'", CustomFontTextView.class);
        target.txtMaxStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_max_standard_dry_flow_quantity, "field 'txtMaxStandardDryFlowQuantity'", CustomFontTextView.class);
        target.txtMinStandardDryFlowQuantity = Utils.findRequiredViewAsType(source, R.id.txt_min_standard_dry_flow_quantity, "field 'txtMinStandardDryFlowQuantity'", CustomFontTextView.class);
        // Converted concentration row, the third concentration row.
        target.cbConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.cb_converted_concentration, "field 'cbConvertedConcentration'", CheckBox.class);
        target.txtAverageConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.txt_average_converted_concentration, "field 'txtAverageConvertedConcentration'", CustomFontTextView.class);
        target.txtMaxConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.txt_max_converted_concentration, "field 'txtMaxConvertedConcentration'", CustomFontTextView.class);
        target.txtMinConvertedConcentration = Utils.findRequiredViewAsType(source, R.id.txt_min_converted_concentration, "field 'txtMinConvertedConcentration'", CustomFontTextView.class);
        // Emission pct row, then emission quantity below, the last two checkbox rows.
        target.cbEmissionPct = Utils.findRequiredViewAsType(source, R.id.cb_emission_pct, "field 'cbEmissionPct'", CheckBox.class);
        target.txtAverageEmissionPct = Utils.findRequiredViewAsType(source, R.id.txt_average_emission_pct, "field 'txtAverageEmissionPct'", CustomFontTextView.class);
        target.txtMaxEmissionPct = Utils.findRequiredViewAsType(source, R.id.txt_max_emission_pct, "field 'txtMaxEmissionPct'", CustomFontTextView.class);
        target.txtMinEmissionPct = Utils.findRequiredViewAsType(source, R.id.txt_min_emission_pct, "field 'txtMinEmissionPct'", CustomFontTextView.class);
        // Emission quantity row, the final CheckBox bound.
        target.cbEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.cb_emission_quantity, "field 'cbEmissionQuantity'", CheckBox.class);
        target.txtAverageEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.txt_average_emission_quantity, "field 'txtAverageEmissionQuantity'", CustomFontTextView.class);
        target.txtMaxEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.txt_max_emission_quantity, "field 'txtMaxEmissionQuantity'", CustomFontTextView.class);
        target.txtMinEmissionQuantity = Utils.findRequiredViewAsType(source, R.id.txt_min_emission_quantity, "field 'txtMinEmissionQuantity'", CustomFontTextView.class);
        // The date texts belong to no group and have no checkbox. They are the last views bound,
        // matching the last two fields cleared in unbind.
        target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'txtStartDate'", CustomFontTextView.class);
        target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'txtEndDate'", CustomFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the dialog into a local before clearing the field, so the rest of the method keeps
        // a handle on the dialog after the binding has forgotten it.
        SelectPrintDialog target = this.target;
        // A repeated call finds null here and throws, so each binding object can be unbound only
        // once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means this binding no longer keeps the dialog reachable,
        // and it sets up the guard above for any later call.
        this.target = null;

        // Nulls each field in the same order the constructor assigned them. A field added to the
        // constructor must also be added here, or the dialog keeps that view after unbind. Dialog
        // code that touches these fields after unbind will read null.
        target.txtTop = null;
        target.txtConfirm = null;
        target.txtPrint = null;
        // Gas group fields are cleared in the same group order as they were bound: total
        // hydrocarbon, then undiluted, then methane, then un-methane.
        target.llTotalHydrocarbon = null;
        target.llTotalHydrocarbonPpmCH4 = null;
        target.llTotalHydrocarbonVol = null;
        target.llTotalHydrocarbonMgM3Ch4 = null;
        target.txtAverageTotalHydrocarbon = null;
        target.txtMaxTotalHydrocarbon = null;
        target.txtMinTotalHydrocarbon = null;
        target.txtAverageTotalHydrocarbonPpmCH4 = null;
        target.txtMaxTotalHydrocarbonPpmCH4 = null;
        target.txtMinTotalHydrocarbonPpmCH4 = null;
        target.txtAverageTotalHydrocarbonVol = null;
        target.txtMaxTotalHydrocarbonVol = null;
        target.txtMinTotalHydrocarbonVol = null;
        target.txtAverageTotalHydrocarbonMgM3Ch4 = null;
        target.txtMaxTotalHydrocarbonMgM3Ch4 = null;
        target.txtMinTotalHydrocarbonMgM3Ch4 = null;
        // Undiluted total hydrocarbon fields, with containers before texts as in the constructor.
        target.llTotalHydrocarbonUndiluted = null;
        target.llTotalHydrocarbonPpmCH4Undiluted = null;
        target.llTotalHydrocarbonVolUndiluted = null;
        target.llTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtAverageTotalHydrocarbonUndiluted = null;
        target.txtMaxTotalHydrocarbonUndiluted = null;
        target.txtMinTotalHydrocarbonUndiluted = null;
        target.txtAverageTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtMaxTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtMinTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtAverageTotalHydrocarbonVolUndiluted = null;
        target.txtMaxTotalHydrocarbonVolUndiluted = null;
        target.txtMinTotalHydrocarbonVolUndiluted = null;
        target.txtAverageTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtMaxTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtMinTotalHydrocarbonMgM3Ch4Undiluted = null;
        // Methane group fields.
        target.llMethane = null;
        target.llMethanePpmCH4 = null;
        target.llMethaneVol = null;
        target.llMethaneMgM3Ch4 = null;
        target.txtAverageMethane = null;
        target.txtMaxMethane = null;
        target.txtMinMethane = null;
        target.txtAverageMethanePpmCH4 = null;
        target.txtMaxMethanePpmCH4 = null;
        target.txtMinMethanePpmCH4 = null;
        target.txtAverageMethaneVol = null;
        target.txtMaxMethaneVol = null;
        target.txtMinMethaneVol = null;
        target.txtAverageMethaneMgM3Ch4 = null;
        target.txtMaxMethaneMgM3Ch4 = null;
        target.txtMinMethaneMgM3Ch4 = null;
        // Undiluted methane fields.
        target.llMethaneUndiluted = null;
        target.llMethanePpmCH4Undiluted = null;
        target.llMethaneVolUndiluted = null;
        target.llMethaneMgM3Ch4Undiluted = null;
        target.txtAverageMethaneUndiluted = null;
        target.txtMaxMethaneUndiluted = null;
        target.txtMinMethaneUndiluted = null;
        target.txtAverageMethanePpmCH4Undiluted = null;
        target.txtMaxMethanePpmCH4Undiluted = null;
        target.txtMinMethanePpmCH4Undiluted = null;
        target.txtAverageMethaneVolUndiluted = null;
        target.txtMaxMethaneVolUndiluted = null;
        target.txtMinMethaneVolUndiluted = null;
        target.txtAverageMethaneMgM3Ch4Undiluted = null;
        target.txtMaxMethaneMgM3Ch4Undiluted = null;
        target.txtMinMethaneMgM3Ch4Undiluted = null;
        // Un-methane total hydrocarbon fields.
        target.llUnMethaneTotalHydrocarbon = null;
        target.llUnMethaneTotalHydrocarbonPpmCH4 = null;
        target.llUnMethaneTotalHydrocarbonVol = null;
        target.llUnMethaneTotalHydrocarbonMgM3Ch4 = null;
        target.txtAverageUnMethaneTotalHydrocarbon = null;
        target.txtMaxUnMethaneTotalHydrocarbon = null;
        target.txtMinUnMethaneTotalHydrocarbon = null;
        target.txtAverageUnMethaneTotalHydrocarbonPpmCH4 = null;
        target.txtMaxUnMethaneTotalHydrocarbonPpmCH4 = null;
        target.txtMinUnMethaneTotalHydrocarbonPpmCH4 = null;
        target.txtAverageUnMethaneTotalHydrocarbonVol = null;
        target.txtMaxUnMethaneTotalHydrocarbonVol = null;
        target.txtMinUnMethaneTotalHydrocarbonVol = null;
        target.txtAverageUnMethaneTotalHydrocarbonMgM3Ch4 = null;
        target.txtMaxUnMethaneTotalHydrocarbonMgM3Ch4 = null;
        target.txtMinUnMethaneTotalHydrocarbonMgM3Ch4 = null;
        // Undiluted un-methane fields, the end of the six gas groups.
        target.llUnMethaneTotalHydrocarbonUndiluted = null;
        target.llUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
        target.llUnMethaneTotalHydrocarbonVolUndiluted = null;
        target.llUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtAverageUnMethaneTotalHydrocarbonUndiluted = null;
        target.txtMaxUnMethaneTotalHydrocarbonUndiluted = null;
        target.txtMinUnMethaneTotalHydrocarbonUndiluted = null;
        target.txtAverageUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtMaxUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtMinUnMethaneTotalHydrocarbonPpmCH4Undiluted = null;
        target.txtAverageUnMethaneTotalHydrocarbonVolUndiluted = null;
        target.txtMaxUnMethaneTotalHydrocarbonVolUndiluted = null;
        target.txtMinUnMethaneTotalHydrocarbonVolUndiluted = null;
        target.txtAverageUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtMaxUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = null;
        target.txtMinUnMethaneTotalHydrocarbonMgM3Ch4Undiluted = null;
        // Checkbox rows are cleared four fields at a time: the CheckBox, then average, max and
        // min.
        target.cbHumidityPct = null;
        target.txtAverageHumidityPct = null;
        target.txtMaxHumidityPct = null;
        target.txtMinHumidityPct = null;
        target.cbPressure = null;
        target.txtAveragePressure = null;
        target.txtMaxPressure = null;
        target.txtMinPressure = null;
        target.cbDynamicPressure = null;
        target.txtAverageDynamicPressure = null;
        target.txtMaxDynamicPressure = null;
        target.txtMinDynamicPressure = null;
        target.cbFlowSpeed = null;
        target.txtAverageFlowSpeed = null;
        target.txtMaxFlowSpeed = null;
        target.txtMinFlowSpeed = null;
        target.cbFlowQuantity = null;
        target.txtAverageFlowQuantity = null;
        target.txtMaxFlowQuantity = null;
        target.txtMinFlowQuantity = null;
        target.cbSmokeTemperature = null;
        target.txtAverageSmokeTemperature = null;
        target.txtMaxSmokeTemperature = null;
        target.txtMinSmokeTemperature = null;
        target.cbOxygenPct = null;
        target.txtAverageOxygenPct = null;
        target.txtMaxOxygenPct = null;
        target.txtMinOxygenPct = null;
        // Concentration and flow rows, in the constructor's order.
        target.cbStandardConcentration = null;
        target.txtAverageStandardConcentration = null;
        target.txtMaxStandardConcentration = null;
        target.txtMinStandardConcentration = null;
        target.cbDryStateConcentration = null;
        target.txtAverageDryStateConcentration = null;
        target.txtMaxDryStateConcentration = null;
        target.txtMinDryStateConcentration = null;
        target.cbStandardDryFlowQuantity = null;
        target.txtAverageStandardDryFlowQuantity = null;
        target.txtMaxStandardDryFlowQuantity = null;
        target.txtMinStandardDryFlowQuantity = null;
        target.cbConvertedConcentration = null;
        target.txtAverageConvertedConcentration = null;
        target.txtMaxConvertedConcentration = null;
        target.txtMinConvertedConcentration = null;
        // Emission rows, the last checkbox groups to be cleared.
        target.cbEmissionPct = null;
        target.txtAverageEmissionPct = null;
        target.txtMaxEmissionPct = null;
        target.txtMinEmissionPct = null;
        target.cbEmissionQuantity = null;
        target.txtAverageEmissionQuantity = null;
        target.txtMaxEmissionQuantity = null;
        target.txtMinEmissionQuantity = null;
        // The dates are cleared last, which completes the one-for-one match with every assignment
        // in the constructor.
        target.txtStartDate = null;
        target.txtEndDate = null;
    }
}
