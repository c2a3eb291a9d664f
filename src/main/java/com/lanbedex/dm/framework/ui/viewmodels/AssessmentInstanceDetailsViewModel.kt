/*
 * Supplies the assessment-specific steps of the base submit flow: building the completion request,
 * recording the server's answer and undoing the completion stamp on failure. sendCompleteRequest
 * stamps completedDateTime. It then sends a create request when the instance has no sorid yet and
 * an update request otherwise, through the server instance the base class has already given a
 * response callback. On success updateFormSORID locks the instance, stores any assessmentID
 * returned and persists it through AssessmentInstanceDao. On failure onSubmitError clears the
 * completion stamp so a later submit stamps it again.
 */
package com.lanbedex.dm.framework.ui.viewmodels

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanbedex.dm.framework.InjectionWrapper
import com.lanbedex.dm.framework.R
import com.lanbedex.dm.framework.db.AssessmentInstance
import com.lanbedex.dm.framework.db.AssessmentInstanceDao
import com.lanbedex.dm.framework.db.Transaction
import com.lanbedex.dm.framework.json.JSONAssessmentInstanceRequest
import com.lanbedex.dm.framework.json.JSONCreateAssessmentInstanceRequest
import com.lanbedex.dm.framework.json.JSONDateTime
import com.lanbedex.dm.framework.json.JSONUpdateAssessmentInstanceRequest
import com.lanbedex.dm.framework.networking.BaseServerRequestUtil
import com.lanbedex.dm.framework.upload.AssessmentInstanceUploadHandler
import com.lanbedex.dm.framework.utils.DateUtil

import java.util.Date

import org.json.JSONObject

class AssessmentInstanceDetailsViewModel(application: Application) : BaseFormInstanceDetailsViewModel<AssessmentInstance>(application) {

    /**
     * Lazy, so the string resource is read only when submitForm reports a failed upload pass.
     */
    public override val uploadQueueError by lazy { context.getString(R.string.assessment_complete_upload_error) }

    init {
        // Fills the @Inject fields declared in the base class, serverRequestUtil and
        // xFormRelatableLoader, which submitForm relies on.
        InjectionWrapper.getInstance().lanbedexComponent.inject(this)
    }

    override fun sendCompleteRequest(xFormInstance: AssessmentInstance, serverRequestUtil: BaseServerRequestUtil) {
        // Stamped before the request is built because the same value is sent through
        // setCompletedDateTime below; onSubmitError resets it if the server rejects the submit.
        xFormInstance.completedDateTime = DateUtil.getUTCDateTimeString(Date())

        val formInstance = xFormInstance.formInstance
        val assessmentRelatable = xFormInstance.assessmentRelatable
        val relatedType = assessmentRelatable.assessmentRelatableType.toString()
        // The form data is produced inside Transaction.get, with internal client IDs in the form
        // replaced using the clients of the related record.
        val formData = Transaction.get<String>(object : Transaction.Getter<String>() {
            override fun get(): String? {
                val clients = assessmentRelatable.clientRelatable.clients
                return formInstance.replaceInternalClientIDs(clients)
            }
        })

        val request: JSONAssessmentInstanceRequest
        // A null or empty sorid means there is no server ID yet, so the full create payload is
        // sent; otherwise the ID, related type and data directory identify the existing record.
        if (xFormInstance.sorid.isNullOrEmpty()) {
            // create new assessment instance on the server
            val createRequest = JSONCreateAssessmentInstanceRequest()
            val assessmentType = xFormInstance.assessmentType
            val formType = assessmentType.formType
            val formTypeVersion = xFormInstance.formInstance.formTypeVersion
            createRequest.setRelatedID(assessmentRelatable.sorid)
            createRequest.setRelatedType(relatedType)
            createRequest.setUsername(xFormInstance.username)
            createRequest.formDataDirName = formInstance.formDataDir
            createRequest.setAssessmentTypeName(assessmentType.name)
            createRequest.setFormTypeName(formType.name)
            createRequest.setCreatedDateTime(JSONDateTime.from(xFormInstance.createdDateTime))
            createRequest.setFormTypeVersionNumber(formTypeVersion.formTypeVersionNumber)
            request = createRequest
        } else { // update existing assessment instance on the server
            val updateRequest = JSONUpdateAssessmentInstanceRequest()
            updateRequest.setRelatedType(relatedType)
            updateRequest.setAssessmentID(xFormInstance.sorid)
            updateRequest.formDataDirName = formInstance.formDataDir
            request = updateRequest
        }

        // These fields are common to both request kinds; editable is false because this request
        // completes the form.
        request.setFormData(formData)
        request.setEditable(false)
        request.setSummary(formInstance.summary)
        request.setCustomData(AssessmentInstanceUploadHandler.getDynamicData(xFormInstance))
        request.setCompletedDateTime(xFormInstance.completedDateTime)

        // Branches on the concrete type to pick the endpoint on the server instance that
        // submitForm set up with its response callback.
        if (request is JSONCreateAssessmentInstanceRequest) {
            serverRequestUtil.createAssessmentInstance(request)
        } else if (request is JSONUpdateAssessmentInstanceRequest) {
            serverRequestUtil.updateAssessmentInstance(request)
        }
    }

    override suspend fun updateFormSORID(response: JSONObject, xFormInstance: AssessmentInstance) {
        xFormInstance.isEditable = false
        // If the response has no assessmentID the existing sorid is kept, but isEditable = false
        // is still saved.
        if (response.has("assessmentID")) {
            xFormInstance.sorid = response.getString("assessmentID")
        }
        AssessmentInstanceDao.getInstance().update(xFormInstance)
    }

    /**
     * Returns a new view model whatever modelClass is requested, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AssessmentInstanceDetailsViewModel(application) as T
    }

    /**
     * Only the in-memory instance is reset here; nothing is written to the DAO on failure.
     */
    override suspend fun onSubmitError(xFormInstance: AssessmentInstance) {
        xFormInstance.completedDateTime = null
    }
}
