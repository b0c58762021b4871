/*
 * A function object that sets a navigation argument's type to string, for passing to an argument
 * builder.
 */
package com.velmerel.view.share

internal object ShareFlowNavArgsConfigurer : (androidx.navigation.NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: androidx.navigation.NavArgumentBuilder) {
        navArgument.type = androidx.navigation.NavType.StringType
    }
}
