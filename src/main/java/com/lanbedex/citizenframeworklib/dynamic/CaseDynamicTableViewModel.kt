/*
 * Sends a case's table save through updateCaseDynamicData instead of the parent's route, on
 * Dispatchers.IO, so callers of this suspend function resume only after that work ends.
 */
package com.lanbedex.citizenframeworklib.dynamic

import android.app.Application

import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess
import com.lanbedex.dm.framework.db.relatables.DynamicDataRelatable

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A case's table values are kept in the case's custom data, so a save updates the case rather
 * than the dynamic data rows.
 */
class CaseDynamicTableViewModel(application: Application) : CitizenDynamicTableViewModel(application) {

    override suspend fun updateDynamicData(
        relatedType: DynamicDataRelatable.RelatableType,
        relatedSorID: String,
        screenID: String,
        data: HashMap<String, String>,
        citizenDataAccess: CitizenDataAccess
    ) {
        // The case is found by relatedSorID alone, and the whole value map is passed on as one
        // unit.
        withContext(Dispatchers.IO) {
            updateCaseDynamicData(citizenDataAccess, relatedSorID, data)
        }
    }
}
