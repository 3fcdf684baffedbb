/*
 * Extends the trip converter with the description and planner flag, which it reads after the nine
 * base columns.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.guide.entities.Trip

class TripConverter : BaseTripConverter<Trip>() {

    override val columns: MutableList<String>
        get() = super.columns.apply { add("item_translation.description"); add("is_in_planner") }

    override fun createInstance(id: Int): Trip = Trip(id)

    override fun convert(cursor: Cursor, entity: Trip): Int {
        val read = super.convert(cursor, entity)
        cursor.stringAt(indexes[read])?.let { entity.description = it }
        // Any nonzero value means the trip is in the planner.
        if (indexes[read + 1] != -1) entity.isInPlanner = cursor.getInt(indexes[read + 1]) != 0
        // Returns 11: 9 base columns plus these 2.
        return read + 2
    }
}
