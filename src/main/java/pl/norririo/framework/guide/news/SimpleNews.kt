/*
 * One news list item with id, title, date and thumbnail fields; thumb defaults to an empty string.
 */
package pl.norririo.framework.guide.news

import pl.norririo.library.baseEntity.Entity

class SimpleNews(override val id: Int,
                 val title: String,
                 val thumb: String = "",
                 val thumb_id:String?,
                 val date:String)
    : Entity(id)
