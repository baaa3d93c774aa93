/*
 * Adds nothing to AppFeedbackFragment and keeps Fragment's default of no view.
 */
package ru.bratanor.taxicrm.domain.ui.chats_list

import ru.bratanor.taxicrm.utils.AppFeedbackFragment

class ChatsListFragment : AppFeedbackFragment()
