/*
 * Carries one balance's type, date, amount and currency symbol; it has no accessors, so only Gson
 * reflection reads or writes these fields.
 */
package com.lanbedex.citizenframeworklib.data.models;

/**
 * One EBT balance of a case, as the server sends it in the case's "ebtBalances" array. Gson fills
 * and writes the fields, which carry the same keys the balance dashboard card reads.
 */
public class BalanceData {
    private String balanceType;
    private String balanceDate;
    private double balanceAmount;
    private String currencySymbol;
}
