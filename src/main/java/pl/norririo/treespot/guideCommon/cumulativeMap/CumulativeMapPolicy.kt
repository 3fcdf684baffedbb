/*
 * Pairs one animate policy with one or more load policies, stored in a Bundle as a Serializable
 * under a fixed key.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Bundle
import java.io.Serializable

data class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    val loadPolicies: List<CumulativeMapLoadPolicy>,
) : Serializable {

    /**
     * A shortcut for a single load policy.
     */
    constructor(
        animatePolicy: CumulativeMapAnimatePolicy,
        loadPolicy: CumulativeMapLoadPolicy,
    ) : this(animatePolicy, listOf(loadPolicy))
}

private const val POLICY_KEY = "guideCommon.cumulativeMap.policy"

/**
 * Returns the same Bundle so calls can be chained.
 */
fun Bundle.putCumulativeMapPolicy(policy: CumulativeMapPolicy): Bundle {
    putSerializable(POLICY_KEY, policy)
    return this
}

/** Null means the map's own default. */
fun Bundle.getCumulativeMapPolicy(): CumulativeMapPolicy? =
    @Suppress("DEPRECATION")
    (getSerializable(POLICY_KEY) as? CumulativeMapPolicy)
