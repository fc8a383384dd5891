/*
 * Translates keys through a replaceable map, giving back the key itself when no entry exists.
 */
package pl.com.fennoria.speedwaychallengecareer.core;

import java.util.HashMap;
import java.util.Map;

public class StringTable
{
	private Map<String, String> entries = new HashMap<String, String>();
	
	public String translate(String key)
	{
		if (entries.containsKey(key))
			return entries.get(key);
		
		return key;
	}

	public void setEntries(HashMap<String, String> entries)
	{
		this.entries = entries;
	}
}
