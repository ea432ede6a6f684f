package com.allanor.fragments.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.allanor.events.BaseEvent;

/**
 * Root class for dialogs. The dialog is registered on the event bus while it is started.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Registration is tied to the started state and undone in onStop, so a stopped dialog receives
     * no events and the bus does not keep hold of it.
     */
    @Override
    public void onStart() {
        super.onStart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    // Event handler required for the bus registration; subclasses may override it
    public void onEvent(BaseEvent event) {
    }

    /**
     * Shows the dialog using its own tag.
     * @param fragmentManager the FragmentManager to show the dialog with
     */
    public void showDialog(FragmentManager fragmentManager) {
        // Showing under getDialogTag lets the FragmentManager find this dialog again by that tag.
        super.show(fragmentManager, getDialogTag());

    }

    public abstract String getDialogTag();
}
