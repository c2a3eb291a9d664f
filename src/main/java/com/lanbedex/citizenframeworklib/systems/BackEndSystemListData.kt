/*
 * Holds what one back-end system row needs: name, status, an optional body and icon, whether
 * connecting is offered, and an order value.
 */
package com.lanbedex.citizenframeworklib.systems

data class BackEndSystemListData(val reference: String, val name: String,
                                 val status: String, val body: CharSequence?,
                                 val canConnect: Boolean, val iconResID: Int?, val order: Int)
