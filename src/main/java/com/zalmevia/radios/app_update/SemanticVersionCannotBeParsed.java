/*
 * Checked exception that keeps the string that failed to parse; getMessage builds its text from
 * that string because super() gets no message.
 */
package com.zalmevia.radios.app_update;

class SemanticVersionCannotBeParsed extends Exception
{
	private final String version;
	
	SemanticVersionCannotBeParsed(String version)
	{
		super();
		
		this.version = version;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	@Override
	public String getMessage()
	{
		return "Supplied string could not have been parsed as a semantic version: '" + version + "'";
	}
}
