/*
 * Adds nothing to AppFeedbackFragment and keeps Fragment's default of no view.
 */
package ru.bratanor.taxicrm.domain.ui.partner_program

import ru.bratanor.taxicrm.utils.AppFeedbackFragment

class PartnerProgramFragment : AppFeedbackFragment()
