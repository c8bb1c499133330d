/*
 * Loads statistics for a chosen period. Each DateRange posted to dateRange makes switchMap call
 * repository.getStats with its from and to dates. stats then follows that new request and drops
 * the previous one.
 */
package app.stats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.evveno.android.model.stats.DateRange
import com.evveno.android.model.stats.Stats
import app.data.model.Resource
import app.data.repository.Repository
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.KoinComponent
import org.koin.core.inject

class StatsViewModel : ViewModel(), KoinComponent {
    private val repository: Repository by inject()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    val dateRange = MutableLiveData<DateRange>()
    val stats: LiveData<Resource<Stats>> = Transformations.switchMap(dateRange) {
        repository.getStats(it.fromDate, it.toDate)
    }
}
