/*
 * Gives typed access to the six widgets of the fragment_patch_guide layout: a Button, a CheckBox,
 * an ImageView and three TextViews. Every instance is built by bind, whether it is reached from
 * inflate or called on an existing view. bind looks up each id in field order and keeps the id of
 * the pending lookup in missingId. On the first miss it throws a NullPointerException with that
 * id's resource name. The root is cast to ConstraintLayout only once all six widgets are found.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentPatchGuideBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button btnNext;
	@NonNull
	public final CheckBox cbConfirm;
	@NonNull
	public final ImageView imgBootGuide;
	@NonNull
	public final TextView tvBoot;
	@NonNull
	public final TextView tvBootGuide;
	@NonNull
	public final TextView tvConfirmPrompt;

	/**
	 * The constructor is private, so every instance comes from bind with all six views already
	 * checked non-null. The three TextView parameters sit side by side, so swapping two would
	 * still compile and bind the wrong views.
	 */
	private FragmentPatchGuideBinding(
			@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
			@NonNull CheckBox cbConfirm, @NonNull ImageView imgBootGuide, @NonNull TextView tvBoot,
			@NonNull TextView tvBootGuide, @NonNull TextView tvConfirmPrompt
	) {
		this.rootView = rootView;
		this.btnNext = btnNext;
		this.cbConfirm = cbConfirm;
		this.imgBootGuide = imgBootGuide;
		this.tvBoot = tvBoot;
		this.tvBootGuide = tvBootGuide;
		this.tvConfirmPrompt = tvConfirmPrompt;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() { return rootView; }

	@NonNull
	public static FragmentPatchGuideBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, no layout params come from a container and nothing is attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPatchGuideBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
	) {
		// Passing parent lets the inflater take layout params from it, while attachment is left to
		// the next line. The returned root is therefore always the layout's own root.
		View root = inflater.inflate(R.layout.fragment_patch_guide, parent, false);
		// A true attachToParent with a null parent throws a NullPointerException at addView.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentPatchGuideBinding bind(@NonNull View rootView) {
		// Looks up each required child in turn; the id of the first missing one is reported.
		int missingId;
		missingId = R.id.btnNext;
		Button btnNext = (Button) ViewBindings.findChildViewById(rootView, R.id.btnNext);
		if (btnNext != null) {
			missingId = R.id.cbConfirm;
			// Casting a null result does not throw, so the null check below still decides. A found
			// view of another class, however, fails here with a ClassCastException instead of
			// being reported as missing.
			CheckBox cbConfirm = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cbConfirm);
			if (cbConfirm != null) {
				missingId = R.id.imgBootGuide;
				ImageView imgBootGuide = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgBootGuide);
				if (imgBootGuide != null) {
					missingId = R.id.tvBoot;
					// Example: if tvBoot and tvConfirmPrompt are both absent, the nesting stops
					// here and the message names tvBoot.
					TextView tvBoot = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBoot);
					if (tvBoot != null) {
						missingId = R.id.tvBootGuide;
						TextView tvBootGuide = (TextView) ViewBindings
								.findChildViewById(rootView, R.id.tvBootGuide);
						if (tvBootGuide != null) {
							missingId = R.id.tvConfirmPrompt;
							TextView tvConfirmPrompt = (TextView) ViewBindings
									.findChildViewById(rootView, R.id.tvConfirmPrompt);
							if (tvConfirmPrompt != null) {
								// This is reached only when all six lookups succeed. A root that
								// is not a ConstraintLayout fails at this cast, after the
								// children, so a missing child is always reported first.
								return new FragmentPatchGuideBinding(
										(ConstraintLayout) rootView, btnNext, cbConfirm,
										imgBootGuide, tvBoot, tvBootGuide, tvConfirmPrompt);
							}
						}
					}
				}
			}
		}

		String resourceName = rootView.getResources().getResourceName(missingId);
		// This is reached only after a failed lookup, since the innermost block returns.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
