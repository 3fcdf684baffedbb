/*
 * Pairs a created marker object with its icon height, width and tag.
 */
package pl.norririo.map_engine.marker

class MarkerCreateInfo<T>(val marker: T, val height: Int, val width: Int, val tag: Any?)
