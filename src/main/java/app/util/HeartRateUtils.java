package app.util;

public class HeartRateUtils {

    /**
     * The heart rate at the given fraction of the reserve between the resting rate and the
     * age-predicted maximum (220 - age). For example, age 40, rest 0, fraction 0.5 gives 90.
     */
    public static int targetHeartRate(int age, int restHeartRate, float fraction) {
        return (int) ((220 - age - restHeartRate) * fraction + restHeartRate);
    }

    public static boolean isValidHeartRate(int heartRate) {
        return heartRate >= 30 && heartRate <= 300;
    }
}
