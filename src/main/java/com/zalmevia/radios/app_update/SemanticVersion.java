package com.zalmevia.radios.app_update;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmevia.radios.utils.LogCat;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Major.minor.patch version with an optional label. Only the three numbers take part in ordering.
 */
public class SemanticVersion implements Serializable
{
	/**
	 * Parses a semantic version string and returns instance of SemanticVersion
	 *
	 * @param str .version string
	 * @return .version object
	 */
	public static SemanticVersion parse(@NonNull String str) throws SemanticVersionCannotBeParsed {
		Pattern p = Pattern.compile("^v?([0-9]+)\\.([0-9]+)\\.([0-9]+)(-(.*))?$");
		Matcher m = p.matcher(str);

		if(!m.find())
		{
			throw new SemanticVersionCannotBeParsed(str);
		}

		// A digit run too large for int makes parseInt throw NumberFormatException instead of the
		// declared exception.
		return new SemanticVersion(
				Integer.parseInt(m.group(1)),
				Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)),
				m.group(5) // Label
		);
	}

	private String label;
	private final int major, minor, patch;

	/**
	 * Instantiates version object without a label
	 *
	 * @param major Major
	 * @param minor Minor
	 * @param patch Patch
	 */
	public SemanticVersion(int major, Integer minor, Integer patch)
	{
		this(major, minor, patch, null);
	}

	/**
	 * Instantiates version object
	 *
	 * @param major Major
	 * @param minor Minor
	 * @param patch Patch
	 * @param label Label
	 */
	public SemanticVersion(@NonNull Integer major, @NonNull Integer minor, @NonNull Integer patch, @Nullable String label)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.label = label;
	}

	/**
	 * Compares this version to the current app version (taken from package manager)
	 *
	 * @param context Android's context
	 * @return Result of comparision {@link SemanticVersionComparisionResult}
	 */
	public SemanticVersionComparisionResult compareToCurrentAppVersion(Context context) throws PackageManager.NameNotFoundException, SemanticVersionCannotBeParsed {
		// The label is stripped from the installed versionName first, so "3.2.7-debug" is compared
		// as 3.2.7.
		SemanticVersion currentVersion = SemanticVersion.parse(
				context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replaceAll("-.*$", "").trim()
		);

		return this.compareTo(currentVersion);
	}

	/**
	 * Compares current version to another version, @see compareToCurrentAppVersion method
	 *
	 * @param other .version object
	 * @return Result of comparision {@link SemanticVersionComparisionResult}
	 */
	public SemanticVersionComparisionResult compareTo(@NonNull SemanticVersion other)
	{
		LogCat.verbose("[SemVer]", String.format(Locale.US, "SemanticVersion comparision: %s vs %s", this, other));

		// Components are compared numerically, most significant first, so 1.10.0 is greater than
		// 1.9.0.
		SemanticVersionComparisionResult result = SemanticVersionComparisionResult.SAME;
		String[] labels = {"MAJOR", "MINOR", "PATCH"};
		// Stays -1 only when the result is SAME, and that branch never indexes labels.
		int mismatchIdx = -1;

		if(this.major != other.major)
		{
			result = this.major > other.major ? SemanticVersionComparisionResult.GREATER : SemanticVersionComparisionResult.LESSER;
			mismatchIdx = 0;
		}
		else if(this.minor != other.minor)
		{
			result = this.minor > other.minor ? SemanticVersionComparisionResult.GREATER : SemanticVersionComparisionResult.LESSER;
			mismatchIdx = 1;
		}
		else if(this.patch != other.patch)
		{
			result = this.patch > other.patch ? SemanticVersionComparisionResult.GREATER : SemanticVersionComparisionResult.LESSER;
			mismatchIdx = 2;
		}

		switch(result)
		{
			case GREATER:
				LogCat.debug("[SemVer]", String.format(Locale.US, "SemanticVersion comparision: version %s is greater than %s on %s", this, other, labels[mismatchIdx]));
				break;

			case LESSER:
				LogCat.debug("[SemVer]", String.format(Locale.US, "SemanticVersion comparision: version %s is lesser than %s on %s", this, other, labels[mismatchIdx]));
				break;

			case SAME:
				LogCat.debug("[SemVer]", String.format(Locale.US, "SemanticVersion comparision: version %s is the same as %s", this, other));
				break;
		}

		return result;
	}

	/**
	 * Gets major
	 *
	 * @return Major
	 */
	public int getMajor()
	{
		return major;
	}

	/**
	 * Gets minor
	 *
	 * @return Minor
	 */
	public int getMinor()
	{
		return minor;
	}

	/**
	 * Gets patch
	 *
	 * @return Patch
	 */
	public int getPatch()
	{
		return patch;
	}

	/**
	 * Gets label
	 *
	 * @return Label
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * Converts .version object to a readable .version string
	 *
	 * @return .version as a string
	 */
	@Override
	public String toString()
	{
		// Produces the form parse accepts. For example, 1.2.3 with label "rc1" gives "1.2.3-rc1".
		return String.valueOf(major) + "." + String.valueOf(minor) + "." + String.valueOf(patch) + (label != null ? "-" + label : "");
	}
}
