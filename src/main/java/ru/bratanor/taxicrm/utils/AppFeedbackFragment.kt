package ru.bratanor.taxicrm.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.android.volley.Request

/** A host of the banner carousel, which sends a bad app rating's feedback as a new chat. */
open class AppFeedbackFragment : Fragment() {

    fun createAppFeedbackChat(feedbackText: String) {
        val preferences = requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        apiRequest(requireContext(), Request.Method.POST, "chats", preferences.getString(TOKEN_KEY, null), feedbackText) { _, _ -> }
    }
}
