/*
 * Describes an owner of storyboards, either a case or an investigation. It gives the reference
 * shown for it and whether its full details are present, and StoryboardRelatableDao uses its type
 * to read it back.
 */
package com.lanbedex.dm.framework.db.relatables;

/**
 * An object that storyboards can belong to.
 */
public interface StoryboardRelatable extends DatabaseItem {

    /**
     * Each value is registered in StoryboardRelatableDao with the DAO that reads objects of that type.
     */
    enum RelatableType { CASE, INVESTIGATION }

    RelatableType getStoryboardRelatableType();

    /**
     * The reference shown for the owner of the storyboards.
     */
    String getReference();

    /**
     * Whether the full details of this object have been downloaded.
     */
    boolean isDetailsLoaded();
}
