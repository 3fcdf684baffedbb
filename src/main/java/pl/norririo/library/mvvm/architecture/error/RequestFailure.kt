package pl.norririo.library.mvvm.architecture.error

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

class RequestFailure(val throwable: Throwable) {

    val noInternetConnection: Boolean =
        generateSequence(throwable) { it.cause }.take(MAX_CAUSE_DEPTH).any {
            it is UnknownHostException || it is ConnectException ||
                    it is NoRouteToHostException || it is InterruptedIOException
        }

    override fun toString(): String = "RequestFailure($throwable)"

    private companion object {
        const val MAX_CAUSE_DEPTH = 10
    }
}
