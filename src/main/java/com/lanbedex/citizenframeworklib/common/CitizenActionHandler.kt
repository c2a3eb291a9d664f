/*
 * Attaches a new-form click listener to an action whose type is APPLICATION or FORM. The value is
 * matched against the definition reference of each valid case form type's latest version, inside a
 * Transaction, and the first match wins. Other types, or no match, leave the action unchanged.
 */
package com.lanbedex.citizenframeworklib.common

import com.lanbedex.citizenframeworklib.data.models.FormsLoader
import com.lanbedex.citizenframeworklib.forms.CitizenNewFormClickListener
import com.lanbedex.dm.framework.cardactions.Action
import com.lanbedex.dm.framework.cardactions.ActionHandler
import com.lanbedex.dm.framework.db.CaseFormType
import com.lanbedex.dm.framework.db.Transaction

/**
 * A custom implementation of [ActionHandler] for the citizen module.
 * This implementation registers the citizen module's own click listeners for opening
 * new application and form actions.
 */
class CitizenActionHandler : ActionHandler {

  override fun handle(action: Action, type: String, value: String) {
    if (type == "APPLICATION") {
      // The getter returns null when no listed APPLICATION type has a matching reference.
      val caseFormType = Transaction.get(object : Transaction.Getter<CaseFormType?>() {
        override fun get(): CaseFormType? {
          return FormsLoader.listValidCaseFormTypes("APPLICATION").find {
            it.formType.latestFormTypeVersion.definitionReference == value
          }
        }
      })
      // With no match, no listener is set on the action.
      if (caseFormType != null) {
        action.setOnClickListener(CitizenNewFormClickListener(null, caseFormType, null))
      }
    } else if (type == "FORM") {
      // Same lookup over FORM types; for the same value, the branch taken depends only on type.
      val caseFormType = Transaction.get(object : Transaction.Getter<CaseFormType?>() {
        override fun get(): CaseFormType? {
          return FormsLoader.listValidCaseFormTypes("FORM").find {
              it.formType.latestFormTypeVersion.definitionReference == value
          }
        }
      })
      if (caseFormType != null) {
        action.setOnClickListener(CitizenNewFormClickListener(null, caseFormType, null))
      }
    }
  }
}
