/*
 * Builds a command's listener key by prefixing "m-", so it never equals a "t-" transaction key.
 */
package com.renbevik.ssms.imcp;

import com.renbevik.ssms.utils.Logger;

public class CommandIdentifier extends Identifier
{
	private static final Logger log = new Logger("CommandIdentifier", true);
	
	public CommandIdentifier(String commandName)
	{
		log.d("command:" + commandName);
		this.value = "m-" + commandName;
	}

}
