/*
 * Shows the users graph. Each successful stats result is drawn by a new PlotUpdater, while other
 * statuses leave the plot unchanged. onStart sets the view model's date range to the last seven
 * days every time the fragment starts.
 */
package com.evveno.android.ui.graphs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.data.model.Status
import app.stats.PlotUpdater
import app.stats.StatsViewModel
import com.evveno.android.model.stats.DateRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import nl.maanofficial.R

class GraphsFragment : Fragment(R.layout.fragment_graphs) {
    val viewModel: StatsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.stats.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) {
                PlotUpdater(this, result.data?.days.orEmpty())(getString(R.string.users), result.data?.users)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The last seven days, up to today.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val day = Calendar.getInstance()
        val toDate = format.format(day.time)
        // The offset is six, not seven, because today counts as one of the days: a range that ends
        // on the 7th starts on the 1st.
        day.add(Calendar.DAY_OF_MONTH, -6)
        viewModel.dateRange.value = DateRange(format.format(day.time), toDate)
    }
}
