/*
 * Holds one integer position and a URL, both fixed once constructed.
 */
package com.melvivo.events

class UpdateGrid(val pos : Int, val url : String){
}
