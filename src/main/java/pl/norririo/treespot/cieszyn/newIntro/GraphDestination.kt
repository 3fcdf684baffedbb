/*
 * Pairs a tab's navigation graph with its start fragment. graphId starts at 0 and can be set
 * later.
 */
package pl.norririo.treespot.cieszyn.newIntro

import androidx.annotation.IdRes
import androidx.annotation.NavigationRes

data class GraphDestination(
    @NavigationRes val graphResource: Int,
    @IdRes val startFragmentId: Int,
) {
    var graphId: Int = 0
}
