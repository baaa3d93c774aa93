package ru.bratanor.taxicrm.domain.custom_views

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/** A WebView that inflates on Android 5.0 and 5.1 too, where it fails with an AppCompat context. */
class LollipopFixedWebView(context: Context, attrs: AttributeSet?) :
    WebView(fixedContext(context), attrs)

private fun fixedContext(context: Context): Context =
    if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
