/*
 * Holds no fields; an instance carries meaning only through its type.
 */
package com.melvivo.events

class CloseAllTabs {

}
