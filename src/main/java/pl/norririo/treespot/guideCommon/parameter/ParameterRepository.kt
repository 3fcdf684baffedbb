/*
 * An empty interface with no members; injection binds SqlParameterRepository to it.
 */
package pl.norririo.treespot.guideCommon.parameter

interface ParameterRepository
