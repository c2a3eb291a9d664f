/*
 * Offers note queries on top of BaseDMDao through a singleton that only same-package code can set
 * up, since init is package-private and the constructor is private. The SOR lookups send the
 * matching rows and a readable condition string to the base class checks. Listing by parent
 * filters on the parent's ID and type.
 */
package com.lanbedex.dm.framework.db;

import com.lanbedex.dm.framework.db.relatables.NoteRelatable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

public final class NoteDao extends BaseDMDao<Note> {
    private static NoteDao instance;

    public static NoteDao getInstance() { return instance; }
    /**
     * Until this runs, getInstance returns null, and Note.update depends on it.
     */
    static void init(Dao<Note, Long> ormLiteDao) throws SQLException { instance = new NoteDao(ormLiteDao); }

    private NoteDao(Dao<Note, Long> ormLiteDao) throws SQLException { super(ormLiteDao); }

    public Note readExactlyOneBySORNoteID(String sorNoteID) throws SQLException {
        // The second argument only describes the condition, e.g. "sorNoteID = ABC" for sorNoteID
        // ABC.
        return readExactlyOneCheck(getORMLiteDao().queryForEq(Note.COLUMN_NAME_SOR_NOTE_ID, sorNoteID), Note.COLUMN_NAME_SOR_NOTE_ID + " = " + sorNoteID);
    }

    public Note readAtMostOneBySORNoteID(String sorNoteID) throws SQLException {
        return readAtMostOneCheck(getORMLiteDao().queryForEq(Note.COLUMN_NAME_SOR_NOTE_ID, sorNoteID), Note.COLUMN_NAME_SOR_NOTE_ID + " = " + sorNoteID);
    }

    public List<Note> listAllByNoteRelatable(NoteRelatable noteRelatable) throws SQLException {
        // Newest first, skipping rows with recordStatus "deleted". Matching uses parentInternalID
        // and parentType, since parents of different types can share an internal ID.
        return getORMLiteDao().queryBuilder().orderBy(Note.COLUMN_NAME_CREATED_DATE_TIME, false).where().eq(Note.COLUMN_NAME_PARENT_INTERNAL_ID, noteRelatable.getInternalID())
                .and().eq(Note.COLUMN_NAME_PARENT_TYPE, new SelectArg(noteRelatable.getNoteRelatableType()))
                .and().ne("recordStatus", "deleted").query();
    }
}
