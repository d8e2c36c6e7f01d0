/*
 * Tracks the most recent GSM signal strength reported by the telephony listener callback.
 */
package com.jalderio.amld.util;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class GsmSignalStrListener extends PhoneStateListener {

    /**
     * Holds the latest reading for polling callers; it stays 0 until the first callback arrives.
     */
    public static int CurSiganlStr;

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        // The platform reports 0..31 here, with 99 meaning unknown.
        int asu = signalStrength.getGsmSignalStrength();
        // raw ASU value, not converted to dBm
        CurSiganlStr = asu;
    }

}
