/*
 * Carries device and app details as strings and implements Android's Parcelable, so an instance
 * can travel between components inside a Parcel. writeToParcel writes the seven fields in a fixed
 * order. When the platform unparcels, it goes through CREATOR to the Parcel constructor, which
 * reads them back in that same order.
 */
package com.zalmevia.radios.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Metadata implements Parcelable {

    private String timeStamp;
    private String OS;
    private String deviceManufacturer;
    private String deviceModel;
    private String OSVersion;
    private String network;
    private String appVersion;

    public Metadata(String timeStamp, String OS, String deviceManufacturer, String deviceModel, String OSVersion, String network, String appVersion) {
        this.timeStamp = timeStamp;
        this.OS = OS;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.OSVersion = OSVersion;
        this.network = network;
        this.appVersion = appVersion;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel keeps no field
     * names, so reordering one side without the other shifts every value into the wrong field.
     */
    protected Metadata(Parcel in) {
        timeStamp = in.readString();
        OS = in.readString();
        deviceManufacturer = in.readString();
        deviceModel = in.readString();
        OSVersion = in.readString();
        network = in.readString();
        appVersion = in.readString();
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Static accessor returning the same CREATOR instance that the platform looks up by field
     * name.
     */
    public static Parcelable.Creator<Metadata> getCREATOR() {
        return CREATOR;
    }

    /**
     * Must stay public, static and named CREATOR, because Android finds it by that name when it
     * rebuilds a Metadata from a Parcel.
     */
    public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
        @Override
        public Metadata createFromParcel(Parcel in) {
            return new Metadata(in);
        }

        @Override
        public Metadata[] newArray(int size) {
            return new Metadata[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timeStamp);
        dest.writeString(OS);
        dest.writeString(deviceManufacturer);
        dest.writeString(deviceModel);
        dest.writeString(OSVersion);
        dest.writeString(network);
        dest.writeString(appVersion);
    }
}
