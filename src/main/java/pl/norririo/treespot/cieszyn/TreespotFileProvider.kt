/*
 * Empty FileProvider subclass; all its behaviour comes from the androidx FileProvider.
 */
package pl.norririo.treespot.cieszyn

import androidx.core.content.FileProvider

class TreespotFileProvider : FileProvider()
