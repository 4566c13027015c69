package com.norrezo.found.common.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * Stand-in for the foundation library's event bus: each notified topic and its data go to every
 * listener, on the notifying thread.
 */
public class EventManager {

	private static final EventManager instance = new EventManager();
	private final List<BiConsumer<String, Object[]>> listeners = new CopyOnWriteArrayList<BiConsumer<String, Object[]>>();

	private EventManager() {
	}

	public static EventManager getDefault() {
		return instance;
	}

	/** 监听所有主题；数据为 {data} 或 {oldData, newData} */
	public void addListener(BiConsumer<String, Object[]> listener) {
		listeners.add(listener);
	}

	public void notify(String topic, Object data) {
		fire(topic, new Object[] { data });
	}

	public void notify(String topic, Object oldData, Object newData) {
		fire(topic, new Object[] { oldData, newData });
	}

	private void fire(String topic, Object[] data) {
		for (BiConsumer<String, Object[]> listener : listeners) {
			listener.accept(topic, data);
		}
	}
}
