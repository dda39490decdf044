/*
 * Binds the search_view layout: a RelativeLayout root with four required children, the btnLayout
 * LinearLayout, the clearButton and okButton ImageButtons and the searchText EditText. bind
 * resolves them one at a time in a fixed order and builds the binding only after all four are
 * found. If several are missing, only the first in that order (btnLayout, then clearButton,
 * okButton, searchText) is reported.
 */
package no.telsatra.naa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.telsatra.naa.R;

public final class SearchViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout btnLayout;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final ImageButton okButton;

    @NonNull
    public final EditText searchText;

    private SearchViewBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnLayout,
            @NonNull ImageButton clearButton, @NonNull ImageButton okButton,
            @NonNull EditText searchText) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.clearButton = clearButton;
        this.okButton = okButton;
        this.searchText = searchText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchViewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing child view to report it.
        int id;
        // Each failed lookup breaks out with id naming that child. For example, if clearButton and
        // searchText are both absent, id is R.id.clearButton at the break and searchText is never
        // looked up.
        missingId: {
            id = R.id.btnLayout;
            // Finds the view by id below rootView, so its position in the hierarchy does not
            // matter; a view of another class throws ClassCastException.
            LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout == null) {
                break missingId;
            }

            id = R.id.clearButton;
            ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.okButton;
            ImageButton okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.searchText;
            EditText searchText = ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            // This cast succeeds only if the root is a RelativeLayout.
            return new SearchViewBinding((RelativeLayout) rootView, btnLayout, clearButton, okButton,
                    searchText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is "Missing required view with ID: " followed by the resource name of the
        // first child not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
