/*
 * inflate always inflates without attaching and then hands the root to bind, which finds the four
 * required children by id and builds the binding, or throws naming the first child it could not
 * find.
 */
package er;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.lordavel.lanrovex.R;
import ru.lordavel.lanrovex.ui.core.AppBottomSheetView;

/**
 * View binding of res/layout/app.xml, written the way the view binding generator writes one.
 */
public final class AppBinding {

    private final FrameLayout rootView;

    public final Button showSocketLogsBtn;

    public final TextView socketLogs;

    public final AppBottomSheetView viewAppBottomSheet;

    public final FrameLayout viewRoot;

    private AppBinding(FrameLayout rootView, Button showSocketLogsBtn, TextView socketLogs,
            AppBottomSheetView viewAppBottomSheet, FrameLayout viewRoot) {
        this.rootView = rootView;
        this.showSocketLogsBtn = showSocketLogsBtn;
        this.socketLogs = socketLogs;
        this.viewAppBottomSheet = viewAppBottomSheet;
        this.viewRoot = viewRoot;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AppBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params declared on the root in the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static AppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view the inflated root rather than
        // the parent; parent still supplies the root's layout params, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppBinding bind(View rootView) {
        // id always holds the last id looked up, so after a failed lookup it names the missing
        // view; without socketLogs, for example, the message ends with the resource name of
        // R.id.socketLogs.
        int id = R.id.showSocketLogsBtn;
        Button showSocketLogsBtn = rootView.findViewById(id);
        if (showSocketLogsBtn != null) {
            id = R.id.socketLogs;
            TextView socketLogs = rootView.findViewById(id);
            if (socketLogs != null) {
                id = R.id.viewAppBottomSheet;
                AppBottomSheetView viewAppBottomSheet = rootView.findViewById(id);
                if (viewAppBottomSheet != null) {
                    id = R.id.viewRoot;
                    FrameLayout viewRoot = rootView.findViewById(id);
                    if (viewRoot != null) {
                        // The cast requires the layout's root to be a FrameLayout.
                        return new AppBinding((FrameLayout) rootView, showSocketLogsBtn, socketLogs,
                                viewAppBottomSheet, viewRoot);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
