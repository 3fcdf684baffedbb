/*
 * Base for entities carrying an integer id that subclasses may override.
 */
package pl.norririo.library.baseEntity

abstract class Entity(open val id: Int)
