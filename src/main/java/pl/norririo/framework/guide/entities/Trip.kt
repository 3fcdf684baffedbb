/*
 * A full trip: adds description and planner membership.
 */
package pl.norririo.framework.guide.entities

class Trip(id: Int) : SimpleTrip(id) {
    var description: String = ""
    var isInPlanner: Boolean = false
}
