/*
 * Holds a single domain string for display in the custom domain list.
 */
package app.ui;

public class CustomDomain {
	public String domain;

	public CustomDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
}
