/*
 * A page with a name and HTML content, both empty until converted.
 */
package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

class Page(override val id: Int) : Entity(id) {
    var name: String = ""
    var content: String = ""
}
