// Stand-in for the Tudou OAuth SDK's request parameter (not available): one name and value.
package com.eltevel.other;

public class Param {
	private final String name;
	private final String value;

	public Param(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
