package com.sk.rxble.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Holder for JNA structure types that mirror a native HRV result.
 */
public class HrvLibStruct {

    /**
     * JNA maps these public fields onto a native struct: six ints, then seven doubles. Field types
     * must match the native declaration. With default alignment the ints take 24 bytes, the
     * doubles start at offset 24 with no padding, and the total is 24 + 56 = 80 bytes.
     */
    public static class HRV_RESULT extends Structure {

        /**
         * ByReference passes a pointer to the struct, and ByValue passes a copy.
         */
        public static class ByReference extends HRV_RESULT implements Structure.ByReference {
        }

        public static class ByValue extends HRV_RESULT implements Structure.ByValue {
        }

        /**
         * number of intervals taken into account to create the histogram.The interval between two QRS
         */
        public int mHrvNNs;
        /**
         * NN interval length present in more than 95% of the HRV measurements register ranges[255].
         * This parameter is used to correct the TINN
         */
        public int mHrvNNMean;
        /**
         * standard deviation of the sequences of normal “NN” intervals<br/>
         */
        public int mHrvSDNN;

        /**
         * square root of the mean of the squares of the sequences of normal “NN” intervals<br/>
         */
        public int mHrvRMSSD;

        /**
         * standard deviation of the average NN intervals for each 5 minutes of a 24-hour HRV recording<br/>
         */
        public int mHrvSDANN;

        /**
         * mean of the standard deviations (SDNNs) of NN interval during all 5-minute segments<br/>
         * of 24 hours HRV recording
         */
        public int mHrvSDANNIndex;

        /**
         * normalized power in VLF band <b>(uses Welch’s method)</b>
         */
        public double mHrvVLF;

        /**
         * normalized power in LF band <b>(uses Welch’s method)</b>
         */
        public double mHrvLF;


        /**
         * absolute power in HF band <b>(uses Welch’s method)</b>
         */

        public double mHrvHf;


        /**
         * total power in ms^2
         */
        public double mHrvTp;


        /**
         * normalized power in LF band <b>( LF/(TP- VLF)*100)</b>
         */
        public double mHrvLFNorm;


        /**
         * normalized power in HF band <b>( HF/(TP- VLF)*100)</b>
         */
        public double mHrvHFNorm;

        /**
         * spectral ratio between LF band and HF band<i>( LF/HF)</i>
         */
        public double mHrvRadioLfHf;


        /**
         * JNA lays out memory from this list. Every name must match a public field exactly.
         * Reordering shifts the offsets and misreads the values.
         */
        @Override
        public List<String> getFieldOrder() {
            return Arrays.asList("mHrvNNs", "mHrvNNMean", "mHrvSDNN",
                    "mHrvRMSSD", "mHrvSDANN", "mHrvSDANNIndex", "mHrvVLF", "mHrvLF", "mHrvHf",
                    "mHrvTp", "mHrvLFNorm", "mHrvHFNorm", "mHrvRadioLfHf");
        }


        /**
         * These accessors are not fields, so JNA ignores them when computing the layout.
         */
        public int getmHrvNNs() {
            return mHrvNNs;
        }

        public void setmHrvNNs(int mHrvNNs) {
            this.mHrvNNs = mHrvNNs;
        }

        public int getmHrvNNMean() {
            return mHrvNNMean;
        }

        public void setmHrvNNMean(int mHrvNNMean) {
            this.mHrvNNMean = mHrvNNMean;
        }

        public int getmHrvSDNN() {
            return mHrvSDNN;
        }

        public void setmHrvSDNN(int mHrvSDNN) {
            this.mHrvSDNN = mHrvSDNN;
        }

        public int getmHrvRMSSD() {
            return mHrvRMSSD;
        }

        public void setmHrvRMSSD(int mHrvRMSSD) {
            this.mHrvRMSSD = mHrvRMSSD;
        }

        public int getmHrvSDANN() {
            return mHrvSDANN;
        }

        public void setmHrvSDANN(int mHrvSDANN) {
            this.mHrvSDANN = mHrvSDANN;
        }

        public int getmHrvSDANNIndex() {
            return mHrvSDANNIndex;
        }

        public void setmHrvSDANNIndex(int mHrvSDANNIndex) {
            this.mHrvSDANNIndex = mHrvSDANNIndex;
        }

        public double getmHrvVLF() {
            return mHrvVLF;
        }

        public void setmHrvVLF(double mHrvVLF) {
            this.mHrvVLF = mHrvVLF;
        }

        public double getmHrvLF() {
            return mHrvLF;
        }

        public void setmHrvLF(double mHrvLF) {
            this.mHrvLF = mHrvLF;
        }

        public double getmHrvHf() {
            return mHrvHf;
        }

        public void setmHrvHf(double mHrvHf) {
            this.mHrvHf = mHrvHf;
        }

        public double getmHrvTp() {
            return mHrvTp;
        }

        public void setmHrvTp(double mHrvTp) {
            this.mHrvTp = mHrvTp;
        }

        public double getmHrvLFNorm() {
            return mHrvLFNorm;
        }

        public void setmHrvLFNorm(double mHrvLFNorm) {
            this.mHrvLFNorm = mHrvLFNorm;
        }

        public double getmHrvHFNorm() {
            return mHrvHFNorm;
        }

        public void setmHrvHFNorm(double mHrvHFNorm) {
            this.mHrvHFNorm = mHrvHFNorm;
        }

        public double getmHrvRadioLfHf() {
            return mHrvRadioLfHf;
        }

        public void setmHrvRadioLfHf(double mHrvRadioLfHf) {
            this.mHrvRadioLfHf = mHrvRadioLfHf;
        }

        @Override
        public String toString() {
            return "HRV_RESULT{" +
                    "mHrvNNs=" + mHrvNNs +
                    ", mHrvNNMean=" + mHrvNNMean +
                    ", mHrvSDNN=" + mHrvSDNN +
                    ", mHrvRMSSD=" + mHrvRMSSD +
                    ", mHrvSDANN=" + mHrvSDANN +
                    ", mHrvSDANNIndex=" + mHrvSDANNIndex +
                    ", mHrvVLF=" + mHrvVLF +
                    ", mHrvLF=" + mHrvLF +
                    ", mHrvHf=" + mHrvHf +
                    ", mHrvTp=" + mHrvTp +
                    ", mHrvLFNorm=" + mHrvLFNorm +
                    ", mHrvHFNorm=" + mHrvHFNorm +
                    ", mHrvRadioLfHf=" + mHrvRadioLfHf +
                    '}';
        }
    }
}
