package pl.norririo.framework.guide.entities

/**
 * A trip with what its detail screen adds: the HTML description and whether it is on the user's
 * planner list.
 */
class Trip(id: Int) : SimpleTrip(id) {
    var description: String = ""
    var isInPlanner: Boolean = false
}
