package pl.norririo.framework.core_database.updateService

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object UpdateFinishedGateway {

    const val ACTION_UPDATE_FINISHED = "action_update_finished"
    const val ACTION_DATABASE_SWITCHED = "action_database_switched"

    /** Hot: subscribers get only the actions emitted after they subscribe, on the emitting thread. */
    @get:JvmName("databaseUpdateSubject")
    val databaseUpdateEmitter: PublishSubject<String> = PublishSubject.create()

    fun getDatabaseUpdateEmitter(): Observable<String> = databaseUpdateEmitter.hide()
}
