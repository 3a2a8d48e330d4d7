/*
 * Shows a recorded workout's route on an AMap map and fills summary text views with its steps,
 * distance, time and pace. The factory puts the workout and an optional record into the arguments.
 * onCreate wraps them, and onCreateView then sets up the map, draws the trail and writes the
 * summary. The trail and the step count both read the workout's ".sport" file through
 * workout.getFile, so workout must be assigned in onCreate before the view is created. The map
 * view's onCreate is called in onCreateView and its onDestroy in onDestroyView.
 */
package com.fentatec.ekg.ui.workout

import android.graphics.Typeface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.sk.common.Step
import com.sk.common.Workout
import com.sk.http.model.SFollow
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.ui.base.BaseFragment
import com.fentatec.ekg.databinding.FragmentWorkoutTrailBinding
import com.fentatec.ekg.ui.record.RecordViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import com.sk.http.model.RecordWrapper
import com.sk.common.LocalUser
import app.util.DialogUtils
import com.sk.common.WorkoutWrapper

@AndroidEntryPoint
class WorkoutTrailFragment :
    BaseFragment<FragmentWorkoutTrailBinding, RecordViewModel>(R.layout.fragment_workout_trail) {

    @JvmField
    var localUser: LocalUser? = null

    /**
     * Set in onCreate from the "data" argument; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var workout: WorkoutWrapper

    /**
     * Stays null when the arguments carry no "extra" record.
     */
    private var record: RecordWrapper? = null
    private var map: AMap? = null
    private var mapView: TextureMapView? = null
    /**
     * Lazy, so the font asset is loaded once, on first use in updateSummary, when ctx is
     * available.
     */
    private val valueTypeface by lazy { Typeface.createFromAsset(ctx.assets, "fonts/Roboto-Regular.ttf") }

    /**
     * Placeholder shown when the step count, distance or pace has no usable value.
     */
    var defaultValue: String = "--"

    /**
     * Runs for every map touch; stopping the parent from intercepting lets drags pan the map
     * instead of scrolling an enclosing container. The event itself is not read.
     */
    private fun disallowParentIntercept(it: MotionEvent){
        binding.mapView.parent.requestDisallowInterceptTouchEvent(true)
    }

    companion object {

        /**
         * Keys "data" and "extra" must match those read in onCreate; the record is stored only
         * when non-null.
         */
        fun newInstance(workout: Workout, record: SRecord?, follow: SFollow?): WorkoutTrailFragment {
            return WorkoutTrailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", workout)
                    if (record != null) {
                        putParcelable("extra", record)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localUser = app.localUser
        arguments?.run {
            // The !! throws if the fragment was created without a "data" argument.
            val data1: Workout = getParcelable("data")!!
            workout = WorkoutWrapper(data1)
            getParcelable<SRecord>("extra")?.let {
                record = RecordWrapper(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the binding here, so binding is usable only after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        mapView = binding.mapView.also {
            //MapFragment重写Fragment生命周期的方法，以便于AMap同步生命周期
            //Activity重写Activity的onCreat()、onPause()、onResume()方法并调用mapFragment.onCreate()、mapFragment.onPause()、mapFragment.onResume()也能达到同样的效果。
            it.onCreate(savedInstanceState)

            // Only locales whose language code is "zh" get Chinese map labels; all others get
            // English.
            if (Locale.getDefault().language == "zh")
                it.map.setMapLanguage("zh_cn")
            else
                it.map.setMapLanguage("en")

            map = it.map
            map?.apply {
                uiSettings.setZoomControlsEnabled(false)
                // This is only the starting zoom; drawTrail replaces the camera either by fitting
                // the route or by moving to the default position.
                moveCamera(CameraUpdateFactory.zoomTo(15f)) //设置地图的缩放比例
                setMapTextZIndex(2)
                mapType = 3
                // Called after map is assigned, because drawTrail dereferences map with !!.
                drawTrail()
            }
        }

        updateSummary()
        DialogUtils.showStatement(ctx, binding.tvStatement)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the onCreate call made in onCreateView.
        mapView?.onDestroy()
    }

    /**
     * draw myTrail
     */
    private fun drawTrail() {
        val steps = Workout.fromFile(workout.getFile(ctx, ".sport"))
        // More than three points are needed; with zero to three the else branch only centres the
        // default position at zoom 10, with no markers or line.
        if (steps != null && steps.size > 3) {
            //绘制起点
            val beginDP = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    ctx.resources,
                    R.drawable.ic_map_start
                )
            )
            val beginOpt = MarkerOptions()
            beginOpt.icon(beginDP).position(LatLng(steps[0].latitude, steps[0].longitude))
            map!!.addMarker(beginOpt)

            //绘制终点
            val endDP = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    ctx.resources,
                    R.drawable.ic_map_end
                )
            )
            val endOpt = MarkerOptions()
            endOpt.icon(endDP).position(LatLng(steps[steps.size - 1].latitude, steps[steps.size - 1].longitude))
            map!!.addMarker(endOpt)

            val wayPolyline = PolylineOptions()
            val builder = LatLngBounds.Builder()
            // Each point goes into both the line and the bounds builder, so the fitted camera
            // covers the whole route.
            steps.forEach {
                val latLng = LatLng(it.latitude, it.longitude)
                wayPolyline.add(latLng)
                builder.include(latLng)
            }
            wayPolyline.width(10f).geodesic(true).color(Color.GREEN) // 设置颜色
            // After the line is added, the camera animates to the route bounds with 100 pixels of
            // padding.
            map!!.addPolyline(wayPolyline)

            // calculate bounds
            map!!.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    100
                )
            ) // by map padding
        } else {
            //默认定位到深圳
            map!!.moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        LatLng(
                            22.543527,
                            114.057939,
                        ), 10f, 0f, 0f
                    )
                )
            )
        }

        //轨迹地图内置拖动
        map!!.setOnMapTouchListener {
            disallowParentIntercept(it)
        }
    }

    /**
     * summary information
     */
    private fun updateSummary() {
        // Starts as the placeholder and is replaced only when step data exists.
        var stepCount = String.format(
            ctx.getString(R.string.summary_total_step_format),
            defaultValue
        )

        // The last entry's step value is taken as the total and truncated by toInt, so 1234.7
        // shows as "1234".
        val steps = Step.fromFile(workout.getFile(ctx, ".sport"))
        if (steps != null && steps.size > 0) {
            stepCount = String.format(
                ctx.getString(R.string.summary_total_step_format),
                steps[steps.size - 1].step.toInt().toString()
            )
        }

        binding.tvTotalStep.text = stepCount

        // Only the exact string "0" becomes the placeholder; other zero-like text is shown as it
        // is.
        val distance = when (workout.distanceText() == "0") {
            true -> defaultValue
            else -> workout.distanceText()
        }

        binding.tvTotalDistance.text = String.format(ctx.getString(R.string.summary_total_distance_format), distance)
        binding.tvTotalTime.text = String.format(ctx.getString(R.string.summary_total_time_format), workout.durationText())

        var speedSt: String = ctx.getString(R.string.summary_max_pace_invalid)
        // Pace is shown only when the distance value is above 1; otherwise the invalid-pace text
        // stays. A non-positive avgPace gives the placeholder.
        if (workout.distanceValue() > 1) {
            // avgPace is split into minutes and seconds by dividing by 60 and taking the
            // remainder; an integer 390 gives 6 and 30.
            speedSt = if (workout.data().avgPace > 0) String.format(
                ctx.getString(R.string.summary_avg_pace_format),
                workout.data().avgPace / 60,
                workout.data().avgPace % 60
            ) else defaultValue
        }

        // The asset font is applied only to the pace view.
        binding.tvSpeed.apply {
            text = speedSt
            typeface = valueTypeface
        }
    }
}
