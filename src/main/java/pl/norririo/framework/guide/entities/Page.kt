package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity

/**
 * A static page (about the app, accessibility statement): its name and HTML content in the
 * current language, empty when the page has no translation.
 */
class Page(override val id: Int) : Entity(id) {
    var name: String = ""
    var content: String = ""
}
