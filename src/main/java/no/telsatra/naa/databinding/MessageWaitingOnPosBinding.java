/*
 * Binds the message_waiting_on_pos layout, a CardView root with no bound children, so the binding
 * carries only that card. bind checks for null and casts; inflate delegates to it after optional
 * attachment.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class MessageWaitingOnPosBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private MessageWaitingOnPosBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageWaitingOnPosBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: the card is not added anywhere, and the layout params on its XML
        // root are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageWaitingOnPosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the card itself because attachToRoot is false.
        View root = inflater.inflate(R.layout.message_waiting_on_pos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageWaitingOnPosBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        // Anything other than a CardView here throws ClassCastException.
        return new MessageWaitingOnPosBinding((CardView) rootView);
    }
}
