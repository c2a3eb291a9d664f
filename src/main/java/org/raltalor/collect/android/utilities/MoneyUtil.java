/*
 * Static helpers that format a double as money text, either as a plain two-decimal string or in
 * the default locale's currency style with a given currency code, read that locale's grouping and
 * decimal separators, and test whether a string parses to zero.
 */
package org.raltalor.collect.android.utilities;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Encapsulates core money features such as separator symbols and formatting.
 *  
 */
public final class MoneyUtil {

	/**
	 * Throwing here also blocks creation through reflection.
	 */
	private MoneyUtil(){
		throw new RuntimeException("No instances of MoneyUtil");
	}
	
	public static String format(final double amount){
		// BigDecimal.valueOf keeps the double's shortest decimal form, so 2.345 rounds half-even
		// to "2.34", using the default locale's decimal separator.
		BigDecimal money = BigDecimal.valueOf(amount);
		DecimalFormat noFormat = new DecimalFormat("0.00");
		return noFormat.format(money);
	}
	
	public static String format(final String currencyCode, final double amount){
		final NumberFormat moneyFormat = getNumberFormat(currencyCode);
		return moneyFormat.format(amount);
	}		
	
	public static char getGroupingSeparator(){
		return new DecimalFormatSymbols().getGroupingSeparator();
	}
	
	public static char getDecimalSeparator(){
		return new DecimalFormatSymbols().getDecimalSeparator();
	}
	
	private static NumberFormat getNumberFormat(final String currencyCode){
		final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
		// Currency.getInstance throws IllegalArgumentException for an unknown code.
		final Currency uaeCurrency = Currency.getInstance(currencyCode);
		currencyFormat.setCurrency(uaeCurrency);
		return currencyFormat;
	}
	
	 public static boolean isZero(final String value) {
	        boolean result = false;
	        if (value != null && value.trim().length() != 0) {
	            try {
	                // Only numeric text reaches the check, so "-0" or "0e3" gives true, while
	                // "abc" is caught and stays false.
	                final double	valueDbl = Double.valueOf(value);
	                 if(valueDbl==0){
	                	result = true;	                	
	                }
	            } catch (NumberFormatException e) {
	              //not valid
	            }
	        }

	        return result;
	    }
}
