/*
 * Mutable holder for the account to connect and two connection flags, defaulting to none and
 * false.
 */
package com.lanbedex.citizenframeworklib.login

import com.lanbedex.citizenframeworklib.data.models.ConnectAccountData

data class AccountConnectionData(
    var connectAccount: ConnectAccountData? = null,
    var accountConnected: Boolean = false,
    var connectedAccountsOnly: Boolean = false
)
