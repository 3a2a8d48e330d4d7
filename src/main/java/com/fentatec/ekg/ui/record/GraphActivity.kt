/*
 * Shows the report's minuteStatis lists as two swipeable charts, each combining bars and a line.
 * onCreate reads the Report from the intent and sums minuteStatisBeat, minuteStatisS and
 * minuteStatisV in chunks of 60 entries. It then adds one Triple per page, holding a legend label,
 * the chunk sums for the bars, and those sums as percentages of the beat sum for the line. The
 * adapter builds each chart at bind time, placing chunk i at x = 1/48 + i/24, and
 * DateAxisFormatter maps that position back to a date through the shared report field. The page
 * callback changes the title and indicator images to match the visible page.
 */
package com.fentatec.ekg.ui.record

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.components.Legend.LegendForm
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment
import com.github.mikephil.charting.components.Legend.LegendOrientation
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment
import com.github.mikephil.charting.components.XAxis.XAxisPosition
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.fentatec.ekg.R
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.data.model.Report
import com.fentatec.ekg.databinding.ActivityGraphBinding
import com.fentatec.ekg.databinding.ItemGraphBinding
import com.fentatec.ekg.ui.user.UserViewModel
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import app.util.dpToPx
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import dagger.hilt.android.AndroidEntryPoint
import app.datepicker.GridSpacingDecoration
import androidx.viewbinding.ViewBinding

@AndroidEntryPoint
class GraphActivity : BaseActivity<ActivityGraphBinding, UserViewModel>() {
    companion object {
        /**
         * Puts the Report under the "data" key, which onCreate requires; launching without it
         * makes the non-null assertion throw.
         */
        fun start(context: Context, report: Report) {
            context.startActivity(
                Intent(
                    context,
                    GraphActivity::class.java
                ).apply { putExtra("data", report) }
            )
        }
    }

    /**
     * Set in onCreate before the adapter is attached. DateAxisFormatter reads it while drawing
     * labels, so it must be initialized before any chart binds.
     */
    lateinit var report: Report

    /**
     * In each item, first names the bar set, second gives one bar per chunk on the right axis and
     * third gives the line on the left axis; both lists are indexed by chunk.
     */
    private val graphAdapter = object : ItemAdapter<ItemGraphBinding, Triple<String, List<Int>, List<Float>>>() {
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            // Only ItemGraphBinding holders are bound; any other binding type is left untouched.
            val binding = holder.binding as? ItemGraphBinding? ?: return
            val item = items[position]

            val mChart = binding.chart

            val xAxis = mChart.xAxis
            xAxis.setAxisMinimum(0f)
            xAxis.setDrawGridLines(false)
            xAxis.setGranularity(1f)
            xAxis.setLabelCount(9)
            xAxis.position = XAxisPosition.BOTTOM
            xAxis.textColor = getColor(R.color.black2)
            // The offset matches the half-slot shift of the entries below, so chunk 3 at x = 1/48
            // + 3/24 formats as 3/24 day, which is 10,800,000 ms after the report start.
            xAxis.valueFormatter = DateAxisFormatter(1f / 48f, this@GraphActivity)

            val leftAxis = mChart.axisLeft
            leftAxis.setAxisMinimum(0f)
            leftAxis.setDrawGridLines(true)
            leftAxis.textColor = getColor(R.color.black2)

            val rightAxis = mChart.axisRight
            rightAxis.setAxisMinimum(0f)
            rightAxis.setDrawGridLines(false)
            rightAxis.setGranularity(1f)
            rightAxis.textColor = getColor(R.color.black2)

            val description = mChart.description
            description.isEnabled = false

            val legend = mChart.legend
            legend.form = LegendForm.CIRCLE
            legend.horizontalAlignment = LegendHorizontalAlignment.LEFT
            legend.orientation = LegendOrientation.HORIZONTAL
            legend.textColor = getColor(R.color.black2)
            legend.verticalAlignment = LegendVerticalAlignment.TOP

            // Each chunk takes a slot 1/24 wide, and its entry sits in the middle of that slot:
            // index 0 at about 0.0208, index 1 at 0.0625.
            val values = item.second.mapIndexed { i, v ->
                BarEntry(1f / 48f + i / 24f, v.toFloat())
            }

            val set1 = BarDataSet(values, item.first).apply {
                axisDependency = YAxis.AxisDependency.RIGHT
                setColor(this@GraphActivity.getColor(R.color.colorPrimaryLight))
            }

            val barData = BarData(set1).apply {
                setDrawValues(false)
                // A width of 0.04 is just under the slot width of about 0.0417, which leaves a
                // thin gap between neighbouring bars.
                setBarWidth(0.04f)
            }

            val values2 = item.third.mapIndexed { i, v ->
                Entry(1f / 48f + i / 24f, v)
            }

            val line = LineDataSet(values2, getString(R.string.标准差)).apply {
                axisDependency = YAxis.AxisDependency.LEFT
                setColor(this@GraphActivity.getColor(R.color.color_text_selected))
                setCircleColor(this@GraphActivity.getColor(R.color.color_text_selected))
            }

            val lineData = LineData(line).apply {
                setDrawValues(false)
            }

            val data = CombinedData().apply {
                setData(barData)
                setData(lineData)
            }

            // BAR comes before LINE, so the line is painted over the bars.
            mChart.drawOrder = arrayOf(
                DrawOrder.BAR,
                DrawOrder.BUBBLE,
                DrawOrder.CANDLE,
                DrawOrder.LINE,
                DrawOrder.SCATTER
            )

            mChart.data = data

            mChart.setTouchEnabled(false)
            // Fixing both the minimum and maximum to 15 shows a window 15 x units wide, and with
            // touch disabled the user cannot pan to the rest.
            mChart.setVisibleXRange(15f, 15f)
            mChart.invalidate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)

        window.decorView.setBackgroundResource(R.color.colorMainLight)

        // level and averageVariance get the raw chunk sums of minuteStatisS and minuteStatisV for
        // the bars; y and variance get the same sums as percentages of the chunk's beat sum for
        // the lines.
        val level = mutableListOf<Int>()
        val variance = mutableListOf<Float>()
        val averageVariance = mutableListOf<Int>()

        val y = mutableListOf<Float>()
        report = intent.getParcelableExtra<Report?>("data")!!

        var i = 0
        // Walks minuteStatisBeat in chunks of up to 60 entries. minuteStatisS and minuteStatisV
        // are read with the same idx, so they must be at least as long, or an
        // IndexOutOfBoundsException is thrown. An empty list yields no chunks and two empty
        // charts.
        while (i < report.minuteStatisBeat.size) {
            var beat = 0
            var variance5 = 0
            var averageVariance5 = 0
            var selected = 0
            var j = 0

            while (j < 60) {
                val idx = i + j

                // The final chunk may be shorter; selected counts the entries it actually held.
                if (idx >= report.minuteStatisBeat.size) {
                    break
                }

                beat += report.minuteStatisBeat[idx]
                variance5 += report.minuteStatisS[idx]
                averageVariance5 += report.minuteStatisV[idx]

                ++selected
                ++j
            }

            level.add(variance5)
            averageVariance.add(averageVariance5)

            // A zero beat sum would make the float division give NaN or Infinity, so both
            // percentages are set to 0 instead.
            if (beat == 0) {
                y.add(0f)
                variance.add(0f)
            } else {
                // Example: an S sum of 30 over a beat sum of 3000 gives 30 * 100 / 3000 = 1.0.
                y.add(variance5 * 100f / beat)
                variance.add(averageVariance5 * 100f / beat)
            }

            // Advances by the number of entries consumed, so 130 entries give chunks of 60, 60 and
            // 10.
            i += selected
        }

        // Page 0 pairs the minuteStatisS sums with y, and page 1 pairs the minuteStatisV sums with
        // variance; this order must match the positions handled in pageChangeListener.
        graphAdapter.addItem(
            Triple(
                getString(R.string.影响程度),
                level,
                y
            )
        )

        graphAdapter.addItem(
            Triple(
                getString(R.string.分散程度),
                averageVariance,
                variance
            )
        )

        binding.pager.adapter = graphAdapter

        binding.pager.addItemDecoration(
            GridSpacingDecoration(
                RecyclerView.VERTICAL,
                dpToPx(context, 12f).toInt(),
                true
            )
        )

        // The callback is a property initialized when the activity is constructed, so it already
        // exists here even though it is declared below.
        binding.pager.registerOnPageChangeCallback(pageChangeListener)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Position 0 is the first page added above; every other position is treated as the
            // second page.
            when (position) {
                0 -> {
                    setTitle(R.string.影响分析)
                    binding.ivInd0.setImageResource(R.drawable.indicator_selected)
                    binding.ivInd1.setImageResource(R.drawable.indicator_unselected)
                }

                else -> {
                    setTitle(R.string.分散分析)
                    binding.ivInd0.setImageResource(R.drawable.indicator_unselected)
                    binding.ivInd1.setImageResource(R.drawable.indicator_selected)
                }
            }
        }
    }
}
