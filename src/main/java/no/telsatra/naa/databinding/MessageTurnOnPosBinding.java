/*
 * Binds the message_turn_on_pos layout, a CardView root that must contain a TextView with id
 * activateButton. bind finds that child and, if it is absent, throws a NullPointerException naming
 * its resource. Otherwise both root and child are stored and reached through getRoot and
 * activateButton.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class MessageTurnOnPosBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Typed TextView: bind requires the view carrying this id to be a TextView or a subclass of
     * it.
     */
    @NonNull
    public final TextView activateButton;

    private MessageTurnOnPosBinding(@NonNull CardView rootView, @NonNull TextView activateButton) {
        this.rootView = rootView;
        this.activateButton = activateButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageTurnOnPosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageTurnOnPosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_turn_on_pos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageTurnOnPosBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view to report it.
        int id;
        // Single-check form of the labeled block. Reaching the return means activateButton was
        // found; a break means id still holds R.id.activateButton for the message.
        missingId: {
            id = R.id.activateButton;
            TextView activateButton = ViewBindings.findChildViewById(rootView, id);
            if (activateButton == null) {
                break missingId;
            }

            // Cast throws ClassCastException if the root is not a CardView.
            return new MessageTurnOnPosBinding((CardView) rootView, activateButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
