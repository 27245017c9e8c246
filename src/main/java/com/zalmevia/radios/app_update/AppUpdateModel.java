/*
 * Update notice holding a target version string, a message and a forced flag, readable by Gson
 * (JSON key "forced") and passable through a Parcel or Java serialization. The version string is
 * kept raw and turned into a SemanticVersion only on the first getVersion call.
 */
package com.zalmevia.radios.app_update;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdateModel implements Parcelable, Serializable
{
	private String version;
	private String message;
	@SerializedName("forced") private boolean isForced;
	
	/**
	 * Lazy cache filled by getVersion; it is not parceled, so each instance recreated by CREATOR
	 * parses the string again.
	 */
	private SemanticVersion semanticVersion;
	
	/**
	 * Stores the string without parsing, so a malformed version fails only later, in getVersion.
	 */
	public AppUpdateModel(@NonNull String version, @NonNull String message, boolean isForced) throws SemanticVersionCannotBeParsed
	{
		this.version = version;
		this.message = message;
		this.isForced = isForced;
	}
	
	public SemanticVersion getVersion() throws SemanticVersionCannotBeParsed
	{
		if(semanticVersion == null)
		{
			semanticVersion = SemanticVersion.parse(version);
		}
		
		return semanticVersion;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public boolean isForced()
	{
		return isForced;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(version);
		dest.writeString(message);
		dest.writeByte((byte)(isForced ? 1 : 0));
	}
	
	public static final Creator<AppUpdateModel> CREATOR = new Creator<AppUpdateModel>()
	{
		@Override
		public AppUpdateModel createFromParcel(Parcel in)
		{
			try
			{
				// Java evaluates arguments left to right, which matches the write order: version,
				// message, then the forced byte.
				return new AppUpdateModel(in.readString(), in.readString(), in.readByte() != 0);
			}
			catch(SemanticVersionCannotBeParsed e)
			{
				e.printStackTrace();
				
				// createFromParcel cannot throw the checked exception that the constructor
				// declares, so it is rethrown unchecked.
				throw new RuntimeException(e.getMessage());
			}
		}
		
		@Override
		public AppUpdateModel[] newArray(int size)
		{
			return new AppUpdateModel[size];
		}
	};
}
