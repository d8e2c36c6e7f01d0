/*
 * Stand-in for the device identifier service's id holder (MSA OAID SDK), as OAIDManager uses it.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
