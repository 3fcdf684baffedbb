package pl.norririo.framework.guide.repository

import pl.norririo.framework.guide.converters.CategoryConverter
import pl.norririo.framework.guide.entities.ItemCategory

/**
 * Item categories of the guide database (CategorySqlBuilder queries).
 */
class CategoryRepository : DatabaseRepository<ItemCategory>(CategoryConverter())
