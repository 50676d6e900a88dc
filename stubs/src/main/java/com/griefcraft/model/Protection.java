// Small working replacement of LWC: one block's protection, with its type and owner.
package com.griefcraft.model;

import java.util.Map;

public class Protection {
	public enum Type { PRIVATE, PUBLIC }

	private final Type type;
	private final String owner;
	private final Map<String, Protection> store;
	private final String key;

	public Protection(Type type, String owner, Map<String, Protection> store, String key) {
		this.type = type;
		this.owner = owner;
		this.store = store;
		this.key = key;
	}

	public Type getType() { return type; }
	public String getOwner() { return owner; }
	public void remove() { store.remove(key, this); }
}
