/*
 * Maps ImageRelatable types to the entity DAOs that store them and reads one entity by internal ID
 * through the matching DAO. The single instance is created on the first getInstance call, and
 * reset clears its registrations and drops it so the next call registers the DAOs anew.
 */
package com.lanbedex.dm.framework.db.relatables;

import com.lanbedex.dm.framework.db.CaseDao;
import com.lanbedex.dm.framework.db.ClientDao;
import com.lanbedex.dm.framework.db.FrameDao;
import com.lanbedex.dm.framework.db.MediaFileDao;
import com.lanbedex.dm.framework.db.NoteDao;

import java.sql.SQLException;

/**
 * This class is a singleton that provides access to the methods required to fetch the entities from the database
 */
public final class ImageRelatableDao extends BaseRelatableDao {
    private static ImageRelatableDao instance;

    public static ImageRelatableDao getInstance() {
        if (instance == null) {
            instance = new ImageRelatableDao();
        }
        return instance;
    }

    /**
     * Five of the eight types are registered; PERSON, MESSAGE and CASE_SEARCH_RESULT have no DAO
     * here.
     */
    private ImageRelatableDao() {
        addToMap(ImageRelatable.RELATABLE_TYPE.CASE, CaseDao.getInstance());
        addToMap(ImageRelatable.RELATABLE_TYPE.CLIENT, ClientDao.getInstance());
        addToMap(ImageRelatable.RELATABLE_TYPE.NOTE, NoteDao.getInstance());
        addToMap(ImageRelatable.RELATABLE_TYPE.FRAME, FrameDao.getInstance());

        addToMap(ImageRelatable.RELATABLE_TYPE.MEDIA_FILE, MediaFileDao.getInstance());
    }

    public static void reset() {
        if (instance != null) {
            instance.clearMap();
        }
        instance = null;
    }

    public ImageRelatable getImageRelatable(final long imageRelatableInternalID,
                                                final ImageRelatable.RELATABLE_TYPE imageRelatableType) throws SQLException {
        // The read result is cast to ImageRelatable, so the DAO registered for the type must store
        // entities that implement it.
        return (ImageRelatable) getDaoForType(imageRelatableType).read(imageRelatableInternalID);
    }

}
