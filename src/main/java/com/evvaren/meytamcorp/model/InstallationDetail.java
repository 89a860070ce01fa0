/*
 * Payload for saving a completed installation, posted as the body of saveInstallationDetail. It
 * carries location and GPS accuracy, signal level, node and NAP box, ONU brand and serial, PPPoE
 * user and ONU password, installed materials, notes, contract acceptance and customer signature.
 * JSON keys mix camelCase (installationId, onuSerial) and snake_case (m_drop, technical_notes), so
 * check each key against its annotation, not the field name. Most fields have only setters, and a
 * few have only getters.
 */
package com.evvaren.meytamcorp.model;

import com.google.gson.annotations.SerializedName;

public class InstallationDetail {
    @SerializedName("full_name")
    private String fullName;

    /**
     * The key is camelCase here, unlike Installation's snake_case id, and the value is set through
     * setInstallationId.
     */
    @SerializedName("installationId")
    private int installationId;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("signalLevel")
    private String signalLevel;

    @SerializedName("nodo")
    private String nodo;

    @SerializedName("cajanap")
    private String cajanap;

    @SerializedName("onuBrand")
    private String onuBrand;

    @SerializedName("onuSerial")
    private String onuSerial;

    /**
     * Getter only, and nothing in this class assigns it, so its value can only arrive through
     * deserialized JSON.
     */
    @SerializedName("mikrotik_service_id")
    private String mikrotikServiceId;

    @SerializedName("pppoeUser")
    private String pppoeUser;

    @SerializedName("passwordOnu")
    private String passwordOnu;

    // Materiales
    @SerializedName("m_drop")
    private String drop;

    @SerializedName("grapas")
    private String grapas;

    @SerializedName("roseta")
    private String roseta;

    /**
     * p_optico maps to pOptico, whose setter is setPOptico; the capital P follows the field name,
     * not the key.
     */
    @SerializedName("p_optico")
    private String pOptico;

    @SerializedName("p_red")
    private String pRed;

    @SerializedName("c_rg6")
    private String cRg6;

    @SerializedName("con_rg6")
    private String conRg6;

    @SerializedName("c_rapidos")
    private String cRapidos;

    @SerializedName("precintos")
    private String precintos;

    @SerializedName("micronodo")
    private String micronodo;

    @SerializedName("pigtel")
    private String pigtel;

    @SerializedName("triplexor")
    private String triplexor;

    /**
     * Stored under technical_notes, although the field and its setter are named notes.
     */
    @SerializedName("technical_notes")
    private String notes;

    /**
     * Acceptance is an int flag rather than a boolean; being primitive, it is 0 when never set or
     * absent from JSON.
     */
    @SerializedName("contractAccepted")
    private int contractAccepted;
    /**
     * This field has no annotation, so its JSON key is the field name contract_accepted_at itself;
     * it has both a getter and a setter, like contractAccepted.
     */
    private String contract_accepted_at;

    @SerializedName("firmaCliente")
    private String firmaCliente;

    @SerializedName("gpsAccuracy")
    private String gpsAccuracy;

    /**
     * This field and the next two share keys with Installation and, like fullName and
     * mikrotikServiceId, have getters but no setters.
     */
    @SerializedName("pppoe_user_manual")
    private String pppoeUserManual;

    @SerializedName("pppoe_password")
    private String pppoePassword;

    @SerializedName("plan_name")
    private String planName;


    /**
     * Setters for the values sent on save; none of these fields has a matching getter.
     */
    public void setInstallationId(int installationId) { this.installationId = installationId; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setSignalLevel(String signalLevel) { this.signalLevel = signalLevel; }
    public void setNodo(String nodo) { this.nodo = nodo; }
    public void setCajanap(String cajanap) { this.cajanap = cajanap; }
    public void setOnuBrand(String onuBrand) { this.onuBrand = onuBrand; }
    public void setOnuSerial(String onuSerial) { this.onuSerial = onuSerial; }
    public void setPppoeUser(String pppoeUser) { this.pppoeUser = pppoeUser; }
    public void setPasswordOnu(String passwordOnu) { this.passwordOnu = passwordOnu; }
    public void setDrop(String drop) { this.drop = drop; }
    public void setGrapas(String grapas) { this.grapas = grapas; }
    public void setRoseta(String roseta) { this.roseta = roseta; }
    public void setPOptico(String pOptico) { this.pOptico = pOptico; }
    public void setPRed(String pRed) { this.pRed = pRed; }
    public void setCRg6(String cRg6) { this.cRg6 = cRg6; }
    public void setConRg6(String conRg6) { this.conRg6 = conRg6; }
    public void setCRapidos(String cRapidos) { this.cRapidos = cRapidos; }
    public void setPrecintos(String precintos) { this.precintos = precintos; }
    public void setMicronodo(String micronodo) { this.micronodo = micronodo; }
    public void setPigtel(String pigtel) { this.pigtel = pigtel; }
    public void setTriplexor(String triplexor) { this.triplexor = triplexor; }
    public void setNotes(String notes) { this.notes = notes; }
    public int getContractAccepted() { return contractAccepted; }
    public void setContractAccepted(int contractAccepted) { this.contractAccepted = contractAccepted; }
    public String getContractAcceptedAt() { return contract_accepted_at; }
    public void setContractAcceptedAt(String contract_accepted_at) { this.contract_accepted_at = contract_accepted_at; }
    public void setFirmaCliente(String firmaCliente) { this.firmaCliente = firmaCliente; }
    public void setGpsAccuracy(String gpsAccuracy) { this.gpsAccuracy = gpsAccuracy; }
    public String getFullName() { return fullName; }
    public String getPppoeUserManual() { return pppoeUserManual; }
    public String getPppoePassword() { return pppoePassword; }
    public String getPlanName() { return planName; }
    public String getMikrotikServiceId() { return mikrotikServiceId; }

}
