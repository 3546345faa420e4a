package de.pelravan.manager.ui.messages;

import java.util.List;

/**
 * One result with a type (bits: 0 ok, 1 info, 2 warning, 4 error), a title and a text.
 */
public class ResultMessage {

	private int type;
	private String title;
	private String message;

	public ResultMessage(int type, String title, String message) {
		this.type = type;
		this.title = title;
		this.message = message;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * @return the types of all messages ORed together
	 */
	public static int getTypeInfo(List<ResultMessage> messages) {
		int info = 0;
		for (ResultMessage message : messages)
			info |= message.getType();
		return info;
	}
}
