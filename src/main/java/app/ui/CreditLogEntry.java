package app.ui;

/**
 * One row of the credit history; timestamp is in seconds.
 */
public class CreditLogEntry {
	public int credits;
	public String type;
	public String source;
	/**
	 * Seconds since the epoch. Multiply by 1000 as a long before building a Date, as HelpFragment
	 * does.
	 */
	public int timestamp;
	public boolean fake;

	public CreditLogEntry(int credits, String type, String source, int timestamp, boolean fake) {
		this.credits = credits;
		this.type = type;
		this.source = source;
		this.timestamp = timestamp;
		this.fake = fake;
	}
}
