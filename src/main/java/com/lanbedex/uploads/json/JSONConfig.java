/*
 * An empty public class in the uploads JSON package, with no fields or methods.
 */
package com.lanbedex.uploads.json;

public class JSONConfig {

}
