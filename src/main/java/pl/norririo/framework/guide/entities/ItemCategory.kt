package pl.norririo.framework.guide.entities

import pl.norririo.library.baseEntity.Entity
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

/** An item category: a top-level one has [parentId] 0. */
data class ItemCategory(
    override val id: Int,
    var name: String = "",
    var type: CategoryType? = null,
    var icon: String = "",
    var marker: String = "",
    var parentId: Int = 0,
) : Entity(id)
