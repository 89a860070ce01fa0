package com.evvaren.meytamcorp;

/**
 * The office's view of the installations: the technician's list, asked for with role
 * "secretaria", for which the server answers every pending installation.
 */
public class SecretaryActivity extends TechnicianActivity {

    @Override
    protected String role() {
        return "secretaria";
    }
}
