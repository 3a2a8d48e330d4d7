/*
 * Mutable holder for three integers, jPlus60, stSlope and heartRate, with accessors and a readable
 * toString.
 */
package com.fentatec.stardata.data;

public class Qtc {
    public int jPlus60;
    public int stSlope;
    public int heartRate;

    public int getJPlus60() {
        return jPlus60;
    }

    public void setJPlus60(int jPlus60) {
        this.jPlus60 = jPlus60;
    }

    public int getStSlope() {
        return stSlope;
    }

    public void setStSlope(int stSlope) {
        this.stSlope = stSlope;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }


    /**
     * Prints all three fields, e.g. "Qtc{jPlus60=5, stSlope=-2, heartRate=72}".
     */
    @Override
    public String toString() {
        return "Qtc{" +
                "jPlus60=" + jPlus60 +
                ", stSlope=" + stSlope +
                ", heartRate=" + heartRate +
                '}';
    }
}
