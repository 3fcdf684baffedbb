/*
 * Repository of Page entities; all loading is inherited from DatabaseRepository and the given
 * converter.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.Page

class PageRepository(converter: ConverterImpl<Page>) : DatabaseRepository<Page>(converter)
