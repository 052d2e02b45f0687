/*
 * Binds SceneGalleryActivity's back button, title and photo grid to its fields, and routes clicks
 * on back, complete and cancel to its click method; unbind undoes this once.
 */
package net.quamedor.equipment.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.android.commonweight.CustomFontTextView;

import net.quamedor.equipment.R;

public class SceneGalleryActivity_ViewBinding implements Unbinder {

    private SceneGalleryActivity target;

    private View btnBackView;
    /**
     * Complete and cancel have no field in the activity; these references exist only so unbind can
     * remove their listeners.
     */
    private View completeView;
    private View cancelView;


    @UiThread
    public SceneGalleryActivity_ViewBinding(SceneGalleryActivity sceneGalleryActivity) {
        // The decor view is the lookup root, so the content layout must already be set.
        this(sceneGalleryActivity, sceneGalleryActivity.getWindow().getDecorView());
    }


    @Override
    @CallSuper
    public void unbind() {
        SceneGalleryActivity sceneGalleryActivity = this.target;
        if (sceneGalleryActivity == null) {
            // A second unbind finds target null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        sceneGalleryActivity.btnBack = null;
        sceneGalleryActivity.txtBaseTitle = null;
        sceneGalleryActivity.rvImage = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.completeView.setOnClickListener(null);
        this.completeView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }


    @UiThread
    public SceneGalleryActivity_ViewBinding(final SceneGalleryActivity target, View source) {
        this.target = target;
        View viewE = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'click'");
        target.btnBack = Utils.castView(viewE, R.id.btn_back, "field 'btnBack'", ImageButton.class);
        this.btnBackView = viewE;
        // The activity's click dispatches on the view id, so all three listeners can forward to
        // it.
        viewE.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.txtBaseTitle = Utils.findRequiredViewAsType(source, R.id.txt_base_title, "field 'txtBaseTitle'", CustomFontTextView.class);
        target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
        // Bound for clicks alone. The layout must still contain this id for existing scenes, where
        // the activity later hides it with GONE, because a missing required view fails the whole
        // bind.
        View viewE2 = Utils.findRequiredView(source, R.id.txt_complete, "method 'click'");
        this.completeView = viewE2;
        viewE2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View viewE3 = Utils.findRequiredView(source, R.id.txt_cancel, "method 'click'");
        this.cancelView = viewE3;
        viewE3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }
}
