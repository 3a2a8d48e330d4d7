/*
 * Holds typed references to the two CardViews of the fragment_device_type layout. It can build
 * them from a fresh inflation or from a view the caller already has. Both inflate overloads end in
 * bind, which searches beneath the root for each card and casts it. On the first absent card, bind
 * fails with a NullPointerException naming that card's id. Only after both cards are found is the
 * root cast to ConstraintLayout and the instance built.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentDeviceTypeBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final CardView cvCbelt;
	@NonNull
	public final CardView cvPatch;

	private FragmentDeviceTypeBinding(
			@NonNull ConstraintLayout rootView, @NonNull CardView cvCbelt,
			@NonNull CardView cvPatch
	) {
		this.rootView = rootView;
		this.cvCbelt = cvCbelt;
		this.cvPatch = cvPatch;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() { return rootView; }

	@NonNull
	public static FragmentDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
		// A null parent means the inflated root takes no layout params from a container and is not
		// attached anywhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentDeviceTypeBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
	) {
		// The inflater always gets false here, so it returns the layout's own root rather than the
		// parent. The next line attaches it when asked.
		View root = inflater.inflate(R.layout.fragment_device_type, parent, false);
		// When attachToParent is true and parent is null, addView throws a NullPointerException
		// before bind runs.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentDeviceTypeBinding bind(@NonNull View rootView) {
		// Looks up each required child in turn; the id of the first missing one is reported.
		int missingId;
		missingId = R.id.cvCbelt;
		// Example: if both cards are missing, missingId is still R.id.cvCbelt when this lookup
		// returns null. The message therefore names cvCbelt, and cvPatch is never searched.
		CardView cvCbelt = (CardView) ViewBindings.findChildViewById(rootView, R.id.cvCbelt);
		if (cvCbelt != null) {
			missingId = R.id.cvPatch;
			CardView cvPatch = (CardView) ViewBindings.findChildViewById(rootView, R.id.cvPatch);
			if (cvPatch != null) {
				// The root cast comes last, so a missing card is reported before a root of the
				// wrong type.
				return new FragmentDeviceTypeBinding((ConstraintLayout) rootView, cvCbelt, cvPatch);
			}
		}

		String resourceName = rootView.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
