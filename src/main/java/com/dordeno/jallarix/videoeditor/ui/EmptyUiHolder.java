/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dordeno.jallarix.videoeditor.ui;

class EmptyUiHolder {
}
