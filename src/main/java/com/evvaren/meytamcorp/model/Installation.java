/*
 * Installation record read from the installations endpoint, used for both the list call and the
 * single-detail call. Each @SerializedName binds a snake_case JSON key to a camelCase field. The
 * class has only getters, with no setters or constructor, so its values come from deserialization
 * alone.
 */
package com.evvaren.meytamcorp.model;

import com.google.gson.annotations.SerializedName;

public class Installation {
    @SerializedName("id")
    private int id;

    /**
     * Primitive int, so a client_id key missing from the JSON leaves it at 0 rather than null.
     */
    @SerializedName("client_id")
    private int clientId;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("address")
    private String address;

    @SerializedName("client_code")
    private String clientCode;

    @SerializedName("install_type")
    private String installType;

    @SerializedName("scheduled_date")
    private String scheduledDate;

    @SerializedName("phone")
    private String phone;

    @SerializedName("dni")
    private String dni;

    @SerializedName("plan_name")
    private String planName;

    /**
     * These two keys are the same as InstallationDetail's pppoe_user_manual and pppoe_password
     * keys.
     */
    @SerializedName("pppoe_user_manual")
    private String pppoeUserManual;

    @SerializedName("pppoe_password")
    private String pppoePassword;

    @SerializedName("plan_code")
    private String planCode;

    public int getId() { return id; }
    public int getClientId() { return clientId; }
    public String getFullName() { return fullName; }
    public String getAddress() { return address; }
    public String getClientCode() { return clientCode; }
    public String getInstallType() { return installType; }
    public String getScheduledDate() { return scheduledDate; }
    public String getPhone() { return phone; }
    public String getDni() { return dni; }
    public String getPlanName() { return planName; }
    public String getPppoeUserManual() { return pppoeUserManual; }
    public String getPppoePassword() { return pppoePassword; }
    public String getPlanCode() { return planCode; }
}
