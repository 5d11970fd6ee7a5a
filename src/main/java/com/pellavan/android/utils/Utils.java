package com.pellavan.android.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class Utils {

	/**
	 * E.164 form for the country of the SIM, else the network, else the locale; else as given.
	 */
	public static String getInternationalNumber(Context context, String number) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephony.getSimCountryIso();
		if (country == null || country.length() == 0) {
			country = telephony.getNetworkCountryIso();
		}
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		String international = PhoneNumberUtils.formatNumberToE164(number, country.toUpperCase(Locale.US));
		return international == null ? number : international;
	}
}
