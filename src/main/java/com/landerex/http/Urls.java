/*
 * Holds the server base address as one shared constant ending in a slash.
 */
package com.landerex.http;

public class Urls {

	 public static final String server = "http://203.0.113.10:8011/";

}
