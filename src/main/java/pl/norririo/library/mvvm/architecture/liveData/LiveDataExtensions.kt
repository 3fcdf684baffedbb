package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.units_library.time.Millisecond

fun <S, R> MediatorLiveData<S>.scanMap(
    initialValue: S,
    source: LiveData<R>,
    map: (lastValue: S, newValue: R) -> S
) {
    addSource(source) { newValue ->
        if (newValue != null) {
            value = map(value ?: initialValue, newValue)
        }
    }
}

suspend fun <T> MutableLiveData<T>.changeValue(data: T) {
    withContext(DispatcherProvider.main.immediate) {
        value = data
    }
}

fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(event: T) {
    val wrapped = LifecycledObject(event)
    if (Looper.myLooper() == Looper.getMainLooper()) value = wrapped else postValue(wrapped)
}

fun <T> LiveData<LifecycledObject<T>>.observeEvent(owner: LifecycleOwner, observer: (T & Any) -> Unit) {
    observe(owner, Observer { event -> event?.consume()?.let(observer) })
}

fun <T> LiveData<T>.observeSkipNull(owner: LifecycleOwner, observer: (T & Any) -> Unit) {
    observe(owner, Observer { value -> if (value != null) observer(value) })
}

@JvmName("observeLiveDataSkipNull")
fun <T> observeSkipNull(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T & Any) -> Unit) {
    liveData.observeSkipNull(owner, observer)
}

fun <T> LiveData<T>.debounce(scope: CoroutineScope, time: Millisecond): LiveData<T> {
    val debounced = MediatorLiveData<T>()
    var pending: Job? = null
    debounced.addSource(this) { value ->
        pending?.cancel()
        pending = scope.launch(DispatcherProvider.main) {
            delay(time.value)
            debounced.value = value
        }
    }
    return debounced
}
