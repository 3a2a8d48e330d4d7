/*
 * Binds the fragment_refresh_list layout to a CardView, a RecyclerView, a SwipeRefreshLayout, and
 * the root exposed a second time as container. Both inflate overloads produce the root view and
 * pass it to bind. bind finds the three children in a fixed order and stops at the first absent
 * one. It then throws a NullPointerException carrying that id's resource name.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentatec.ekg.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FragmentRefreshListBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final CardView card;
	/**
	 * container holds the same object as rootView, so changes made through container are also seen
	 * through getRoot().
	 */
	@NonNull
	public final ConstraintLayout container;
	@NonNull
	public final RecyclerView recycler;
	@NonNull
	public final SwipeRefreshLayout refresh;

	/**
	 * The constructor is private and is called only from bind, which passes the root twice: once
	 * as rootView and once as container.
	 */
	private FragmentRefreshListBinding(
			@NonNull ConstraintLayout rootView, @NonNull CardView card,
			@NonNull ConstraintLayout container, @NonNull RecyclerView recycler,
			@NonNull SwipeRefreshLayout refresh
	) {
		this.rootView = rootView;
		this.card = card;
		this.container = container;
		this.recycler = recycler;
		this.refresh = refresh;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() { return rootView; }

	@NonNull
	public static FragmentRefreshListBinding inflate(@NonNull LayoutInflater inflater) {
		// A null parent gives the root no container layout params and attaches it nowhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentRefreshListBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
	) {
		// attachToRoot is always false so that the root view, not the parent, is handed to bind.
		// Attaching is done on the next line.
		View root = inflater.inflate(R.layout.fragment_refresh_list, parent, false);
		// A true attachToParent with a null parent throws a NullPointerException here.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentRefreshListBinding bind(@NonNull View rootView) {
		// Looks up each required child in turn; the id of the first missing one is reported.
		int missingId;
		missingId = R.id.card;
		CardView card = (CardView) ViewBindings.findChildViewById(rootView, R.id.card);
		if (card != null) {
			// The root itself serves as the container.
			ConstraintLayout container = (ConstraintLayout) rootView;
			// The container cast above runs before the remaining lookups. A root of the wrong type
			// therefore throws a ClassCastException even if recycler or refresh is also missing.
			missingId = R.id.recycler;
			// Example: with card present but recycler absent, missingId is R.id.recycler when this
			// lookup returns null, the message names recycler, and refresh is never searched.
			RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler);
			if (recycler != null) {
				missingId = R.id.refresh;
				SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings
						.findChildViewById(rootView, R.id.refresh);
				if (refresh != null) {
					// This is reached only when card, recycler and refresh are all found.
					return new FragmentRefreshListBinding(
							(ConstraintLayout) rootView, card, container, recycler, refresh);
				}
			}
		}

		String resourceName = rootView.getResources().getResourceName(missingId);
		// The message is the fixed prefix followed by the full resource name of the id in
		// missingId.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
