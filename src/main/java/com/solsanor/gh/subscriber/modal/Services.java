package com.solsanor.gh.subscriber.modal;

/**
 * The Class Services.
 */
public class Services {
	/** The System service id. */
	private String SystemServiceID;
	/**
	 * Gets the system service id.
	 * 
	 * @return the system service id
	 */
	public String getSystemServiceID() {
		return SystemServiceID;
	}

	/**
	 * Sets the system service id.
	 * 
	 * @param systemServiceID
	 *            the new system service id
	 */
	public void setSystemServiceID(String systemServiceID) {
		SystemServiceID = systemServiceID;
	}

	/**
	 * Gets the system service name.
	 * 
	 * @return the system service name
	 */
	public String getSystemServiceName() {
		// Reads the field declared at the end of the class. Instance field order does not affect
		// initialisation here, since no field has an initialiser.
		return SystemServiceName;
	}

	/**
	 * Sets the system service name.
	 * 
	 * @param systemServiceName
	 *            the new system service name
	 */
	public void setSystemServiceName(String systemServiceName) {
		SystemServiceName = systemServiceName;
	}

	/** The System service name. */
	private String SystemServiceName;

}
