// Stand-in for the MSA device-id SDK's result listener (not served).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(boolean isSupported, IdSupplier supplier);
}
