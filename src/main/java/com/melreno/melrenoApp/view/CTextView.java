/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.melreno.melrenoApp.view;

public class CTextView {
}
