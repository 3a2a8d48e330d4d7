/*
 * Four arc placements, each tagged with an integer code from 0 to 3 that fromValue looks up.
 */
package app.arc;

public enum ArcPosition {
    ARC_LEFT(0), ARC_RIGHT(1), ARC_TOP_LEFT(2), ARC_TOP_RIGHT(3);

    public int value;

    ArcPosition(int value) {
        this.value = value;
    }

    /**
     * Linear search by code; any unmatched code, such as 7 or -1, falls back to ARC_LEFT.
     */
    public static ArcPosition fromValue(int value) {
        ArcPosition[] values = ArcPosition.values();
        for (ArcPosition position : values) {
            if (position.value == value) {
                return position;
            }
        }
        return ArcPosition.ARC_LEFT;
    }
}
