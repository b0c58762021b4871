package com.velmerel.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/** Small screen helpers: a short message, the store's subscriptions page. */
object ThemeBackgrounds {
    fun showMessage(ctx: Context, text: String) = Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show()

    fun show(ctx: Context, text: String) = showMessage(ctx, text)

    /** The store page where the app's subscriptions are managed. */
    fun createStoreIntent(ctx: Context): Intent? =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=${ctx.packageName}"))

    fun getStoreIntent(ctx: Context): Intent? = createStoreIntent(ctx)
}
