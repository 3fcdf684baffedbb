/*
 * Declares no members.
 */
package pl.norririo.treespot.guideCommon.location.repository

interface LocationRepository
