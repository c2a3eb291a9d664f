/*
 * Immutable user profile data whose names default to empty and whose tags can be read as one
 * comma-joined string.
 */
package com.lanbedex.citizenframeworklib.login

data class UserConfig(
  val username: String?,
  val firstname: String = "",
  val lastname: String = "",
  val tags: List<String> = emptyList(),
  val reportProperties: List<ReportProperty>?
) {
  fun getTagsString(): String = if (tags.isEmpty()) "" else tags.joinToString(",")
}
