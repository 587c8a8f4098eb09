package tr.com.ixtenia.ybpb2b.ui;

import androidx.fragment.app.DialogFragment;

import tr.com.ixtenia.ybpb2b.helper.AlertHelper;

/**
 * Base of the app's fragments. It is a DialogFragment so a fragment can be shown as a dialog as
 * well as placed in a container; each fragment keeps one AlertHelper for its dialogs.
 */
public class BaseFragment extends DialogFragment {
    /**
     * Final and created with the fragment, so it is never null and there is exactly one per
     * fragment instance.
     */
    protected final AlertHelper alertHelper = new AlertHelper();

    public AlertHelper getAlertHelper() {
        return alertHelper;
    }
}
