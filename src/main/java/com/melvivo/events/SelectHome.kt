/*
 * Holds two integer positions and a URL, all fixed at construction.
 */
package com.melvivo.events

class SelectHome(val pos: Int, val pagePos: Int, val url : String) {

}
