package app.util

import android.content.Context
import android.location.Location
import android.view.View
import androidx.annotation.StringRes
import com.fentatec.stardata.utils.ByteUtil
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

// The Kotlin forms of the helpers in this package; each one does its work through the helper class.

fun Context.showToast(text: CharSequence) = ToastUtils.show(this, text)

fun Context.showToast(@StringRes res: Int) = ToastUtils.show(this, res)

fun show(vararg views: View?) = DialogUtils.show(*views)

fun hide(vararg views: View?) = DialogUtils.hide(*views)

fun dpToPx(context: Context, dp: Float): Float = DensityUtil.dpToPx(context, dp)

fun sp(context: Context, sp: Float): Float = DensityUtil.sp2px(context, sp)

fun fileExists(file: File?): Boolean = FileUtils.isFileExists(file)

fun File.isFileExists(): Boolean = FileUtils.isFileExists(this)

fun Closeable?.closeQuietly() = FileUtils.closeQuietly(this)

/** Extracts every entry of this zip file into dir under its own name; false if reading or writing fails. */
fun File.unzipTo(dir: File): Boolean = try {
    ZipFile(this).use { zip ->
        for (entry in zip.entries()) {
            val target = File(dir, entry.name)
            val root = dir.canonicalFile
            if (target.canonicalFile != root && !target.canonicalPath.startsWith(root.path + File.separator)) {
                throw IOException("Entry outside target directory: ${entry.name}")
            }
            if (entry.isDirectory) {
                target.mkdirs()
            } else {
                target.parentFile?.mkdirs()
                zip.getInputStream(entry).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
            }
        }
    }
    true
} catch (e: IOException) {
    e.printStackTrace()
    false
}

fun String.encodeToBytes(): ByteArray = ByteUtil.toBytes(this)

fun formatDate(time: Long, pattern: String): String = DateUtils.formatDate(time, pattern)

fun formatMinutes(minutes: Int): String = DateUtils.formatMinutes(minutes)

fun secondsBetween(start: Long, end: Long): Float = DateUtils.secondsBetween(start, end)

/** Whole seconds from start to end, both in milliseconds. */
fun durationBetween(start: Long, end: Long): Int = DateUtils.secondsBetween(start, end).toInt()

fun targetHeartRate(age: Int, rest: Int, fraction: Float): Int = HeartRateUtils.targetHeartRate(age, rest, fraction)

val Int.isValidHeartRate: Boolean
    get() = HeartRateUtils.isValidHeartRate(this)

/**
 * Positions (0 to 2) of the readings in a group of three that do not belong with the others: an
 * invalid heart rate, or one more than a fifth away from the group's median.
 */
fun outliers(a: Int, b: Int, c: Int): IntArray {
    val group = intArrayOf(a, b, c)
    val median = group.sorted()[1]
    return group.indices.filter {
        !group[it].isValidHeartRate || Math.abs(group[it] - median) * 5 > median
    }.toIntArray()
}

/** A fix with a real position: latitude and longitude in range and not both zero. */
val Location.isValid: Boolean
    get() = latitude in -90.0..90.0 && longitude in -180.0..180.0 && (latitude != 0.0 || longitude != 0.0)

fun Location.distance(other: Location): Float = distanceTo(other)

fun Location.isDistinctFrom(other: Location): Boolean = latitude != other.latitude || longitude != other.longitude
