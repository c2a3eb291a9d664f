/*
 * Two calls that stop and restart the session timeout countdown.
 */
package com.lanbedex.dm.framework.interfaces;

/**
 * Pauses and resumes the session timeout, for example while text is being read aloud.
 */
public interface AppSessionHandler {

    void startSessionTimer();

    void stopSessionTimer();
}
