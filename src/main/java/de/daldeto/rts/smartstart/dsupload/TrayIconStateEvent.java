/*
 * Immutable event describing a tray state change, stamped with the id of the thread that
 * constructed it.
 */
package de.daldeto.rts.smartstart.dsupload;

import de.daldeto.rts.smartstart.ui.SmartStartTrayStateEnum;

import java.text.MessageFormat;

public class TrayIconStateEvent {
	public static final int START = 1;
	public static final int END = 2;

	private final SmartStartTrayStateEnum state;
	/**
	 * Stays 0 when the two-argument constructor is used; START and END are the other values
	 * defined here.
	 */
	private int mode = 0;
	private final long threadID;
	private final String messages;

	public TrayIconStateEvent(SmartStartTrayStateEnum state, String messages) {
		this.threadID = Thread.currentThread().getId();
		this.state = state;
		this.messages = messages;
	}

	public TrayIconStateEvent(SmartStartTrayStateEnum state, int mode, String messages) {
		this.state = state;
		this.threadID = Thread.currentThread().getId();
		this.mode = mode;
		this.messages = messages;
	}

	public SmartStartTrayStateEnum getState() {
		return state;
	}

	public int getMode() {
		return mode;
	}

	public long getThreadID() {
		return threadID;
	}

	public String getMessages() {
		return messages;
	}

	@Override
	public String toString() {
		// MessageFormat formats numbers with locale grouping, so thread id 12345 appears as 12,345
		// in an English locale; a null state prints as null in the else branch.
		if (state != null) {
			return MessageFormat.format("threadID={0};state={1};mode={2};messages={3}", threadID, state.toString(),
					mode, messages);
		} else {
			return MessageFormat.format("threadID={0};state={1};mode={2};messages={3}", threadID, state, mode, messages);
		}
	}
}
