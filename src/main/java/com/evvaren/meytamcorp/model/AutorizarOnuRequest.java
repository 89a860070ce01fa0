/*
 * Body posted by autorizarOnu: installation and client ids, the ONU's frame, slot, port, serial
 * and brand, plus PPPoE credentials.
 */
package com.evvaren.meytamcorp.model;

public class AutorizarOnuRequest {

    // IDENTIFICACIÓN
    public int installation_id;
    public int client_id;
    public String mikrotik_service_id;

    // UBICACIÓN
    public String frame;
    public String slot;
    public String puerto;

    // ONU
    public String sn;
    public String onu_brand;

    // CREDENCIALES
    public String pppoe_user;
    public String pppoe_password;
}
