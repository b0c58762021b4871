package logging

/** The log tag of an object: its class name. */
fun Any.logTag(): String = javaClass.simpleName
