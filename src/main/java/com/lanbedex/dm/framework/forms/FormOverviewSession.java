/*
 * onNewSession takes no arguments, so an implementation decides by itself what a new session
 * resets.
 */
package com.lanbedex.dm.framework.forms;

/**
 * Session state of the form overview, supplied by the application's DataProvider (which may
 * supply none). The login screen calls onNewSession when a new session begins.
 */
public interface FormOverviewSession {

    void onNewSession();
}
