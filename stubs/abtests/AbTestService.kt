// Stand-in for the remote A/B-testing service (remote config's experiments): the tests it serves and the variant it
// assigns this device for each. It serves the tests put into it (none unless a caller adds some).
package abtests

import com.velmerel.model.ABTestRemote

object AbTestService {
    val tests = mutableListOf<ABTestRemote>()

    /** Test name to the assigned variant letter. */
    val assigned = mutableMapOf<String, String>()
}
