/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging).
 * Push delivery is a Google service that is not rebuilt here: this class only keeps the set of
 * topics the app subscribed to, so that a run can see them, and refuses a malformed topic name as the
 * library does.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
	private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public void subscribeToTopic(String topic) {
		if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}"))
			throw new IllegalArgumentException("topic name with a character outside letters, digits and -_.~%: " + topic);
		topics.add(topic);
	}

	public void unsubscribeFromTopic(String topic) {
		topics.remove(topic);
	}

	/** The topics subscribed now. */
	public Set<String> getTopics() {
		return topics;
	}
}
