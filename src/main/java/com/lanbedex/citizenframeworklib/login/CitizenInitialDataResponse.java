package com.lanbedex.citizenframeworklib.login;

/**
 * Base type of the initial data answer that a CitizenLoginRequestUtil subclass works with.
 */
public class CitizenInitialDataResponse {
}
