package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class BiRxRelayTest {

    @Test
    fun valueConsumerRunsOncePerValueForAllSubscribers() {
        var runs = 0
        val relay = BiRxRelay<Int, String>(valueConsumer = { subject ->
            subject.flatMap { runs++; Observable.just("loaded $it") }
        })
        val first = relay.observable.test()
        val second = relay.observable.test()
        relay.pushToRelay(1)
        relay.pushToRelay(2)

        assertEquals(2, runs)
        first.assertValues("loaded 1", "loaded 2")
        second.assertValues("loaded 1", "loaded 2")
        relay.observable.test().assertValues("loaded 2")
    }

    @Test
    fun emitterDecoratorRunsPerSubscriberOverTheLastValue() {
        val relay = RxRelay<String>(emitterDecorator = { it.map(String::uppercase) })
        relay.pushToRelay("before")
        val subscriber = relay.observable.test()
        relay.pushToRelay("after")

        subscriber.assertValues("BEFORE", "AFTER")
    }
}
