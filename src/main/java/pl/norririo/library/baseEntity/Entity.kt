package pl.norririo.library.baseEntity

/**
 * Base of entities that carry a numeric id. Subclasses usually override [id] with their own
 * constructor property.
 */
abstract class Entity(open val id: Int)
