/*
 * Stand-in for the device identifier service's listener type (MSA OAID SDK), as OAIDManager uses it.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
