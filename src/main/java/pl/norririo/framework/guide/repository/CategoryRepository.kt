/*
 * Loads item categories through the category converter.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.guide.converters.CategoryConverter
import pl.norririo.framework.guide.entities.ItemCategory

class CategoryRepository : DatabaseRepository<ItemCategory>(CategoryConverter())
