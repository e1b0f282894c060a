// Stand-in for the Bukkit API: the event types and priorities a listener registers with.
package org.bukkit.event;

public class Event {
	public enum Type {
		BLOCK_PHYSICS
	}
	public enum Priority {
		Normal
	}
}
