/*
 * sendCompleteRequest stamps the completion time, then inside a transaction gathers the form data
 * and custom data. It sends either a create or an update request through the supplied server
 * request utility, depending on whether a SOR case form ID is stored. updateFormSORID and
 * onSubmitError handle the outcome: the first marks the instance not editable, takes any returned
 * caseFormID and stores the instance, the second clears the stamp. Factory lets ViewModelProvider
 * build the model with its Application.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.CaseFormInstance
import com.lanbedex.dm.framework.db.CaseFormInstanceDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.json.JSONCreateFormInstanceRequest
import com.lanbedex.dm.framework.json.JSONDateTime
import com.lanbedex.dm.framework.json.JSONUpdateFormInstanceRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.upload.FormInstanceUploadHandler
import com.lanbedex.dm.framework.utils.DateUtil

import java.util.Date

import org.json.JSONObject

/**
 * Completes a case form instance on the server: a create request when the server has no record
 * of it yet, otherwise an update, both sent as no longer editable.
 */
class FormInstanceDetailsViewModel(application: Application) : BaseFormInstanceDetailsViewModel<CaseFormInstance>(application) {

    /**
     * lazy defers the string lookup until first use, when the context is available.
     */
    public override val uploadQueueError by lazy { context.getString(R.string.form_complete_upload_error) }

    init {
        // Fills the base model's injected members when the model is constructed.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun sendCompleteRequest(xFormInstance: CaseFormInstance, serverRequestUtil: BaseServerRequestUtil) {
        // Stamped before the request is built so the same value goes to the server; onSubmitError
        // clears it again if the submit fails.
        xFormInstance.setCompletedDateTime(DateUtil.getUTCDateTimeString(Date()))

        Transaction.run(object : Transaction.Work() {
            override fun work() {
                val formInstance = xFormInstance.formInstance
                val formRelatable = xFormInstance.formRelatable
                val formData = FormInstanceUploadHandler.getFormData(formRelatable, formInstance)
                val relatedType = formRelatable.formRelatableType.toString()

                // A null ID and an empty ID both mean the server has no record yet, so both take
                // the create path.
                if (xFormInstance.sorCaseFormInstanceID.isNullOrEmpty()) {
                    val caseFormType = xFormInstance.caseFormType
                    val formTypeVersion = formInstance.formTypeVersion
                    val request = JSONCreateFormInstanceRequest()
                    // The relatable is referred to by its sorid, the ID known to the server.
                    request.setRelatedID(formRelatable.sorid)
                    request.setRelatedType(relatedType)
                    // Both paths send editable false, matching updateFormSORID, which marks the
                    // local copy not editable.
                    request.setEditable(false)
                    request.setCreatedDateTime(JSONDateTime.from(xFormInstance.createdDateTime))
                    request.setCaseFormTypeName(caseFormType.name)
                    request.setFormTypeName(formTypeVersion.formType.name)
                    request.setFormTypeVersionNumber(formTypeVersion.formTypeVersionNumber)
                    request.setUsername(xFormInstance.username)
                    request.setFormData(formData)
                    request.setFormDataDir(formInstance.formDataDir)
                    request.setSummary(formInstance.summary)
                    request.setCustomData(FormInstanceUploadHandler.getDynamicData(xFormInstance))
                    // The same timestamp stamped before the transaction, so the server and the
                    // local copy agree.
                    request.setCompletedDateTime(xFormInstance.completedDateTime)
                    serverRequestUtil.createCaseFormInstance(request)
                } else {
                    val request = JSONUpdateFormInstanceRequest()
                    // The update is addressed by the SOR case form ID alone; no related ID is sent
                    // on this path.
                    request.setCaseFormID(xFormInstance.sorCaseFormInstanceID)
                    request.setRelatedType(relatedType)
                    request.setEditable(false)
                    request.setFormData(formData)
                    request.setFormDataDirName(formInstance.formDataDir)
                    request.setSummary(formInstance.summary)
                    request.setCustomData(FormInstanceUploadHandler.getDynamicData(xFormInstance))
                    request.setCompletedDateTime(xFormInstance.completedDateTime)
                    serverRequestUtil.updateCaseFormInstance(request)
                }
            }
        })
    }

    override suspend fun updateFormSORID(response: JSONObject, xFormInstance: CaseFormInstance) {
        // Set before the check so the instance becomes not editable even when the response carries
        // no ID.
        xFormInstance.isEditable = false
        // Only a response carrying caseFormID replaces the SOR id.
        if (response.has(FormInstanceUploadHandler.CASE_FORM_ID)) {
            xFormInstance.sorCaseFormInstanceID = response.getString(FormInstanceUploadHandler.CASE_FORM_ID)
        }
        // Written whether or not the SOR ID changed, so the editable flag is always stored.
        CaseFormInstanceDao.getInstance().update(xFormInstance)
    }

    /**
     * Undoes the completion stamp from sendCompleteRequest so the instance is not left marked
     * complete.
     */
    override suspend fun onSubmitError(xFormInstance: CaseFormInstance) {
        // This method only clears the field in memory and writes nothing to the database.
        xFormInstance.setCompletedDateTime(null)
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored and a FormInstanceDetailsViewModel is always built, so this
         * factory suits only that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FormInstanceDetailsViewModel(application) as T
    }
}
