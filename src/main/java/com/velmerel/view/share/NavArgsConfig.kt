/*
 * Navigation argument builder that declares each argument it configures as a string type.
 */
package com.velmerel.view.share

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgsConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
