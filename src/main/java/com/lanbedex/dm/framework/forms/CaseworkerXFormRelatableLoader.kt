/*
 * Reloads the details of a form's related record and reports completion through a Deferred. A Case
 * or Investigation first has its loaded flag cleared, then its loader is started with a callback
 * that completes the deferred. Any other relatable, including null, completes it at once, and the
 * value is always null.
 */
package com.lanbedex.dm.framework.forms

import android.content.Context
import com.lanbedex.dm.framework.data.XFormRelatable
import com.lanbedex.dm.framework.data.XFormRelatableLoader
import com.lanbedex.dm.framework.db.Case
import com.lanbedex.dm.framework.db.Investigation
import com.lanbedex.dm.framework.json.CasesLoader
import com.lanbedex.dm.framework.json.InvestigationLoader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class CaseworkerXFormRelatableLoader : XFormRelatableLoader {

  override suspend fun loadDetailsAsync(context: Context?, relatable: XFormRelatable?): Deferred<Any?> {
    val deferred: CompletableDeferred<Any?> = CompletableDeferred()
    if (relatable is Case) {
      relatable.setCaseDetailsLoaded(false)
      CasesLoader(context, null).loadCaseDetails(relatable, false, { deferred.complete(null) }, false)
    } else if (relatable is Investigation) {
      relatable.isDetailsLoaded = false
      InvestigationLoader(context, null).loadInvestigationDetails(relatable, false, { deferred.complete(null) }, false)
    } else {
      deferred.complete(null)
    }
    return deferred
  }
}
