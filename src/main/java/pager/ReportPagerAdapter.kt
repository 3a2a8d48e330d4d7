/*
 * Shows one Report as three fixed pages, each built from its own binding and picked by position,
 * and passes taps on chosen views to the listener together with the report. No page exists until
 * setReport is called, because the count is zero while the report is null. Each new report rebinds
 * all three pages.
 */
package pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.data.model.Report
import com.fentatec.ekg.databinding.ItemAbnormalBinding
import com.fentatec.ekg.databinding.ItemHeartRateBinding
import com.fentatec.ekg.databinding.ItemSummaryBinding
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder

/**
 * The pages of one custom report: summary, heart rate and abnormal beats. Taps on the health
 * icon and texts and on the abnormal-beat titles and card go to the listener with the report.
 */
class ReportPagerAdapter(private val listener: ItemClickListener<ViewBinding, Report>) :
    RecyclerView.Adapter<ItemViewHolder<ViewBinding>>() {
    /**
     * Null until setReport. getItemCount and onBindViewHolder treat null as having no pages.
     */
    private var report: Report? = null

    fun setReport(report: Report) {
        this.report = report
        // A full refresh is needed because the count goes from 0 to 3 on the first report and
        // every page reads from it.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (report == null) 0 else 3

    /**
     * The view type equals the position, so onCreateViewHolder maps 0 to summary, 1 to heart rate
     * and any other value to abnormal.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return ItemViewHolder(
            when (viewType) {
                0 -> ItemSummaryBinding.inflate(inflater, parent, false)
                1 -> ItemHeartRateBinding.inflate(inflater, parent, false)
                else -> ItemAbnormalBinding.inflate(inflater, parent, false)
            }
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
        // A page bound with no report is left as inflated.
        val report = report ?: return
        when (val binding = holder.binding) {
            is ItemSummaryBinding -> {
                // One entry of minuteStatisBeat per recorded minute.
                val minutes = report.minuteStatisBeat.size
                // The total is minutes split into hours and minutes. For example, 125 entries
                // print as "02:05" and 6000 print as "100:00", because %02d only pads and never
                // cuts.
                binding.tvTotalDuration.text = String.format("%02d:%02d", minutes / 60, minutes % 60)
                // bindClick gives ivHealth a click listener that passes this holder and report.
                ItemAdapter.bindClick(listener, holder, report, binding.ivHealth)
            }
            is ItemHeartRateBinding -> {
                binding.tvAverage.text = report.averageHr.toString()
                ItemAdapter.bindClick(listener, holder, report, binding.tvHealth)
            }
            is ItemAbnormalBinding -> {
                // Each list is summed into one total, so an empty list shows 0.
                binding.tvSve.text = report.minuteStatisS.sum().toString()
                binding.tvVe.text = report.minuteStatisV.sum().toString()
                // All six views report the same item. The listener can tell them apart only by the
                // view it receives.
                ItemAdapter.bindClick(
                    listener, holder, report,
                    binding.tvPb, binding.tvAf, binding.tvRr, binding.tvSvt, binding.tvVt, binding.cvPb
                )
            }
        }
    }
}
