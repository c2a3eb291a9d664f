/*
 * FrameDao is a process-wide singleton around the ORMLite DAO for Frame rows. init builds it from
 * a Dao, and getInstance returns null until init has run. Its methods read one frame by server ID,
 * list a storyboard's active frames in order, and write a list of edited frames inside one
 * Transaction.
 */
package com.lanbedex.dm.framework.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public final class FrameDao extends BaseDMDao<Frame> {

    private static FrameDao instance;

    public static FrameDao getInstance() {
        return instance;
    }

    public static void init(final Dao<Frame, Long> frameDao) throws SQLException {
        instance = new FrameDao(frameDao);
    }

    private FrameDao(final Dao<Frame, Long> frameDao) throws SQLException {
        super(frameDao);
    }

    /**
     * Reads a frame by its sorID from the database.
     * Throws an exception if > 1 results are found.
     */
    public Frame readBySORID(String sorID) throws SQLException {
        // An exact match on the sorID column, which can return zero, one or more rows.
        final List<Frame> frames = getORMLiteDao().queryForEq("sorID", sorID);

        return readAtMostOneCheck(frames, "sorID = " + sorID);
    }

    public List<Frame> listByStoryboard(final Storyboard storyboard) throws SQLException {
        // Keeps rows whose wordsAndPicturesID equals the storyboard's internal ID and whose
        // recordStatus is exactly "active", ordered by frameOrder ascending. Any other status
        // leaves the frame out.
        return getORMLiteDao().queryBuilder().orderBy("frameOrder", true).where().eq("wordsAndPicturesID", storyboard.getInternalID()).and().eq("recordStatus", "active").query();
    }

    /**
     * Writes the changed frames back together, in one transaction.
     */
    public void batchSave(final List<Frame> frames) {
        // Each frame goes through the inherited update inside one Transaction.run call. An
        // SQLException from update is not declared by batchSave, so its handling rests with
        // Transaction.run.
        Transaction.run(new Transaction.Work() {
            @Override
            public void work() throws Exception {
                for (Frame frame : frames) {
                    update(frame);
                }
            }
        });
    }
}
