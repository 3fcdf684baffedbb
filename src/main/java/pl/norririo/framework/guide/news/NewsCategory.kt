/*
 * Holds one news category: a numeric id, passed to Entity, and a name.
 */
package pl.norririo.framework.guide.news

import pl.norririo.library.baseEntity.Entity

data class NewsCategory(override val id: Int, val name: String) : Entity(id)
