/*
 * Reply from autorizarOnu: success flag, message, assigned ont_id, error text and raw reply.
 */
package com.evvaren.meytamcorp.model;

public class AutorizarOnuResponse {

    public boolean exito;
    public String mensaje;
    public String ont_id;
    public String error;
    public String raw;
}
