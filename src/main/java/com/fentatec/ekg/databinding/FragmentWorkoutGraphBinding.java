/*
 * Collects the 38 child views of the fragment_workout_graph layout, under a NestedScrollView root,
 * into one object with public final fields. The views are an EcgHrChart, two LineCharts, two
 * ScatterCharts, an HrPillarView, five RoundedProgressBars, four LinearLayouts, a ConstraintLayout
 * and 22 TextViews. Both inflate overloads end in bind, which looks the children up one by one in
 * field order, nesting one level per success. Only at the innermost level is the root cast and the
 * private constructor called. Any miss falls out of the nest to a single throw that names the id
 * held in missingId.
 */
package com.fentatec.ekg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.sk.views.EcgHrChart;
import com.fentatec.ekg.R;
import com.fentatec.ekg.views.HrPillarView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Nothing can change after construction: every field is final and is set once by the constructor.
 */
public final class FragmentWorkoutGraphBinding implements ViewBinding {

	/**
	 * The root is private and reached through getRoot, unlike the children, which are read
	 * directly.
	 */
	@NonNull
	private final NestedScrollView rootView;

	/**
	 * clRange is a ConstraintLayout found by id beneath the root; it is a separate object from the
	 * root.
	 */
	@NonNull
	public final ConstraintLayout clRange;
	@NonNull
	public final EcgHrChart hrChart;
	/**
	 * lcAltitude and lcSpeed are LineCharts, while lcStep and lcStride below are ScatterCharts, so
	 * the lc prefix does not tell the chart type.
	 */
	@NonNull
	public final LineChart lcAltitude;
	@NonNull
	public final LineChart lcSpeed;
	@NonNull
	public final ScatterChart lcStep;
	@NonNull
	public final ScatterChart lcStride;
	/**
	 * These four LinearLayouts must exist for bind to succeed, even though nothing in this class
	 * reads them.
	 */
	@NonNull
	public final LinearLayout llAltitude;
	@NonNull
	public final LinearLayout llSpeedChart;
	@NonNull
	public final LinearLayout llStep;
	@NonNull
	public final LinearLayout llStrideChart;
	/**
	 * pbRange1 to pbRange5 are five separate fields rather than an array, so code that handles
	 * them by index has to name each one.
	 */
	@NonNull
	public final RoundedProgressBar pbRange1;
	@NonNull
	public final RoundedProgressBar pbRange2;
	@NonNull
	public final RoundedProgressBar pbRange3;
	@NonNull
	public final RoundedProgressBar pbRange4;
	@NonNull
	public final RoundedProgressBar pbRange5;
	/**
	 * The TextView fields from here to tvStep2 make up 22 of the 38 children and share one type.
	 */
	@NonNull
	public final TextView tvAvgHr;
	@NonNull
	public final TextView tvAvgSpeed2;
	@NonNull
	public final TextView tvAvgStepSpeed;
	@NonNull
	public final TextView tvAvgStepStride;
	@NonNull
	public final TextView tvElevGain;
	@NonNull
	public final TextView tvElevLoss;
	/**
	 * tvHrRange1 to tvHrRange5 and tvHrTime1 to tvHrTime5 share the numbering of the progress
	 * bars, but nothing in this class links items with the same number.
	 */
	@NonNull
	public final TextView tvHrRange1;
	@NonNull
	public final TextView tvHrRange2;
	@NonNull
	public final TextView tvHrRange3;
	@NonNull
	public final TextView tvHrRange4;
	@NonNull
	public final TextView tvHrRange5;
	@NonNull
	public final TextView tvHrTime1;
	@NonNull
	public final TextView tvHrTime2;
	@NonNull
	public final TextView tvHrTime3;
	@NonNull
	public final TextView tvHrTime4;
	@NonNull
	public final TextView tvHrTime5;
	@NonNull
	public final TextView tvMaxHr;
	@NonNull
	public final TextView tvMaxSpeed;
	@NonNull
	public final TextView tvMinHr;
	@NonNull
	public final TextView tvStatement;
	/**
	 * tvStep and tvStep2, like tvAvgSpeed2 above, are distinct TextViews with distinct ids, each
	 * looked up on its own.
	 */
	@NonNull
	public final TextView tvStep;
	@NonNull
	public final TextView tvStep2;
	/**
	 * viewHr is last in field order, so it is also the last lookup in bind and the last
	 * constructor argument.
	 */
	@NonNull
	public final HrPillarView viewHr;

	/**
	 * The constructor is private and is called only from bind, after every argument has been
	 * checked non-null. It stores the references as given. Its parameter order must match the
	 * argument list in bind exactly: the 22 TextView parameters are adjacent, so swapping two
	 * would compile and silently bind the wrong views.
	 */
	private FragmentWorkoutGraphBinding(
			@NonNull NestedScrollView rootView, @NonNull ConstraintLayout clRange,
			@NonNull EcgHrChart hrChart, @NonNull LineChart lcAltitude,
			@NonNull LineChart lcSpeed, @NonNull ScatterChart lcStep,
			@NonNull ScatterChart lcStride, @NonNull LinearLayout llAltitude,
			@NonNull LinearLayout llSpeedChart, @NonNull LinearLayout llStep,
			@NonNull LinearLayout llStrideChart, @NonNull RoundedProgressBar pbRange1,
			@NonNull RoundedProgressBar pbRange2, @NonNull RoundedProgressBar pbRange3,
			@NonNull RoundedProgressBar pbRange4, @NonNull RoundedProgressBar pbRange5,
			@NonNull TextView tvAvgHr, @NonNull TextView tvAvgSpeed2,
			@NonNull TextView tvAvgStepSpeed, @NonNull TextView tvAvgStepStride,
			@NonNull TextView tvElevGain, @NonNull TextView tvElevLoss,
			@NonNull TextView tvHrRange1, @NonNull TextView tvHrRange2,
			@NonNull TextView tvHrRange3, @NonNull TextView tvHrRange4,
			@NonNull TextView tvHrRange5, @NonNull TextView tvHrTime1,
			@NonNull TextView tvHrTime2, @NonNull TextView tvHrTime3, @NonNull TextView tvHrTime4,
			@NonNull TextView tvHrTime5, @NonNull TextView tvMaxHr, @NonNull TextView tvMaxSpeed,
			@NonNull TextView tvMinHr, @NonNull TextView tvStatement, @NonNull TextView tvStep,
			@NonNull TextView tvStep2, @NonNull HrPillarView viewHr
	) {
		// The assignments follow the parameter order one to one. A new view needs a field, a
		// parameter, an assignment here, a lookup step in bind and an argument in bind's
		// constructor call.
		this.rootView = rootView;
		this.clRange = clRange;
		this.hrChart = hrChart;
		this.lcAltitude = lcAltitude;
		this.lcSpeed = lcSpeed;
		this.lcStep = lcStep;
		this.lcStride = lcStride;
		this.llAltitude = llAltitude;
		this.llSpeedChart = llSpeedChart;
		this.llStep = llStep;
		this.llStrideChart = llStrideChart;
		this.pbRange1 = pbRange1;
		this.pbRange2 = pbRange2;
		this.pbRange3 = pbRange3;
		this.pbRange4 = pbRange4;
		this.pbRange5 = pbRange5;
		this.tvAvgHr = tvAvgHr;
		this.tvAvgSpeed2 = tvAvgSpeed2;
		this.tvAvgStepSpeed = tvAvgStepSpeed;
		this.tvAvgStepStride = tvAvgStepStride;
		this.tvElevGain = tvElevGain;
		this.tvElevLoss = tvElevLoss;
		this.tvHrRange1 = tvHrRange1;
		this.tvHrRange2 = tvHrRange2;
		this.tvHrRange3 = tvHrRange3;
		this.tvHrRange4 = tvHrRange4;
		this.tvHrRange5 = tvHrRange5;
		this.tvHrTime1 = tvHrTime1;
		this.tvHrTime2 = tvHrTime2;
		this.tvHrTime3 = tvHrTime3;
		this.tvHrTime4 = tvHrTime4;
		this.tvHrTime5 = tvHrTime5;
		this.tvMaxHr = tvMaxHr;
		this.tvMaxSpeed = tvMaxSpeed;
		this.tvMinHr = tvMinHr;
		this.tvStatement = tvStatement;
		this.tvStep = tvStep;
		this.tvStep2 = tvStep2;
		this.viewHr = viewHr;
	}

	/**
	 * Overrides ViewBinding.getRoot with the narrower NestedScrollView type, so scroll calls on
	 * the root need no cast.
	 */
	@Override
	@NonNull
	public NestedScrollView getRoot() { return rootView; }

	@NonNull
	public static FragmentWorkoutGraphBinding inflate(@NonNull LayoutInflater inflater) {
		// A null parent means the root takes no layout params from a container and is attached
		// nowhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentWorkoutGraphBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent
	) {
		// The inflater always gets attachToRoot false, so it returns the layout's own root rather
		// than the parent. Attaching is done on the next line.
		View root = inflater.inflate(R.layout.fragment_workout_graph, parent, false);
		// With attachToParent true and a null parent, addView throws a NullPointerException before
		// bind runs.
		if (attachToParent) parent.addView(root);
		return bind(root);
	}

	@NonNull
	public static FragmentWorkoutGraphBinding bind(@NonNull View rootView) {
		// Looks up each required child in turn; the id of the first missing one is reported.
		int missingId;
		// missingId is set before each lookup, so when a lookup returns null it already holds that
		// lookup's id and nothing more needs recording.
		missingId = R.id.clRange;
		// Casting a null result does not throw, so the null check below decides. A found view
		// whose class differs from the field type throws a ClassCastException here instead of
		// being reported as missing.
		ConstraintLayout clRange = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clRange);
		if (clRange != null) {
			missingId = R.id.hrChart;
			EcgHrChart hrChart = (EcgHrChart) ViewBindings.findChildViewById(rootView, R.id.hrChart);
			if (hrChart != null) {
				missingId = R.id.lcAltitude;
				// Each successful lookup opens one more nested block, and each later lookup runs
				// only inside the blocks of all earlier ones.
				LineChart lcAltitude = (LineChart) ViewBindings.findChildViewById(rootView, R.id.lcAltitude);
				if (lcAltitude != null) {
					missingId = R.id.lcSpeed;
					LineChart lcSpeed = (LineChart) ViewBindings.findChildViewById(rootView, R.id.lcSpeed);
					if (lcSpeed != null) {
						missingId = R.id.lcStep;
						// The cast to ScatterChart here must agree with the view class the layout
						// uses for this id, even though the name resembles the LineChart lookups
						// above.
						ScatterChart lcStep = (ScatterChart) ViewBindings.findChildViewById(rootView, R.id.lcStep);
						if (lcStep != null) {
							missingId = R.id.lcStride;
							ScatterChart lcStride = (ScatterChart) ViewBindings
									.findChildViewById(rootView, R.id.lcStride);
							if (lcStride != null) {
								// The four LinearLayout lookups follow the charts in field order,
								// so a missing chart is reported even if a layout is missing too.
								missingId = R.id.llAltitude;
								LinearLayout llAltitude = (LinearLayout) ViewBindings
										.findChildViewById(rootView, R.id.llAltitude);
								if (llAltitude != null) {
									missingId = R.id.llSpeedChart;
									LinearLayout llSpeedChart = (LinearLayout) ViewBindings
											.findChildViewById(rootView, R.id.llSpeedChart);
									if (llSpeedChart != null) {
										missingId = R.id.llStep;
										LinearLayout llStep = (LinearLayout) ViewBindings
												.findChildViewById(rootView, R.id.llStep);
										if (llStep != null) {
											missingId = R.id.llStrideChart;
											LinearLayout llStrideChart = (LinearLayout) ViewBindings
													.findChildViewById(rootView, R.id.llStrideChart);
											if (llStrideChart != null) {
												// The five progress bars are looked up in numeric
												// order. With pbRange3 missing, the error names
												// pbRange3 even if pbRange4 and pbRange5 are also
												// absent.
												missingId = R.id.pbRange1;
												RoundedProgressBar pbRange1 = (RoundedProgressBar) ViewBindings
														.findChildViewById(rootView, R.id.pbRange1);
												if (pbRange1 != null) {
													missingId = R.id.pbRange2;
													RoundedProgressBar pbRange2 = (RoundedProgressBar) ViewBindings
															.findChildViewById(rootView, R.id.pbRange2);
													if (pbRange2 != null) {
														missingId = R.id.pbRange3;
														RoundedProgressBar pbRange3 = (RoundedProgressBar) ViewBindings
																.findChildViewById(rootView, R.id.pbRange3);
														if (pbRange3 != null) {
															missingId = R.id.pbRange4;
															RoundedProgressBar pbRange4 = (RoundedProgressBar) ViewBindings
																	.findChildViewById(rootView, R.id.pbRange4);
															if (pbRange4 != null) {
																missingId = R.id.pbRange5;
																RoundedProgressBar pbRange5 = (RoundedProgressBar) ViewBindings
																		.findChildViewById(rootView, R.id.pbRange5);
																if (pbRange5 != null) {
																	// From here on every lookup is a TextView until
																	// viewHr at the end, so a type mismatch in this
																	// stretch only shows up for a view that is not a
																	// TextView.
																	missingId = R.id.tvAvgHr;
																	TextView tvAvgHr = (TextView) ViewBindings
																			.findChildViewById(rootView, R.id.tvAvgHr);
																	if (tvAvgHr != null) {
																		missingId = R.id.tvAvgSpeed2;
																		TextView tvAvgSpeed2 = (TextView) ViewBindings
																				.findChildViewById(rootView, R.id.tvAvgSpeed2);
																		if (tvAvgSpeed2 != null) {
																			missingId = R.id.tvAvgStepSpeed;
																			TextView tvAvgStepSpeed = (TextView) ViewBindings
																					.findChildViewById(rootView, R.id.tvAvgStepSpeed);
																			if (tvAvgStepSpeed != null) {
																				missingId = R.id.tvAvgStepStride;
																				TextView tvAvgStepStride = (TextView) ViewBindings
																						.findChildViewById(rootView, R.id.tvAvgStepStride);
																				if (tvAvgStepStride != null) {
																					// Example: if tvElevGain and tvMinHr are both
																					// absent, missingId becomes R.id.tvElevGain and this
																					// lookup returns null. Every enclosing block is then
																					// skipped and the message names tvElevGain; tvMinHr
																					// is never searched.
																					missingId = R.id.tvElevGain;
																					TextView tvElevGain = (TextView) ViewBindings
																							.findChildViewById(rootView, R.id.tvElevGain);
																					if (tvElevGain != null) {
																						missingId = R.id.tvElevLoss;
																						TextView tvElevLoss = (TextView) ViewBindings
																								.findChildViewById(rootView, R.id.tvElevLoss);
																						if (tvElevLoss != null) {
																							// The five range texts are checked before the five
																							// time texts, each group in numeric order.
																							missingId = R.id.tvHrRange1;
																							TextView tvHrRange1 = (TextView) ViewBindings
																									.findChildViewById(rootView, R.id.tvHrRange1);
																							if (tvHrRange1 != null) {
																								missingId = R.id.tvHrRange2;
																								TextView tvHrRange2 = (TextView) ViewBindings
																										.findChildViewById(rootView, R.id.tvHrRange2);
																								if (tvHrRange2 != null) {
																									missingId = R.id.tvHrRange3;
																									TextView tvHrRange3 = (TextView) ViewBindings
																											.findChildViewById(rootView, R.id.tvHrRange3);
																									if (tvHrRange3 != null) {
																										missingId = R.id.tvHrRange4;
																										TextView tvHrRange4 = (TextView) ViewBindings
																												.findChildViewById(rootView, R.id.tvHrRange4);
																										if (tvHrRange4 != null) {
																											missingId = R.id.tvHrRange5;
																											TextView tvHrRange5 = (TextView) ViewBindings
																													.findChildViewById(rootView, R.id.tvHrRange5);
																											if (tvHrRange5 != null) {
																												// A missing tvHrTime1 is reported only if all ten
																												// earlier range bars and range texts were found.
																												missingId = R.id.tvHrTime1;
																												TextView tvHrTime1 = (TextView) ViewBindings
																														.findChildViewById(rootView, R.id.tvHrTime1);
																												if (tvHrTime1 != null) {
																													missingId = R.id.tvHrTime2;
																													TextView tvHrTime2 = (TextView) ViewBindings
																															.findChildViewById(rootView, R.id.tvHrTime2);
																													if (tvHrTime2 != null) {
																														missingId = R.id.tvHrTime3;
																														TextView tvHrTime3 = (TextView) ViewBindings
																																.findChildViewById(rootView, R.id.tvHrTime3);
																														if (tvHrTime3 != null) {
																															missingId = R.id.tvHrTime4;
																															TextView tvHrTime4 = (TextView) ViewBindings
																																	.findChildViewById(rootView, R.id.tvHrTime4);
																															if (tvHrTime4 != null) {
																																missingId = R.id.tvHrTime5;
																																TextView tvHrTime5 = (TextView) ViewBindings
																																		.findChildViewById(rootView, R.id.tvHrTime5);
																																if (tvHrTime5 != null) {
																																	// tvMaxHr, tvMaxSpeed and tvMinHr follow
																																	// alphabetical field order, not any grouping by
																																	// meaning.
																																	missingId = R.id.tvMaxHr;
																																	TextView tvMaxHr = (TextView) ViewBindings
																																			.findChildViewById(rootView, R.id.tvMaxHr);
																																	if (tvMaxHr != null) {
																																		missingId = R.id.tvMaxSpeed;
																																		TextView tvMaxSpeed = (TextView) ViewBindings
																																				.findChildViewById(rootView, R.id.tvMaxSpeed);
																																		if (tvMaxSpeed != null) {
																																			missingId = R.id.tvMinHr;
																																			TextView tvMinHr = (TextView) ViewBindings
																																					.findChildViewById(rootView, R.id.tvMinHr);
																																			if (tvMinHr != null) {
																																				missingId = R.id.tvStatement;
																																				TextView tvStatement = (TextView) ViewBindings
																																						.findChildViewById(rootView, R.id.tvStatement);
																																				if (tvStatement != null) {
																																					missingId = R.id.tvStep;
																																					TextView tvStep = (TextView) ViewBindings
																																							.findChildViewById(rootView, R.id.tvStep);
																																					if (tvStep != null) {
																																						missingId = R.id.tvStep2;
																																						TextView tvStep2 = (TextView) ViewBindings
																																								.findChildViewById(rootView, R.id.tvStep2);
																																						if (tvStep2 != null) {
																																							// This is the last of the 38 lookups. Reaching its
																																							// null check means the 37 lookups before it all
																																							// succeeded.
																																							missingId = R.id.viewHr;
																																							HrPillarView viewHr = (HrPillarView) ViewBindings
																																									.findChildViewById(rootView, R.id.viewHr);
																																							if (viewHr != null) {
																																								// This is the only path that returns. The
																																								// NestedScrollView cast happens here, after all
																																								// children are found, so a missing child is always
																																								// reported before a wrong root type. The arguments
																																								// follow the constructor's parameter order.
																																								return new FragmentWorkoutGraphBinding(
																																										(NestedScrollView) rootView,
																																										clRange, hrChart, lcAltitude,
																																										lcSpeed, lcStep, lcStride,
																																										llAltitude, llSpeedChart,
																																										llStep, llStrideChart,
																																										pbRange1, pbRange2,
																																										pbRange3, pbRange4,
																																										pbRange5, tvAvgHr,
																																										tvAvgSpeed2,
																																										tvAvgStepSpeed,
																																										tvAvgStepStride,
																																										tvElevGain, tvElevLoss,
																																										tvHrRange1, tvHrRange2,
																																										tvHrRange3, tvHrRange4,
																																										tvHrRange5, tvHrTime1,
																																										tvHrTime2, tvHrTime3,
																																										tvHrTime4, tvHrTime5,
																																										tvMaxHr, tvMaxSpeed,
																																										tvMinHr, tvStatement,
																																										tvStep, tvStep2,
																																										viewHr);
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// This is reached only after a failed lookup, since the innermost block returns.
		// getResourceName turns the numeric id in missingId into its full package:type/name form
		// for the message.
		String resourceName = rootView.getResources().getResourceName(missingId);
		// The exception type is NullPointerException, and the message is the fixed prefix followed
		// by that resource name.
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
