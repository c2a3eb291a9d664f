/*
 * Builds AllegationType entities from JSON in two ways. assignValues makes a full, unsaved entity
 * from the identifier, colour, initial and icon. insertTempAllegationType inserts a placeholder
 * made only from the type name.
 */
package com.lanbedex.dm.framework.json;

import android.content.Context;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.db.AllegationType;
import com.lanbedex.dm.framework.db.AllegationTypeDao;
import com.lanbedex.dm.framework.utils.BaseImageUtil;
import com.lanbedex.dm.framework.utils.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.sql.SQLException;

public class JSONAllegationType {
    /**
     * Fallback icon passed to the drawable lookup when iconIdentifier finds no resource.
     */
    private static final int DEFAULT_ICON_RES_ID = R.drawable.genogram_default;
    private String allegationTypeIdentifier;
    /**
     * Gson reads this field from type or allegationTypeName, and getType and setType work on the
     * same field.
     */
    @SerializedName(value = "type", alternate = {"allegationTypeName"})
    private String allegationTypeName;
    private String indicatorColour;
    private String indicatorInitial;
    private String iconIdentifier;

    public String getType() {
        return allegationTypeName;
    }

    public void setType(final String type) {
        allegationTypeName = type;
    }

    /**
     * The name serves as both SORID and display name, the indicator text is its first character,
     * and the colour is black. For example, type Abuse gives SORID and name Abuse with text A. A
     * null or empty name gives text "" and a null or empty SORID.
     */
    AllegationType insertTempAllegationType(final AllegationTypeDao dao) throws SQLException {
        AllegationType allegationType = new AllegationType();
        String sorID = allegationTypeName;
        String allegationTypeText = (StringUtil.isNullOrEmpty(allegationTypeName) ? "" :
                allegationTypeName.substring(0, 1));
        allegationType.setText(allegationTypeText);
        allegationType.setColour("#000000");
        allegationType.setSORID(sorID);
        allegationType.setAllegationTypeName(sorID);
        dao.insert(allegationType);
        return allegationType;
    }

    /**
     * Returns an entity that is not inserted, so the caller decides whether and how to save it.
     */
    public AllegationType assignValues(final Context ctx) {
        AllegationType allegationType = new AllegationType();
        allegationType.setSORID(allegationTypeIdentifier);
        allegationType.setColour(indicatorColour);
        allegationType.setIconResID(BaseImageUtil.getDrawableResourceID(ctx, iconIdentifier,
                DEFAULT_ICON_RES_ID));
        allegationType.setText(indicatorInitial);
        allegationType.setAllegationTypeName(allegationTypeName);
        return allegationType;
    }
}
