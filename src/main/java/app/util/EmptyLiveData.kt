package app.util

import androidx.lifecycle.LiveData

/**
 * A LiveData that never emits.
 */
class EmptyLiveData<T> private constructor() : LiveData<T>() {
    companion object {
        fun <T> create(): LiveData<T> = EmptyLiveData()
    }
}
