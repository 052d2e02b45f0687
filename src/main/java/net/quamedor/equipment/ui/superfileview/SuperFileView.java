/*
 * Embeds a TbsReaderView lazily in this FrameLayout and feeds it one file at a time; nothing is
 * created until the first displayFile call with an existing file. The call order is
 * setViewLoadListener, then show, then displayFile from the listener, with release when the screen
 * stops.
 */
package net.quamedor.equipment.ui.superfileview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Document preview (xls, txt, pdf ...) through Tencent X5's TbsReaderView. show() hands the view to
 * the ViewLoadListener, which then calls displayFile; release() stops the reader.
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {

    public interface ViewLoadListener {
        void onLoaded(SuperFileView superFileView);
    }

    private TbsReaderView readerView;
    private ViewLoadListener viewLoadListener;

    public SuperFileView(Context context) {
        super(context);
    }

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewLoadListener(ViewLoadListener viewLoadListener) {
        this.viewLoadListener = viewLoadListener;
    }

    /**
     * Does no loading itself; with no listener set, nothing is displayed.
     */
    public void show() {
        if (viewLoadListener != null) {
            viewLoadListener.onLoaded(this);
        }
    }

    /**
     * A missing file, or a type the reader cannot open, leaves the view empty.
     */
    public void displayFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // The reader is built and added once, filling the frame; later files reuse it.
        if (readerView == null) {
            readerView = new TbsReaderView(getContext(), this);
            addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        String name = file.getName();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getPath());
        // The type is the text after the last dot: "plan.xls" gives "xls", and a name without a
        // dot gives the whole name. The file is opened only when preOpen accepts that type.
        if (readerView.preOpen(name.substring(name.lastIndexOf('.') + 1), false)) {
            readerView.openFile(bundle);
        }
    }

    public void release() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
