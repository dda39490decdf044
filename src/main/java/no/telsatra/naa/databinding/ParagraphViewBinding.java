/*
 * Binds the paragraph_view layout, a single TextView root exposed only through getRoot. inflate
 * with a null parent gives a detached view. With a parent, the view takes that parent's layout
 * params and is added to it only when attachToParent is true.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import no.telsatra.naa.R;

public final class ParagraphViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ParagraphViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ParagraphViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParagraphViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.paragraph_view, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if called with attachToParent true and a null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParagraphViewBinding bind(@NonNull View rootView) {
        // Explicit check, because NonNull is only an annotation; the exception message names the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }


        return new ParagraphViewBinding((TextView) rootView);
    }
}
