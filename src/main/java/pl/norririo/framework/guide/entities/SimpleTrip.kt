/*
 * A trip as a list shows it. Every field keeps its zero or empty default until the converter fills
 * it.
 */
package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.units_library.time.Minute

open class SimpleTrip(override val id: Int) : Entity(id) {
    var name: String = ""
    var categoryId: Int = 0
    var photoId: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var distance: Double = 0.0
    var duration: Minute = Minute(0)
    var reversed_duration: Minute = Minute(0)
    var difficulty: Int = 0
}
