package ru.bratanor.taxicrm.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import ru.bratanor.taxicrm.R

/** The key of the API token in the "preferences" SharedPreferences, written at sign-in. */
const val TOKEN_KEY = "api_token"

fun screenWidthInPx(context: Context) = context.resources.displayMetrics.widthPixels

fun ImageView.loadFromLocal(resId: Int) {
    Glide.with(this).load(resId).into(this)
}

/** Logs out: removes the API token. */
fun killAuth(preferences: SharedPreferences) {
    preferences.edit().remove(TOKEN_KEY).apply()
}

/** Asks for 0 to 5 stars and a feedback text; send hands both on, cancel calls [onCancel]. */
fun createAppRatingDialog(
    context: Context,
    layoutInflater: LayoutInflater,
    onCancel: () -> Unit,
    onSend: (rating: Int, feedbackText: String) -> Unit
): AlertDialog {
    val view = layoutInflater.inflate(R.layout.dialog_app_rating, null)
    return AlertDialog.Builder(context)
        .setTitle(R.string.app_rating_title)
        .setView(view)
        .setPositiveButton(R.string.app_rating_send) { _, _ ->
            onSend(
                view.findViewById<RatingBar>(R.id.ratingBar).rating.toInt(),
                view.findViewById<EditText>(R.id.feedbackText).text.toString()
            )
        }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
        .show()
}
