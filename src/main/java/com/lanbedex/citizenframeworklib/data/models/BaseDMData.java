/*
 * Base for models that map to and from a database object type. Subclasses copy values in with
 * setDetailsFromDBObject and out with assignDetailsToDBObject.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.dm.framework.utils.CodeLookupCollection;
import com.lanbedex.dm.framework.utils.StringUtil;

public abstract class BaseDMData<DB_OBJECT> {

    protected abstract void setDetailsFromDBObject(final DB_OBJECT dbObject);

    protected abstract void assignDetailsToDBObject(final DB_OBJECT dbObject);

    /**
     * Returns null for a null or empty code without consulting the lookup; otherwise returns the
     * localised value from the named lookup.
     */
    protected String getCodeLookupLocalizedString(final String codeLookupName, final String codeValue) {
        if (StringUtil.isNullOrEmpty(codeValue)) {
            return null;
        }
        return CodeLookupCollection.getInstance().get(codeLookupName, codeValue).getValue();
    }
}
