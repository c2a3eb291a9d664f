/*
 * The two methods are separate, so an item can report a value yet be left out.
 */
package com.lanbedex.dm.framework.models;

/**
 * Something that contributes to a menu badge: its own count, and whether it is counted at all.
 */
public interface BadgeableItem {

    int getBadgeValue();

    boolean includeInBadge();
}
