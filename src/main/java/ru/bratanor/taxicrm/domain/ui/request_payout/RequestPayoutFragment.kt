/*
 * Adds nothing to AppFeedbackFragment and keeps Fragment's default of no view.
 */
package ru.bratanor.taxicrm.domain.ui.request_payout

import ru.bratanor.taxicrm.utils.AppFeedbackFragment

class RequestPayoutFragment : AppFeedbackFragment()
