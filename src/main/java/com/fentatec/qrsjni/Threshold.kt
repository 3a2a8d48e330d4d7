/*
 * A plain holder for eight threshold and configuration values, with equals, hashCode and toString
 * written out by hand.
 */
package com.fentatec.qrsjni

class Threshold(
    @JvmField var fSecThASY : Float,
    @JvmField var iVFVThr : Int,
    @JvmField var iVBRDHr : Int,
    @JvmField var fPVCHighThres : Float,
    @JvmField var ihrHigh : Int,
    @JvmField var ihrLow : Int,
    @JvmField var leadCount : Int,
    @JvmField var initFlag : Int
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the runtime class makes a subclass instance unequal to a Threshold, even when
        // every field matches.
        if (javaClass != other?.javaClass) return false

        other as Threshold

        if (fSecThASY != other.fSecThASY) return false
        if (iVFVThr != other.iVFVThr) return false
        if (iVBRDHr != other.iVBRDHr) return false
        if (fPVCHighThres != other.fPVCHighThres) return false
        if (ihrHigh != other.ihrHigh) return false
        if (ihrLow != other.ihrLow) return false
        if (leadCount != other.leadCount) return false
        if (initFlag != other.initFlag) return false
        return true
    }

    /**
     * This hashes exactly the eight fields that equals compares, so equal instances get equal
     * hashes. Each step multiplies the running result by 31 before adding the next field; for
     * example, 5 then 2 gives 31·5+2 = 157.
     */
    override fun hashCode():Int {
        var result = fSecThASY.hashCode()
        result = 31 * result + iVFVThr
        result = 31 * result + iVBRDHr
        result = 31 * result + fPVCHighThres.hashCode()
        result = 31 * result + ihrHigh
        result = 31 * result + ihrLow
        result = 31 * result + leadCount
        result = 31 * result + initFlag
        return result
    }

    override fun toString() : String = "Threshold(" +
            "fSecThASY=$fSecThASY, " +
            "iVFVThr=$iVFVThr, " +
            "iVBRDHr=$iVBRDHr, " +
            "fPVCHighThres=$fPVCHighThres, " +
            "ihrHigh=$ihrHigh, " +
            "ihrLow=$ihrLow, " +
            "leadCount=$leadCount, " +
            "initFlag=$initFlag" +
            ")"
}
