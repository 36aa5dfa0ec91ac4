/*
 * Passes a given byte array to ByteArrayHolder and overrides hE to return bytes that ByteCodec
 * decodes from a fixed literal.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class ec extends ByteArrayHolder {
  ec(byte[] iValue) {
    super(iValue);
  }
  
  @Override
  protected byte[] hE() {
    return ByteCodec.decode("");
  }
}
