/*
 * Wraps one Workout and turns its raw fields into what the screens show: resource ids for titles
 * and icons, texts formatted in the default locale, conversions from metres and metres per second,
 * and the files it owns. Many getters are plain aliases of one another. The only state it keeps is
 * the voice-guide stage. voiceStage updates that stage on each call and isStageChanged then reads
 * it, so voiceStage must be called first. stages() computes the four stage bounds once, and
 * stageAt looks a time up in them.
 */
package com.sk.common;

import android.content.Context;

import com.fentatec.ekg.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;

/**
 * A workout as the screens show it: its texts, its stages and its voice-guide progress.
 */
public class WorkoutWrapper {
    /**
     * Five minutes in milliseconds, the longest a warm-up or cool-down may last in stages().
     */
    private static final long STAGE_MILLIS = 5 * 60 * 1000L;

    private final Workout workout;
    /**
     * Stage resource id returned by the previous voiceStage call; 0 before the first call.
     */
    private int lastStage;
    /**
     * Whether the latest voiceStage call returned a different stage than the call before it.
     */
    private boolean stageChanged;

    public WorkoutWrapper(Workout workout) {
        this.workout = workout;
    }

    public Workout getWorkout() {
        // getWorkout, raw, data, getDetail and targets all hand out this same instance rather than
        // a copy.
        return workout;
    }

    public Workout raw() {
        return workout;
    }

    public Workout data() {
        return workout;
    }

    public Workout getDetail() {
        return workout;
    }

    public long getId() {
        return workout.getId();
    }

    public int getType() {
        return workout.getType();
    }

    public int getWorkoutType() {
        return workout.getType();
    }

    public int getTitle() {
        return titleRes();
    }

    public int getDuration() {
        return getDurationSeconds();
    }

    public float getCalories() {
        return workout.getCalorie();
    }

    public int sportType() {
        return workout.getType();
    }

    public int titleRes() {
        // Type codes 6 and 7, and any code not listed, fall to the unknown title.
        switch (workout.getType()) {
            case 1:
                return R.string.workout_type_walking;
            case 2:
                return R.string.workout_type_running;
            case 3:
                return R.string.workout_type_biking;
            case 4:
                return R.string.workout_type_jogging;
            case 5:
                return R.string.workout_type_amble;
            case 8:
                return R.string.workout_type_mountaineering;
            default:
                return R.string.workout_type_unknown;
        }
    }

    public long getStartTime() {
        return workout.getStartTime();
    }

    public long startTime() {
        return workout.getStartTime();
    }

    public long getEndTime() {
        return workout.getEndTime();
    }

    public String getTime() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers. The start time is read as epoch milliseconds and shown in the device's time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(workout.getStartTime()));
    }

    public String getTimeText() {
        return getTime();
    }

    public int getDurationSeconds() {
        return workout.getDurationInSec();
    }

    public int totalSeconds() {
        return workout.getDurationInSec();
    }

    public String durationText() {
        return getDurationText();
    }

    public String getDurationText() {
        int seconds = workout.getDurationInSec();
        // Hours are not wrapped, so 3725 seconds gives 01:02:05 and 100 hours gives three hour
        // digits.
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Metres.
     */
    public float getDistance() {
        return workout.getDistance();
    }

    public float distance() {
        return workout.getDistance();
    }

    /**
     * Kilometres.
     */
    public float distanceValue() {
        return workout.getDistance() / 1000f;
    }

    public String distanceText() {
        return getDistanceText();
    }

    public String getDistanceText() {
        // Metres to kilometres with two decimals, e.g. 5234 m gives 5.23.
        return String.format(Locale.getDefault(), "%.2f", workout.getDistance() / 1000f);
    }

    /**
     * Metres per second.
     */
    public float getAvgSpeed() {
        return workout.getAvgSpeed();
    }

    /**
     * Kilometres per hour.
     */
    public String getAvgSpeedText() {
        // Multiplying by 3.6 turns m/s into km/h, e.g. 2.5 m/s gives 9.0.
        return String.format(Locale.getDefault(), "%.1f", workout.getAvgSpeed() * 3.6f);
    }

    public String avgSpeedText() {
        return getAvgSpeedText();
    }

    /**
     * Minutes and seconds per kilometre, e.g. 5'30".
     */
    public String getPaceText() {
        int pace = workout.getAvgPace();
        // The pace is taken as seconds per kilometre: 330 splits into 5 minutes and 30 seconds.
        return String.format(Locale.getDefault(), "%d'%02d\"", pace / 60, pace % 60);
    }

    public String getCalorieText() {
        return String.format(Locale.getDefault(), "%.0f", workout.getCalorie());
    }

    public int getSteps() {
        return workout.getSteps();
    }

    public String getStepFrequencyText() {
        return String.valueOf(workout.getAvgStepSpeed());
    }

    public String getStrideText() {
        return String.valueOf(workout.getAvgStride());
    }

    public String getElevationGainText() {
        return String.format(Locale.getDefault(), "%.0f", workout.getRise());
    }

    public String elevationGain() {
        return getElevationGainText();
    }

    public String getElevationLossText() {
        return String.format(Locale.getDefault(), "%.0f", workout.getDecline());
    }

    public String elevationLoss() {
        return getElevationLossText();
    }

    public boolean hasLocation() {
        // hasLocation and hasTrack both answer from needLocation.
        return workout.needLocation();
    }

    public boolean hasTrack() {
        return workout.needLocation();
    }

    public boolean hasStep() {
        return workout.needStep();
    }

    public File getFile(Context context, String suffix) {
        return workout.getFile(context, suffix);
    }

    public File fileFor(Context context, String suffix) {
        return workout.getFile(context, suffix);
    }

    /**
     * The burnt calories as the largest food of which at least one is eaten: the text and its
     * picture.
     */
    public Pair<String, Integer> getFoodEquivalent(Context context) {
        // Thresholds are checked from the largest unit down; below 230 kcal the apple unit of 95
        // is kept.
        float calorie = workout.getCalorie();
        int name = R.string.food_apple;
        int icon = R.drawable.ic_fire;
        float unit = 95f;
        if (calorie >= 500f) {
            name = R.string.food_hamburger;
            icon = R.drawable.ic_fire;
            unit = 500f;
        } else if (calorie >= 230f) {
            name = R.string.food_rice;
            icon = R.drawable.ic_fire;
            unit = 230f;
        }
        // The ratio goes to the format string as a float, e.g. 300 kcal picks rice and passes 300
        // / 230, about 1.30.
        String text = context.getString(R.string.format_food_equivalent, calorie / unit, context.getString(name));
        return new Pair<>(text, icon);
    }

    /**
     * Four levels of average speed (m/s); women reach each level at 90% of the men's speed.
     */
    public int getSpeedLevelIcon(int gender, float avgSpeed) {
        // Dividing by 0.9 lifts a woman's speed onto the men's scale: 2.8 m/s becomes about 3.11
        // and gets level 3, while a man at 2.8 m/s gets level 2.
        float speed = gender == User.FEMALE ? avgSpeed / 0.9f : avgSpeed;
        if (speed >= 4f) {
            return R.drawable.ic_speed_level_4;
        } else if (speed >= 3f) {
            return R.drawable.ic_speed_level_3;
        } else if (speed >= 2f) {
            return R.drawable.ic_speed_level_2;
        }
        return R.drawable.ic_speed_level_1;
    }

    // region stages and voice guide

    public Workout targets() {
        return workout;
    }

    public Target target() {
        return workout.getTarget();
    }

    public int intensityLevel() {
        return workout.getLevel();
    }

    public boolean hasVoiceGuide() {
        return workout.hasTarget();
    }

    public boolean isCompleted() {
        return workout.isTargetComplete();
    }

    /**
     * Completion of the target, 1 when reached.
     */
    public float progress() {
        return workout.getTargetCompletion();
    }

    public float getProgress() {
        return progress();
    }

    /**
     * Completion at which the warm-up ends: five minutes of a duration target (at most half of
     * it), a fifth of a distance target.
     */
    public float targetProgress() {
        Target target = workout.getTarget();
        if (target.getType() == Target.DURATION && target.getValue() > 0) {
            // The target value is taken in seconds: 1800 gives 300 / 1800, about 0.17, while 400
            // gives 0.75, which is capped at 0.5. A value of 0 or less, or a non-duration target,
            // falls through to 0.2.
            return Math.min(0.5f, 300f / target.getValue());
        }
        return 0.2f;
    }

    /**
     * The stage to speak: running until the warm-up ends, warmed up until half, steady until the
     * target, then done. Remembers whether it changed since the previous call.
     */
    public int voiceStage(float progress, float targetProgress) {
        int stage;
        // Thresholds are checked from the highest down, so when targetProgress is 0.5 or more the
        // mn_warming_up stage is never returned.
        if (progress >= 1f) {
            stage = R.string.mn_half_completed_running;
        } else if (progress >= 0.5f) {
            stage = R.string.mn_running_steady;
        } else if (progress >= targetProgress) {
            stage = R.string.mn_warming_up;
        } else {
            stage = R.string.mn_running_ok;
        }
        // Only the immediately previous call counts, so a second call with the same stage clears
        // the flag again.
        stageChanged = stage != lastStage;
        lastStage = stage;
        return stage;
    }

    public boolean isStageChanged() {
        // Reflects only the most recent voiceStage call.
        return stageChanged;
    }

    /**
     * Stage bounds: start, end of warm-up, start of cool-down, end. Warm-up and cool-down take
     * five minutes each, at most a quarter of the workout.
     */
    public long[] stages() {
        long start = workout.getStartTime();
        // An end before the start is clamped to the start, which gives four equal bounds.
        long end = Math.max(start, workout.getEndTime());
        // Each edge stage is the smaller of five minutes and a quarter of the span: a 12-minute
        // workout gives 720000 / 4 = 180000 ms, and a 60-minute one gives 300000 ms.
        long stage = Math.min(STAGE_MILLIS, (end - start) / 4);
        return new long[]{start, start + stage, end - stage, end};
    }

    public int stageAt(long[] stages, long time) {
        // Expects the four-element array from stages(). Times before the start also count as
        // warm-up, the end itself is still cool-down, and later times are recovery. With a
        // zero-length span, the start time already reads as cool-down.
        if (time < stages[1]) {
            return R.string.stageWarmUp;
        } else if (time < stages[2]) {
            return R.string.stageTraining;
        } else if (time <= stages[3]) {
            return R.string.stageCoolDown;
        }
        return R.string.stageRecover;
    }

    // endregion
}
