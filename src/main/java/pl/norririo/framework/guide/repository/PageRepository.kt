package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.guide.entities.Page

/**
 * Static pages of the guide database.
 */
class PageRepository(converter: ConverterImpl<Page>) : DatabaseRepository<Page>(converter)
