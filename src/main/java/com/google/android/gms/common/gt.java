/*
 * Subclasses ByteArrayHolder, passing the given payload to the superclass constructor and
 * overriding computeBytes with a ByteCodec decode of a constant string.
 */
package com.google.android.gms.common;

import encoding.ByteArrayHolder;
import encoding.ByteCodec;

final class gt extends ByteArrayHolder {
	gt(byte[] payload) {
		super(payload);
	}

	@Override
	protected byte[]computeBytes() {
		return ByteCodec.decode("");
	}
}
