package com.lanbedex.citizenframeworklib.uploads

import com.lanbedex.citizenframeworklib.data.db.DocumentCategoryDao
import com.lanbedex.citizenframeworklib.data.models.DocumentCategoryData
import com.lanbedex.dm.framework.db.Transaction

/**
 * Replaces every stored document category with the given ones.
 */
class SaveDocumentCategoriesWork(private val documentCategories: List<DocumentCategoryData>) : Transaction.Work() {

    override fun work() {
        val dao = DocumentCategoryDao.getInstance()
        dao.deleteAll()
        for (documentCategory in documentCategories) {
            dao.insert(documentCategory.toDocumentCategory())
        }
    }
}
