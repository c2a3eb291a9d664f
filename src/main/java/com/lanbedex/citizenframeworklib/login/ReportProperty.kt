package com.lanbedex.citizenframeworklib.login

/**
 * A named user property from the login answer, passed on to analytics.
 */
data class ReportProperty(
  val name: String = "",
  val value: String = ""
)
