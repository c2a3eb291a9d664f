package com.lanbedex.citizenframeworklib.uploads

import com.lanbedex.citizenframeworklib.data.db.DocumentCategory
import com.lanbedex.citizenframeworklib.data.db.DocumentCategoryDao
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData
import com.lanbedex.citizenframeworklib.data.models.DocumentTypeData
import com.lanbedex.dm.framework.db.Transaction
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class DocumentCategoryLoader {

    /**
     * @return true if the DocumentCategoriesActivity should be launched.
     */
    val shouldShowDocumentCategoriesScreen: Boolean by lazy {
        // Computed once per loader instance. Categories saved later through the same instance are
        // not reflected.
        listDocumentCategories().isNotEmpty()
    }

    fun saveDocumentCategories(documentCategoriesArray: JSONArray) {
        val documentCategories = ArrayList<DocumentCategoryData>()
        val gson = Gson()
        for (index in 0 until documentCategoriesArray.length()) {
            // toString(2) can throw JSONException. It is rethrown unchecked, so one bad element
            // aborts the whole call and nothing is saved.
            try {
                val target = gson
                    .fromJson(documentCategoriesArray.optJSONObject(index).toString(2), DocumentCategoryData::class.java)
                documentCategories.add(target)
            } catch (e: JSONException) {
                throw RuntimeException("Error parsing JSON", e)
            }
        }

        // Saving happens only after every element parsed, in a single transaction.
        saveDocumentCategories(documentCategories)
    }

    /**
     * @return If there's a single document type available in the given document category, then returns it.
     * Returns null otherwise.
     */
    fun getSingleDocumentType(): DocumentTypeData? {
        val documentTypeLoader = DocumentTypeLoader()

        val categories = listDocumentCategories()
        val documentTypes = documentTypeLoader.listDocumentTypes()
        // A single document type overall is returned whatever the categories are.
        if (documentTypes.size == 1) {
            // If there's just one document type, return it
            return documentTypes.singleOrNull()
        }
        if (categories.size > 1) {
            // If there're multiple document categories return null
            return null
        }

        // Reached with zero or one category, since more than one returned above.
        val category = categories.singleOrNull()
        if (category == null) {
            // If there's no document category return null
            return null
        }

        // If there's a document category that can include all the document types, and
        // only one type is available, then return it
        return documentTypes.singleOrNull {
            // A category with an empty type list accepts every type. Result is null unless exactly
            // one type matches. For example, category ["a","b"] with types a, b, c matches two,
            // giving null.
            category.documentTypes.isEmpty() || category.documentTypes.contains(it.identifier)
        }
    }

    private fun saveDocumentCategories(documentCategories : List<DocumentCategoryData>) {
        Transaction.run(SaveDocumentCategoriesWork(documentCategories))
    }

    fun listDocumentCategories(): List<DocumentCategoryData> {
        val documentCategories: List<DocumentCategory> = Transaction.get(object: Transaction.Getter<List<DocumentCategory>>() {
            override fun get(): List<DocumentCategory> {
                val dao = DocumentCategoryDao.getInstance()
                // A missing DAO yields an empty list, which also makes
                // shouldShowDocumentCategoriesScreen false.
                return if (dao == null) ArrayList() else dao.readAll()
            }
        })

        return documentCategories.map { DocumentCategoryData(it) }
    }

    /**
     * @param identifier The identifier of the object to be returned.
     * @return Returns an instance of type [DocumentCategoryData].
     */
    fun readDocumentCategory(identifier: String): DocumentCategoryData? {
        // Reads and converts every category on each call, then scans linearly.
        return listDocumentCategories().firstOrNull() { it.identifier == identifier }
    }

}
