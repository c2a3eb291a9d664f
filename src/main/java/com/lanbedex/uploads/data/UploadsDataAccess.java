/*
 * Supplies the citizen data layer with the application context and the shared self-service file
 * cache. It also contributes no extra dashboard entries.
 */
package com.lanbedex.uploads.data;

import android.content.Context;

import androidx.core.util.Pair;

import com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil;
import com.lanbedex.citizenframeworklib.data.models.CitizenDataAccess;
import com.lanbedex.citizenframeworklib.data.models.DashboardData;

import java.util.ArrayList;
import java.util.List;

/**
 * Extension of the {@link CitizenDataAccess} to provide custom dashboard items.
 */
public class UploadsDataAccess extends CitizenDataAccess {

    public UploadsDataAccess(final Context applicationContext) {
        super(applicationContext, SelfServiceFileCacheUtil.getInstance());
    }

    @Override
    protected List<Pair<String, Class<? extends DashboardData>>> loadCustomDashboardItems() {
        // A new empty list is returned on each call, so no custom dashboard items are added.
        return new ArrayList<>();
    }
}
