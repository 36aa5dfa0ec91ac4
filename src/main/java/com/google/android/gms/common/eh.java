/*
 * Passes a given byte array to ByteArrayHolder, with hE returning bytes that ByteCodec decodes
 * from a fixed literal.
 */
package com.google.android.gms.common;

import util.ByteArrayHolder;
import util.ByteCodec;

final class eh extends ByteArrayHolder {
  eh(byte[] iValue) {
    super(iValue);
  }
  
  @Override
  protected byte[] hE() {
    return ByteCodec.decode("");
  }
}
