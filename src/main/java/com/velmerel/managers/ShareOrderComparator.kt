/*
 * Ranks share items: an installed app 0, the rest 1, "More" 2. Items of equal rank compare as 0,
 * so a stable sort such as sortedWith keeps their given order.
 */
package com.velmerel.managers

import android.content.Context
import model.ShareItem
import model.ShareKind

/** Share targets whose app is installed come first; "More" always comes last; otherwise the given order stays. */
class ShareOrderComparator(private val context: Context) : Comparator<ShareItem> {
    private fun rank(item: ShareItem): Int = when {
        item.kind == ShareKind.More -> 2
        item.packageName != null && isInstalled(item.packageName) -> 0
        else -> 1
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, and runCatching turns
     * that into false.
     */
    private fun isInstalled(packageName: String): Boolean =
        runCatching { context.packageManager.getPackageInfo(packageName, 0) }.isSuccess

    override fun compare(a: ShareItem, b: ShareItem): Int = rank(a).compareTo(rank(b))
}
