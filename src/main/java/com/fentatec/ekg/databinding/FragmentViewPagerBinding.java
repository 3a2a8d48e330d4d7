/*
 * Binds the fragment_view_pager layout, whose root is a LinearLayout, to its Button, its
 * CircleIndicator3 and its ViewPager2. Each inflate overload inflates the layout and hands the
 * root to bind. bind looks up the three children in order and builds the binding once all of them
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.fentatec.ekg.R;

import me.relex.circleindicator.CircleIndicator3;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentViewPagerBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button btnNext;
	@NonNull
	public final CircleIndicator3 indicator;
	@NonNull
	public final ViewPager2 pager;

	private FragmentViewPagerBinding(
			@NonNull LinearLayout rootView, @NonNull Button btnNext,
			@NonNull CircleIndicator3 indicator, @NonNull ViewPager2 pager
	) {
		this.rootView = rootView;
		this.btnNext = btnNext;
		this.indicator = indicator;
		this.pager = pager;
	}

	/**
	 * Returns the narrower LinearLayout type rather than View, so callers can use it without a
	 * cast.
	 */
	@Override
	@NonNull
	public LinearLayout getRoot() { return rootView; }

	@NonNull
	public static FragmentViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
		// A null parent means no container layout params and no attachment.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentViewPagerBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
	) {
		// The inflater never attaches, so it returns the layout's root. With attachToParent true,
		// the next line adds that root, and a null parent then throws a NullPointerException.
		View root = inflater.inflate(R.layout.fragment_view_pager, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentViewPagerBinding bind(@NonNull View rootView) {
		// Looks up each required child in turn; the id of the first missing one is reported.
		int missingId;
		missingId = R.id.btnNext;
		Button btnNext = (Button) ViewBindings.findChildViewById(rootView, R.id.btnNext);
		if (btnNext != null) {
			missingId = R.id.indicator;
			// Example: if btnNext is found but indicator is absent, the message names indicator
			// and pager is never searched.
			CircleIndicator3 indicator = (CircleIndicator3) ViewBindings
					.findChildViewById(rootView, R.id.indicator);
			if (indicator != null) {
				missingId = R.id.pager;
				ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.pager);
				if (pager != null) {
					// The LinearLayout cast comes last, so a root of another type shows up only
					// after all three children are found.
					return new FragmentViewPagerBinding(
							(LinearLayout) rootView, btnNext, indicator, pager);
				}
			}
		}

		String resourceName = rootView.getResources().getResourceName(missingId);
		// This is reached only after a failed lookup, since the innermost block is the only one
		// that returns.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
