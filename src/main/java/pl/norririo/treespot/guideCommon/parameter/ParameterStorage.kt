/*
 * An empty interface with no members; injection binds CachedParameterStorage to it as a shared
 * single.
 */
package pl.norririo.treespot.guideCommon.parameter

interface ParameterStorage
