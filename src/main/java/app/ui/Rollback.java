/*
 * Holds one rollback point as an integer timestamp in seconds.
 */
package app.ui;

public class Rollback {
	public int timestamp;
	
	public Rollback(int timestamp) {
		this.timestamp = timestamp;
	}
}
