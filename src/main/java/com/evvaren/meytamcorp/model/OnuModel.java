/*
 * Holder for one ONU entry: the fsp, slot and puerto strings, the serial sn and its display form
 * snDisplay, all assigned by the constructor in argument order.
 */
package com.evvaren.meytamcorp.model;

public class OnuModel {
    public String fsp;
    public String slot;
    public String puerto;
    public String sn;
    public String snDisplay;

    public OnuModel(String fsp, String slot, String puerto, String sn, String snDisplay) {
        this.fsp = fsp;
        this.slot = slot;
        this.puerto = puerto;
        this.sn = sn;
        this.snDisplay = snDisplay;
    }
}
