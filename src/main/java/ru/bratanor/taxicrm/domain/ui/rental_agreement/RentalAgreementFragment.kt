/*
 * Adds nothing to AppFeedbackFragment and keeps Fragment's default of no view.
 */
package ru.bratanor.taxicrm.domain.ui.rental_agreement

import ru.bratanor.taxicrm.utils.AppFeedbackFragment

class RentalAgreementFragment : AppFeedbackFragment()
