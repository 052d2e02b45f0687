/*
 * Wraps a PopupWindow that shows a given content view, sized to wrap its content, as a drop-down
 * under an anchor view. A touch outside the window closes it. The Builder only collects the
 * content view and creates a new menu on each build. The show and dismiss methods are aliases of
 * showAsDropDown and dismiss.
 */
package net.quamedor.equipment.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The drop-down menu of the screens' "operation" buttons: a PopupWindow that shows the given
 * content view below its anchor and closes on a touch outside it.
 */
public class PopupMenu {

    private final PopupWindow window;

    private PopupMenu(View contentView) {
        // The final true makes the window focusable, so it takes focus while it is shown.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, a background drawable (here fully transparent) lets a
        // touch outside the window dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
    }

    public PopupMenu showAsDropDown(View anchor, int xOff, int yOff) {
        window.showAsDropDown(anchor, xOff, yOff);
        // Returns the menu itself so a caller can build, show and keep it in one expression.
        return this;
    }

    public PopupMenu showAt(View anchor, int xOff, int yOff) {
        return showAsDropDown(anchor, xOff, yOff);
    }

    public PopupMenu show(View anchor, int xOff, int yOff) {
        return showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        window.dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public static class Builder {
        private View contentView;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            contentView = view;
            return this;
        }

        public Builder setContentView(View view) {
            return setView(view);
        }

        /**
         * Every call creates a separate window around the same content view.
         */
        public PopupMenu build() {
            return new PopupMenu(contentView);
        }

        public PopupMenu create() {
            return build();
        }
    }
}
