/*
 * Carries a back-end system's reference and name together with a connection script string.
 */
package com.lanbedex.citizenframeworklib.systems

data class JSONBackEndSystem(val reference: String, val name: String, val connectionScript: String)
