/*
 * Helpers for SavedPerson lists: one sorts them by date added, and the other pushes updated
 * relatable data into the current user's temporary persons kept in LanbedexSharedPreferences.
 */
package com.lanbedex.dm.framework.utils;

import android.content.Context;

import com.lanbedex.dm.framework.db.SavedPerson;
import com.lanbedex.dm.framework.db.relatables.PersonRelatable;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PersonUtil {

    private PersonUtil() {
        // Throwing here stops the class from being instantiated, even through reflection; every
        // member is static.
        throw new RuntimeException("PersonUtil uses static methods.");
    }

    public static List<SavedPerson> sortPersons(final List<SavedPerson> savedPersons) {

        // Sorts the caller's list in place and returns that same list, so callers see the new
        // order even if they ignore the return value. Dates are compared as strings, which gives
        // chronological order only if all values share one fixed-width format with the most
        // significant part first.
        Collections.sort(savedPersons, new Comparator<SavedPerson>() {
            @Override
            public int compare(final SavedPerson lhs, final SavedPerson rhs) {

                String rhsDate = rhs.getDateAdded();
                String lhsDate = lhs.getDateAdded();
                if (lhsDate == null && rhsDate == null) {
                    return 0;
                }
                // A null date sorts after any non-null one, and two nulls count as equal, so
                // persons without a date end up last.
                if (rhsDate == null) {
                    return -1;
                }
                if (lhsDate == null) {
                    return 1;
                }

                return lhs.getDateAdded().compareTo(rhs.getDateAdded());
            }
        });

        return savedPersons;
    }

    /**
     * Update existing temporary persons data with the same relatable data.
     *
     * @param relatable       relatable data we'd like to set in the temporary person
     * @param context         application context
     * @param sharedPreferenc preferences store
     * @throws SQLException sql error
     */
    public static void updateRelatableData(
            final PersonRelatable relatable, final Context context,
            final LanbedexSharedPreferences sharedPreferenc) throws SQLException {
        final List<SavedPerson> allTemporaryPersons =
                sharedPreferenc.listAllTemporaryPersonsForCurrentUser(context);

        for (SavedPerson savedPerson : allTemporaryPersons) {
            final PersonRelatable personRelatable = savedPerson.getRelatable();
            final boolean hasSorId = savedPerson.hasRelatableSorID();
            final boolean sameRelatableType =
                    personRelatable.getPersonRelatableType() == relatable.getPersonRelatableType();
            final boolean sameInternalId =
                    personRelatable.getInternalID() == relatable.getInternalID();
            final boolean sameRelatable = sameRelatableType && sameInternalId;
            // A person is overwritten and saved back, one at a time, only when its relatable has
            // no SOR ID and matches on both type and internal ID. All other persons are left
            // untouched.
            if (!hasSorId && sameRelatable) {
                savedPerson.setPersonRelatable(relatable);
                sharedPreferenc.updateSavedPerson(context, savedPerson);
            }
        }
    }

}
