package pl.norririo.library.baseEntity

/** Base of entities that carry a numeric id. */
abstract class Entity(open val id: Int)
