package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.AssessmentRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>
 * Allows manipulation of persisted <code>AssessmentInstance</code> instances.
 * </p>
 */
public final class AssessmentInstanceDao
        extends BaseDMDao<AssessmentInstance> {
    // Singleton.
    private static AssessmentInstanceDao instance;

    private AssessmentInstanceDao(Dao<AssessmentInstance, Long> ormLiteDao)
            throws SQLException {
        super(ormLiteDao);
    }

    /**
     * Must run before getInstance, which returns null until then.
     */
    public static void init(Dao<AssessmentInstance, Long> ormLiteDao)
            throws SQLException {
        instance = new AssessmentInstanceDao(ormLiteDao);
    }

    public static AssessmentInstanceDao getInstance() {
        return instance;
    }

    /**
     * Newest first by createdDateTime. Logically deleted rows (recordStatus "deleted") are
     * excluded. The filter matches the parent's internal ID and type, since parents of different
     * types can share an internal ID.
     */
    List<AssessmentInstance> readByAssessmentRelatable(AssessmentRelatable assessmentRelatable)
            throws SQLException {
        return getORMLiteDao()
                .queryBuilder()
                .orderBy(AssessmentInstance.COLUMN_NAME_CREATED_DATE_TIME, false) // descending
                .where()
                .eq(AssessmentInstance.COLUMN_NAME_PARENT_INTERNAL_ID, assessmentRelatable.getInternalID())
                .and()
                .eq("parentType", new SelectArg(assessmentRelatable.getAssessmentRelatableType()))
                .and()
                .ne("recordStatus", "deleted")
                .query();
    }

    /**
     * <p>
     * Gets a single <code>AssessmentInstance</code> instance by its SOR ID and return it.
     * </p>
     *
     * @param rvID The schema ID to query by.
     * @return The matching assessment, else null.
     * @throws SQLException
     */
    public AssessmentInstance readAtMostOneBySORID(String rvID)
            throws SQLException {
        // sorAssessmentInstanceID carries no unique constraint. readAtMostOneCheck handles more
        // than one match, and errorString names the column and value.
        List<AssessmentInstance> results = getORMLiteDao().queryForEq(
                AssessmentInstance.COLUMN_NAME_SOR_ASSESSMENT_INSTANCE_ID, rvID);
        String errorString = AssessmentInstance.COLUMN_NAME_SOR_ASSESSMENT_INSTANCE_ID
                + " = " + rvID;
        return readAtMostOneCheck(results, errorString);
    }

}
