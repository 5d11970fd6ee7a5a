package com.pellavan.android.phone;

import java.util.List;

/**
 * Plain field holder whose fields are set within this package.
 */
public class Conversation {

	String id;
	String address;
	String name; // Contact name
	long lastMessageTime;
	List<ConversationItem> items;
}
